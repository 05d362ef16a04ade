package com.tortemex.package_.activation;

/**
 * The same random device id as the other copy's.
 */
public class UuidGenerator extends com.tortemex.miaole.common.UuidGenerator {
}
