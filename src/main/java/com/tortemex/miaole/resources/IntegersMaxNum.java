/*
 * Holds a single named int constant, inlined into callers at compile time.
 */
package com.tortemex.miaole.resources;

public final class IntegersMaxNum {
    public static final int status_bar_notification_info_maxnum = 2131296260;
}
