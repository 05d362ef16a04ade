package com.elsarix.template.entity;

import com.tortemex.miaole.orderinfo.OrderInfo2;

/**
 * The fusionOrder reply (change, cno, price): the same fields as OrderInfo2.
 */
public class JiuLiResponseOrderData extends OrderInfo2 {
}
