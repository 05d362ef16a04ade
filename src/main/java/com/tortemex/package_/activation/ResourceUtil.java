/*
 * Looks up resource IDs by name and type in the context's own package through
 * Resources.getIdentifier, and reads string values through those IDs. Every method here falls back
 * to the static JiuLiAppDelegate.context when it is given a null context.
 */
package com.tortemex.package_.activation;

import android.content.Context;
import android.content.res.Resources;

import com.tortemex.clogic.out.JiuLiAppDelegate;

public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        if (context == null) {
            context = JiuLiAppDelegate.context;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource has that name and type, so callers get 0 back
        // rather than an exception.
        int id = resources.getIdentifier(name, type, context.getPackageName());
        return id;
    }

    public static int getIdResId(Context mContext, String name) {
        return getResId(mContext, name, "id");
    }

    public static int getLayoutResId(Context mContext, String name) {
        return getResId(mContext, name, "layout");
    }

    public static int getAnimatorResId(Context mContext, String name) {
        return getResId(mContext, name, "animator");
    }

    public static int getStringResId(Context mContext, String name) {
        if (mContext == null) {
            mContext = JiuLiAppDelegate.context;
        }
        return getResourceId(mContext, "string", name);
    }

    /**
     * Same lookup as getResourceId but with name and type in the opposite order; swapped arguments
     * look up the wrong type and usually return 0.
     */
    public static int getResId(Context context, String name, String type) {
        if (context == null) {
            context = JiuLiAppDelegate.context;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, type, context.getPackageName());
        return id;
    }
    public static int getColorResId(Context context, String name) {
        return getResourceId(context,"color", name);
    }


    public static int getDrawableResId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static String getColorString(Context mContext, String str) {
        if (mContext == null) {
            mContext = JiuLiAppDelegate.context;
        }
        int identifier;
        identifier = getColorResId(mContext, str);
        // An ID of 0 from an unknown name makes getString throw Resources.NotFoundException, and
        // nothing here catches it.
        String colorStr = mContext.getResources().getString(identifier);
        return colorStr;
    }

    public static String getStringByName(Context context, String str) {
        if (context == null) {
            context = JiuLiAppDelegate.context;
        }
        int identifier;
        identifier = getStringResId(context, str);
        // As in getColorString, an unknown name leads to getString(0), which throws
        // Resources.NotFoundException.
        String stringValue = context.getResources().getString(identifier);
        return stringValue;
    }

}
