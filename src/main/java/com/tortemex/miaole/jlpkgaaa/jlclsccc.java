package com.tortemex.miaole.jlpkgaaa;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;

/**
 * The open helper of one database file. The file is opened on the first getWritableDatabase call,
 * and the callback given in the configuration creates or checks it then.
 */
public class jlclsccc {
    private final SupportSQLiteOpenHelper helper;

    jlclsccc(SupportSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public com.tortemex.miaole.jlpkgaaa.jlclsbbb getWritableDatabase() {
        return new com.tortemex.miaole.jlpkgaaa.jlclsbbb(helper.getWritableDatabase());
    }

    /**
     * Context, file name and open callback of a helper; do__3(context) starts its builder.
     */
    public static class jlclsbbb {
        final SupportSQLiteOpenHelper.Configuration configuration;

        jlclsbbb(SupportSQLiteOpenHelper.Configuration configuration) {
            this.configuration = configuration;
        }

        public static jlclsaaa do__3(Context context) {
            return new jlclsaaa(SupportSQLiteOpenHelper.Configuration.builder(context));
        }

        /**
         * for__2 sets the file name, if__2 the open callback, and do__3 builds the configuration.
         */
        public static class jlclsaaa {
            private final SupportSQLiteOpenHelper.Configuration.Builder builder;

            jlclsaaa(SupportSQLiteOpenHelper.Configuration.Builder builder) {
                this.builder = builder;
            }

            public jlclsaaa for__2(String name) {
                builder.name(name);
                return this;
            }

            public jlclsaaa if__2(SupportSQLiteOpenHelper.Callback callback) {
                builder.callback(callback);
                return this;
            }

            public jlclsbbb do__3() {
                return new jlclsbbb(builder.build());
            }
        }
    }

    /**
     * Makes the helper for a configuration, over the framework's SQLite.
     */
    public static class jlclsddd {
        public jlclsccc do__3(jlclsbbb configuration) {
            return new jlclsccc(new FrameworkSQLiteOpenHelperFactory().create(configuration.configuration));
        }
    }
}
