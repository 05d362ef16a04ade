/*
 * Declares an empty class that does not implement JiuLiQiyuSdk.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

public class JiuLiQiyuSdkImp {
}
