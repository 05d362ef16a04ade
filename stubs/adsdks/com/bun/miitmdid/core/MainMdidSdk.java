// Stand-in for the MSA mdid 1.0.25 library's main class, whose presence marks that version (third-party OAID library, not in this project).
package com.bun.miitmdid.core;

public class MainMdidSdk {
}
