package com.tortemex.miaole.jlpkgbb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;

/**
 * Open callback of a generated database. A new file gets its tables and identity hash from the
 * delegate. Every open reads the hash from room_master_table and refuses a file whose hash is
 * neither the identity hash nor the legacy hash, then has the delegate check the tables.
 */
public class jlclshhh extends SupportSQLiteOpenHelper.Callback {
    private final jlclsaaa delegate;
    private final String identityHash;
    private final String legacyHash;

    /**
     * The configuration would carry migrations; the SDK's database has none.
     */
    public jlclshhh(com.tortemex.miaole.jlpkgbb.jlclsaaa configuration, jlclsaaa delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        com.tortemex.miaole.jlpkgaaa.jlclsbbb database = new com.tortemex.miaole.jlpkgaaa.jlclsbbb(db);
        delegate.do__3(database);
        delegate.for__2(database);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " is needed, and none is given.");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        com.tortemex.miaole.jlpkgaaa.jlclsbbb database = new com.tortemex.miaole.jlpkgaaa.jlclsbbb(db);
        String storedHash = "";
        try (Cursor c = database.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'")) {
            if (c.moveToFirst()) {
                try (Cursor h = database.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
                    if (h.moveToFirst()) {
                        storedHash = h.getString(0);
                    }
                }
            }
        }
        if (!identityHash.equals(storedHash) && !legacyHash.equals(storedHash)) {
            throw new IllegalStateException("Cannot verify the data integrity: the schema hash stored in the file ("
                    + storedHash + ") is not " + identityHash + ". A schema change needs a new version number.");
        }
        delegate.try__2(database);
        delegate.new__2(database);
    }

    /**
     * The generated table work: do__3 creates all tables, if__2 drops them, for__2 runs after
     * creation, new__2 runs on each open and try__2 checks the tables against the expected layout.
     */
    public abstract static class jlclsaaa {
        final int version;

        public jlclsaaa(int version) {
            this.version = version;
        }

        public abstract void do__3(com.tortemex.miaole.jlpkgaaa.jlclsbbb db);

        public abstract void if__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db);

        protected abstract void for__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db);

        public abstract void new__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db);

        protected abstract void try__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db);
    }
}
