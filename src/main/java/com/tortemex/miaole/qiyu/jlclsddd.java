package com.tortemex.miaole.qiyu;

/**
 * 七鱼客服SDK实现的占位类，按类名动态加载
 */
public class jlclsddd {
}
