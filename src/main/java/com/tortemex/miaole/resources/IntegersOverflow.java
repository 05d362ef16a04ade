/*
 * A single named int constant, kept in its own class apart from IntegersMaxNum.
 */
package com.tortemex.miaole.resources;

public final class IntegersOverflow {
    public static final int status_bar_notification_info_overflow = 2131427370;
}
