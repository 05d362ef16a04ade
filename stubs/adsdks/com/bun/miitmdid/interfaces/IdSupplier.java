// Stand-in for the MSA mdid 1.0.25 library's id supplier (third-party OAID library, not in this project).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
