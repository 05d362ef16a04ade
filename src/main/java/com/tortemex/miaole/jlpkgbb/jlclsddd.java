package com.tortemex.miaole.jlpkgbb;

/**
 * The invalidation tracker of a database: it knows the database and the tables to watch. Nothing in
 * the SDK observes table changes, so it watches nothing further.
 */
public class jlclsddd {
    final jlclsfff database;
    final String[] tableNames;

    public jlclsddd(jlclsfff database, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }
}
