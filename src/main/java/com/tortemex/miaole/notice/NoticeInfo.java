package com.tortemex.miaole.notice;

/**
 * Reply of ct=info&ac=notice: the same hasnotice/content model as the package_ copy.
 */
public class NoticeInfo extends com.tortemex.package_.notice.NoticeInfo {
}
