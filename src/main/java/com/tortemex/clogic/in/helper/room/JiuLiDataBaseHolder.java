/*
 * Keeps one process-wide holder that owns a JiuLiDataBase. init builds the database from a Context
 * through jlclseee.do__3 under the name jiuli_sdk_data_base. getDao forwards to that database, so
 * init must run before the first getDao call.
 */
package com.tortemex.clogic.in.helper.room;

import android.content.Context;

import com.tortemex.miaole.jlpkgbb.jlclseee;
import com.tortemex.miaole.jlpkgbb.jlclsfff;

public class JiuLiDataBaseHolder {
    /**
     * volatile plus the double check in getInstance means concurrent first calls still create only
     * one holder.
     */
    private static volatile JiuLiDataBaseHolder instance;
    private JiuLiDataBase database;

    public static JiuLiDataBaseHolder getInstance() {
        if (instance == null) {
            synchronized (JiuLiDataBaseHolder.class) {
                if (instance == null) {
                    instance = new JiuLiDataBaseHolder();
                }
            }
        }
        return instance;
    }

    /**
     * database is assigned only in init, so calling this before init throws NullPointerException.
     */
    public JiuLiDao getDao() {
        return database.getDao();
    }

    /**
     * Each call builds a new database object and replaces the previous reference.
     */
    public void init(Context context) {
        jlclsfff.jlclsaaa builder = jlclseee.do__3(context, JiuLiDataBase.class, "jiuli_sdk_data_base");
        builder.do__3();
        database = (JiuLiDataBase) builder.if__2();
    }
}
