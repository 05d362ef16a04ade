/*
 * Declares an empty class that does not implement SWQiyuSdk.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

public class SWQiyuSdkImp {
}
