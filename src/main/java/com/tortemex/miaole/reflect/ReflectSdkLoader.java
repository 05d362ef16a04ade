package com.tortemex.miaole.reflect;

/**
 * Loads the mdid SDK by reflection; ReflectHelper.getMdidSdk() does the work.
 */
public class ReflectSdkLoader extends ReflectHelper {
}
