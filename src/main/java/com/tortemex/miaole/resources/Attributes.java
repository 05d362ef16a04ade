/*
 * Named int constants for attributes such as alpha, the font settings and ttcIndex. Because they
 * are static final primitives with literal values, they are compile-time constants that javac
 * copies into every class reading them.
 */
package com.tortemex.miaole.resources;

public final class Attributes {
    public static final int alpha = 2130903079;
    public static final int font = 2130903155;
    public static final int fontProviderAuthority = 2130903157;
    public static final int fontProviderCerts = 2130903158;
    public static final int fontProviderFetchStrategy = 2130903159;
    public static final int fontProviderFetchTimeout = 2130903160;
    public static final int fontProviderPackage = 2130903161;
    public static final int fontProviderQuery = 2130903162;
    public static final int fontStyle = 2130903163;
    public static final int fontVariationSettings = 2130903164;
    public static final int fontWeight = 2130903165;
    public static final int ttcIndex = 2130903299;
}
