package com.tortemex.miaole.rebate;

/**
 * Reply of ct=info&ac=rebateParams: rebatestatus and hid as strings, as in the package_ copy.
 */
public class RebateInfo extends com.tortemex.package_.rebate.RebateInfo {
}
