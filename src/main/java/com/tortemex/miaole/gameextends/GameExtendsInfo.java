package com.tortemex.miaole.gameextends;

import com.tortemex.miaole.extend.AgeInfo;

/**
 * Reply of ct=system&ac=gameExtends: the agetype model of this stack.
 */
public class GameExtendsInfo extends AgeInfo {
}
