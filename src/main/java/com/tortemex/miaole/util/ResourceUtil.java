/*
 * Looks up resource ids by type and name in the context's own package, then reads string values by
 * those ids; every method falls back to SdkHolder.appContext when given a null context.
 */
package com.tortemex.miaole.util;

import android.content.Context;

import com.tortemex.miaole.callback3.SdkHolder;

public class ResourceUtil {
	

	public static String getColorString(Context context, String name) {
		if (context == null){
			context = SdkHolder.appContext;
		}
		int id = getColorId(context, name);
		return context.getResources().getString(id);
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, "color", name);
	}

	public static String getStringByName(Context context, String name) {
		if (context == null){
			context = SdkHolder.appContext;
		}
		int id = getStringId(context, name);
		return context.getResources().getString(id);
	}

	public static int getResourceId(Context context, String type, String name) {
		if (context == null){
			context = SdkHolder.appContext;
		}
		// getIdentifier returns 0 when no resource has this name and type, and reading id 0 makes
		// getString throw Resources.NotFoundException.
		return context.getResources().getIdentifier(name,type, context.getPackageName());
	}

	public static int getStringId(Context context, String stringName){
		if (context == null){
			context = SdkHolder.appContext;
		}
		return getResourceId(context, "string", stringName);
	}
}
