/*
 * Four named int color constants; callers compile the literal values in, so an edit needs those
 * callers rebuilt.
 */
package com.tortemex.miaole.resources;

public final class Colors {
    public static final int notification_action_color_filter = 2131034175;
    public static final int notification_icon_bg_color = 2131034176;
    public static final int ripple_material_light = 2131034186;
    public static final int secondary_text_default_material_light = 2131034188;
}
