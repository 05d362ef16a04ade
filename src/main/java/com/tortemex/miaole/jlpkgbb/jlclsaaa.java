package com.tortemex.miaole.jlpkgbb;

import android.content.Context;

import com.tortemex.miaole.jlpkgaaa.jlclsccc;

/**
 * What a database is built with: the helper factory (do__3), the context (if__2) and the file name
 * (for__2).
 */
public class jlclsaaa {
    public final jlclsccc.jlclsddd do__3;
    public final Context if__2;
    public final String for__2;

    jlclsaaa(jlclsccc.jlclsddd factory, Context context, String name) {
        do__3 = factory;
        if__2 = context;
        for__2 = name;
    }
}
