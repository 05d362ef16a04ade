/*
 * Named int constants for notification backgrounds, icon backgrounds and tiles, inlined at compile
 * time into any class that reads them.
 */
package com.tortemex.miaole.resources;

public final class Drawables {
    /**
     * Values rise by one per entry, from 2131165284 to 2131165295, following the alphabetical
     * order of the twelve names.
     */
    public static final int notification_action_background = 2131165284;
    public static final int notification_bg = 2131165285;
    public static final int notification_bg_low = 2131165286;
    public static final int notification_bg_low_normal = 2131165287;
    public static final int notification_bg_low_pressed = 2131165288;
    public static final int notification_bg_normal = 2131165289;
    public static final int notification_bg_normal_pressed = 2131165290;
    public static final int notification_icon_background = 2131165291;
    public static final int notification_template_icon_bg = 2131165292;
    public static final int notification_template_icon_low_bg = 2131165293;
    public static final int notification_tile_bg = 2131165294;
    public static final int notify_panel_notification_icon_bg = 2131165295;
}
