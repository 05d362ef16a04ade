package com.tortemex.miaole.common;

import android.content.Context;

import com.tortemex.clogic.out.JiuLiApplication;

public class ResourceUtil {

	/**
	 * 获取资源id="string"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getStringId(Context context,String name){
		if(context == null){
			context = JiuLiApplication.context;
		}
		return getResourceId(context, "string", name);
	}
	
	/**
	 * 获取资源id="id"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getViewId(Context context,String name){
		return getIdentifier2(context, name, "id");
	}
	
	/**
	 * 获取资源id="color"字符串值
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return 字符串
	 */
	public static String getColorString(Context context,String name){
		if(context == null){
			context = JiuLiApplication.context;
		}
		return context.getResources().getString(getColorId(context, name));
	}
	/**
	 * 获取资源id="layout"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getLayoutId(Context context, String name){
		 return getIdentifier2(context, name, "layout");
	}
	
	/**
	 * 获取资源id="animator"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getAnimatorId(Context context, String name){
		 return getIdentifier2(context, name, "animator");
	}

	private static int getResourceId(Context context, String type, String name) {
		if(context == null){
			context = JiuLiApplication.context;
		}
		return context.getResources().getIdentifier(name, type,	context.getPackageName());
	}
	
	/**
	 * 获取资源id="string"字符串值
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return 字符串
	 */
	public static String getStringValue(Context context,String name){
		if(context == null){
			context = JiuLiApplication.context;
		}
		return context.getResources().getString(getStringId(context, name));
	}
	
	/**
	 * 获取资源id="color"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getColorId(Context context,String name){
		return getResourceId(context, "color", name);
	}

	private static int getIdentifier2(Context context, String name, String type) {
		if(context == null){
			context = JiuLiApplication.context;
		}
		return context.getResources().getIdentifier(name, type,	context.getPackageName());
	}

	/**
	 * 获取资源id="drawable"
	 * @param context 上下文环境
	 * @param name 资源别名
	 * @return id
	 */
	public static int getDrawableId(Context context, String name) {
		return getIdentifier2(context, name, "drawable");
	}
}
