package com.tortemex.miaole.jlpkgc;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The layout of one table: its columns, foreign keys and indices. do__3 reads it from a database,
 * so that equals can compare it with the layout the generated code expects.
 */
public class jlclsaaa {
    public final String name;
    public final Map<String, jlclsaaa_2> columns;
    public final Set<jlclsbbb> foreignKeys;
    public final Set<jlclsddd> indices;

    public jlclsaaa(String name, Map<String, jlclsaaa_2> columns, Set<jlclsbbb> foreignKeys, Set<jlclsddd> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Reads the layout with PRAGMA statements, which take the table name as an identifier, not as
     * a bound value; it is quoted here.
     */
    public static jlclsaaa do__3(com.tortemex.miaole.jlpkgaaa.jlclsbbb db, String tableName) {
        String table = quote(tableName);
        Map<String, jlclsaaa_2> columns = new HashMap<>();
        // table_info: cid, name, type, notnull, dflt_value, pk
        try (Cursor c = db.query("PRAGMA table_info(" + table + ")")) {
            while (c.moveToNext()) {
                columns.put(c.getString(1), new jlclsaaa_2(c.getString(1), c.getString(2), c.getInt(3) != 0, c.getInt(5)));
            }
        }
        Map<Integer, jlclsbbb> foreignKeys = new HashMap<>();
        // foreign_key_list: id, seq, table, from, to, on_update, on_delete, match; rows of one key by seq
        try (Cursor c = db.query("PRAGMA foreign_key_list(" + table + ")")) {
            while (c.moveToNext()) {
                jlclsbbb key = foreignKeys.get(c.getInt(0));
                if (key == null) {
                    key = new jlclsbbb(c.getString(2), c.getString(6), c.getString(5), new ArrayList<String>(), new ArrayList<String>());
                    foreignKeys.put(c.getInt(0), key);
                }
                key.columnNames.add(c.getString(3));
                key.referenceColumnNames.add(c.getString(4));
            }
        }
        // index_list: seq, name, unique. The indices SQLite makes itself for UNIQUE and PRIMARY KEY
        // constraints are not part of the expected layout.
        Set<jlclsddd> indices = new HashSet<>();
        try (Cursor c = db.query("PRAGMA index_list(" + table + ")")) {
            while (c.moveToNext()) {
                String indexName = c.getString(1);
                if (indexName.startsWith("sqlite_autoindex_")) {
                    continue;
                }
                List<String> indexColumns = new ArrayList<>();
                // index_info: seqno, cid, name, in key order
                try (Cursor i = db.query("PRAGMA index_info(" + quote(indexName) + ")")) {
                    while (i.moveToNext()) {
                        indexColumns.add(i.getString(2));
                    }
                }
                indices.add(new jlclsddd(indexName, c.getInt(2) != 0, indexColumns));
            }
        }
        return new jlclsaaa(tableName, columns, new HashSet<>(foreignKeys.values()), indices);
    }

    private static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof jlclsaaa)) {
            return false;
        }
        jlclsaaa other = (jlclsaaa) o;
        return Objects.equals(name, other.name) && Objects.equals(columns, other.columns)
                && Objects.equals(foreignKeys, other.foreignKeys) && Objects.equals(indices, other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }

    /**
     * A column: name, declared type, NOT NULL flag and position in the primary key (0 when not in it).
     */
    public static class jlclsaaa_2 {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;

        public jlclsaaa_2(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof jlclsaaa_2)) {
                return false;
            }
            jlclsaaa_2 other = (jlclsaaa_2) o;
            return name.equals(other.name) && Objects.equals(type, other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, type, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }
    }

    /**
     * A foreign key: the referenced table, its ON DELETE and ON UPDATE actions, and the columns on
     * both sides in order.
     */
    public static class jlclsbbb {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public jlclsbbb(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof jlclsbbb)) {
                return false;
            }
            jlclsbbb other = (jlclsbbb) o;
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete) && onUpdate.equals(other.onUpdate)
                    && columnNames.equals(other.columnNames) && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='" + onUpdate
                    + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + "}";
        }
    }

    /**
     * An index: its name, whether it is unique, and its columns in order.
     */
    public static class jlclsddd {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public jlclsddd(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof jlclsddd)) {
                return false;
            }
            jlclsddd other = (jlclsddd) o;
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
        }
    }
}
