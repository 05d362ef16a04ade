/*
 * Declares operations on PayEntity rows: list all, find one by name or by order id, and insert,
 * update or delete one.
 */
package com.tortemex.clogic.in.helper.room;

import java.util.List;

public interface JiuLiDao {
    List<PayEntity> getAll();

    PayEntity findByName(String name);

    PayEntity findByOrderId(String orderId);

    void insert(PayEntity entity);

    void update(PayEntity entity);

    void delete(PayEntity entity);
}
