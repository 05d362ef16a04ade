// Stand-in for the MSA mdid 1.0.25 library's result listener (third-party OAID library, not in this project).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
