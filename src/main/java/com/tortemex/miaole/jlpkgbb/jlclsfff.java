package com.tortemex.miaole.jlpkgbb;

import android.content.Context;

import com.tortemex.miaole.jlpkgaaa.jlclsccc;

import java.util.List;

/**
 * Base of a database. The generated subclass makes the open helper (try__2) and the invalidation
 * tracker (new__2); the file itself opens on the first getOpenHelper().getWritableDatabase().
 */
public abstract class jlclsfff {
    /**
     * The open database, stored by the generated subclass when the file opens.
     */
    protected volatile com.tortemex.miaole.jlpkgaaa.jlclsbbb do__3;
    /**
     * Callbacks run on create and open; null when none was added.
     */
    protected List<jlclsbbb> case__2;
    private jlclsccc openHelper;
    private jlclsddd invalidationTracker;

    protected abstract jlclsccc try__2(com.tortemex.miaole.jlpkgbb.jlclsaaa configuration);

    protected abstract jlclsddd new__2();

    void init(com.tortemex.miaole.jlpkgbb.jlclsaaa configuration) {
        openHelper = try__2(configuration);
        invalidationTracker = new__2();
    }

    public jlclsccc getOpenHelper() {
        return openHelper;
    }

    /**
     * Called when the file opens. The tracker observes nothing, so there is nothing to start.
     */
    protected void catch__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db) {
    }

    /**
     * Builder from jlclseee.do__3; if__2 makes the database.
     */
    public static class jlclsaaa {
        private final Context context;
        private final Class<? extends jlclsfff> klass;
        private final String name;

        jlclsaaa(Context context, Class<? extends jlclsfff> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /**
         * Allows queries on the main thread, where the SDK calls the DAO. This runtime checks no
         * thread, so there is nothing to change.
         */
        public jlclsaaa do__3() {
            return this;
        }

        public jlclsfff if__2() {
            jlclsfff database = jlclseee.newImplementation(klass);
            database.init(new com.tortemex.miaole.jlpkgbb.jlclsaaa(new jlclsccc.jlclsddd(), context, name));
            return database;
        }
    }

    /**
     * A callback run when the file is created (do__3) and each time it opens (if__2).
     */
    public abstract static class jlclsbbb {
        public void do__3(com.tortemex.miaole.jlpkgaaa.jlclsbbb db) {
        }

        public void if__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb db) {
        }
    }
}
