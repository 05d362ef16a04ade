package com.tortemex.miaole.service;

/**
 * The customer-service hook SdkInfo can hold; nothing in the SDK sets or calls one.
 */
public class SwyxService {
}
