/*
 * Six named int id constants for notification action and template parts, with consecutive values
 * from 2131361824 to 2131361829, inlined into callers at compile time.
 */
package com.tortemex.miaole.resources;

public final class Ids {
    public static final int notification_action = 2131361824;
    public static final int notification_action_tombstone = 2131361825;
    public static final int notification_template_custom_big = 2131361826;
    public static final int notification_template_icon_group = 2131361827;
    public static final int notification_template_part_chronometer = 2131361828;
    public static final int notification_template_part_time = 2131361829;
}
