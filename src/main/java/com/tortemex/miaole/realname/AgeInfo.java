package com.tortemex.miaole.realname;

import com.tortemex.package_.realname2.RealNameStateInfo;

/**
 * Reply of ct=user&ac=realNameState and ct=user&ac=realName: int state, adult and age, as in the
 * package_ copy.
 */
public class AgeInfo extends RealNameStateInfo {
}
