package com.tortemex.miaole.jlpkgaaa;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

/**
 * The open database that the table callbacks, the table-info reader and the DAO work on. It hands
 * each statement to the framework database under it; values go in as bind arguments.
 */
public class jlclsbbb {
    private final SupportSQLiteDatabase db;

    public jlclsbbb(SupportSQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql, Object... bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor query(String sql, Object... bindArgs) {
        return db.query(sql, bindArgs);
    }
}
