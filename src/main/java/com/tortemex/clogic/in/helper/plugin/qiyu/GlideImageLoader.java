/*
 * Declares an empty public class that has no fields or methods.
 */
package com.tortemex.clogic.in.helper.plugin.qiyu;

public class GlideImageLoader {
}
