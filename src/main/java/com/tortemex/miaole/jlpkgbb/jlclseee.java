package com.tortemex.miaole.jlpkgbb;

import android.content.Context;

/**
 * Starts database builders and makes each database from its generated class, named after the
 * database class with "_Impl" appended.
 */
public class jlclseee {
    public static jlclsfff.jlclsaaa do__3(Context context, Class<? extends jlclsfff> klass, String name) {
        return new jlclsfff.jlclsaaa(context, klass, name);
    }

    static jlclsfff newImplementation(Class<? extends jlclsfff> klass) {
        String implName = klass.getName() + "_Impl";
        try {
            return (jlclsfff) Class.forName(implName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + implName + " for " + klass.getName(), e);
        }
    }
}
