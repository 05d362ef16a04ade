/*
 * Stores PayEntity rows in JiuLiPayTable with raw SQL on the writable database taken from the
 * given holder at each call. query maps every returned row to a new PayEntity by column name, and
 * the two finders keep only the first row or return null. Writes go straight through execSQL with
 * bound arguments, so each call stands alone with no transaction spanning calls.
 */
package com.tortemex.clogic.in.helper.room;

import android.database.Cursor;

import com.tortemex.miaole.jlpkgaaa.jlclsbbb;
import com.tortemex.miaole.jlpkgbb.jlclsfff;

import java.util.ArrayList;
import java.util.List;

/**
 * JiuLiDao over the JiuLiPayTable table. The database file opens on the first call.
 */
public class PayDaoImpl implements JiuLiDao {
    private final jlclsfff database;

    public PayDaoImpl(jlclsfff database) {
        this.database = database;
    }

    private jlclsbbb db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    private List<PayEntity> query(String sql, Object... args) {
        List<PayEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws; a missing column
        // makes getColumnIndexOrThrow throw IllegalArgumentException.
        try (Cursor c = db().query(sql, args)) {
            while (c.moveToNext()) {
                PayEntity entity = new PayEntity();
                entity.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                entity.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                entity.setOrderId(c.getString(c.getColumnIndexOrThrow("orderId")));
                entity.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
                entity.setPayType(c.getString(c.getColumnIndexOrThrow("payType")));
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public List<PayEntity> getAll() {
        return query("SELECT * FROM JiuLiPayTable");
    }

    /**
     * The first order of the user with this id: the table has no other name column.
     */
    @Override
    public PayEntity findByName(String name) {
        // With LIMIT 1 and no ORDER BY, the database decides which matching row comes back; no
        // match gives null.
        List<PayEntity> list = query("SELECT * FROM JiuLiPayTable WHERE userId = ? LIMIT 1", name);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public PayEntity findByOrderId(String orderId) {
        List<PayEntity> list = query("SELECT * FROM JiuLiPayTable WHERE orderId = ? LIMIT 1", orderId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * An id of 0 lets the database choose the next one.
     */
    @Override
    public void insert(PayEntity entity) {
        // An entity left at its default id of 0 gets a fresh id this way, but that id is not
        // written back into the entity.
        db().execSQL("INSERT INTO JiuLiPayTable (id, userId, orderId, price, payType) VALUES (nullif(?, 0), ?, ?, ?, ?)",
                entity.getId(), entity.getUserId(), entity.getOrderId(), entity.getPrice(), entity.getPayType());
    }

    @Override
    public void update(PayEntity entity) {
        // Rows are matched by id, so the entity must carry the id read from the table.
        db().execSQL("UPDATE JiuLiPayTable SET userId = ?, orderId = ?, price = ?, payType = ? WHERE id = ?",
                entity.getUserId(), entity.getOrderId(), entity.getPrice(), entity.getPayType(), entity.getId());
    }

    @Override
    public void delete(PayEntity entity) {
        // Only the id is used; the other fields may differ from the stored row.
        db().execSQL("DELETE FROM JiuLiPayTable WHERE id = ?", entity.getId());
    }
}
