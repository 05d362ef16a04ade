/*
 * Implements JiuLiDataBase by building an open callback that creates, drops and validates two data
 * tables, JiuLiUserTable and JiuLiPayTable, plus room_master_table holding an identity hash
 * string. try__2 hands that callback to a helper configuration built from the incoming
 * configuration and returns what configuration.do__3 makes of it. new__2 passes the two table
 * names to jlclsddd, and getDao lazily creates one PayDaoImpl per instance. The create statements
 * and the expected column descriptions must stay in step, or validation throws.
 */
package com.tortemex.clogic.in.helper.room;

import com.tortemex.miaole.jlpkgbb.jlclsfff;
import com.tortemex.miaole.jlpkgbb.jlclshhh;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class JiuLiDataBase_Impl extends JiuLiDataBase {
  /**
   * Created on the first getDao call and reused afterwards.
   */
  private volatile JiuLiDao dao;

  @Override
  protected com.tortemex.miaole.jlpkgaaa.jlclsccc try__2(com.tortemex.miaole.jlpkgbb.jlclsaaa configuration) {
    // The first string matches the identity_hash value that the create step writes into
    // room_master_table.
    final jlclshhh _openCallback = new jlclshhh(configuration, new jlclshhh.jlclsaaa(1) {
      @Override
      public void do__3(com.tortemex.miaole.jlpkgaaa.jlclsbbb _db) {
        // Creates the tables only if absent. Integer columns are NOT NULL and every TEXT column
        // allows null, which is exactly what the validation step expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JiuLiUserTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autoLogin` INTEGER NOT NULL, `password` TEXT, `userName` TEXT, `token` TEXT, `loginType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JiuLiPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row keyed 42, so rerunning this step overwrites the
        // stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3e072ae54075a11c7322db9d8bf91022\")");
      }

      @Override
      public void if__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb _db) {
        // Drops only the two data tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `JiuLiUserTable`");
        _db.execSQL("DROP TABLE IF EXISTS `JiuLiPayTable`");
      }

      @Override
      protected void for__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb _db) {
        // case__2 may be null. The loop runs only when the list exists and calls each entry's
        // do__3 in list order.
        if (JiuLiDataBase_Impl.this.case__2 != null) {
          for (int _i = 0, _size = JiuLiDataBase_Impl.this.case__2.size(); _i < _size; _i++) {
            ((jlclsfff.jlclsbbb) JiuLiDataBase_Impl.this.case__2.get(_i)).do__3(_db);
          }
        }
      }

      @Override
      public void new__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb _db) {
        // The open database is stored in do__3 before catch__2 and the per-entry if__2 calls run.
        JiuLiDataBase_Impl.this.do__3 = _db;
        JiuLiDataBase_Impl.this.catch__2(_db);
        if (JiuLiDataBase_Impl.this.case__2 != null) {
          for (int _i = 0, _size = JiuLiDataBase_Impl.this.case__2.size(); _i < _size; _i++) {
            ((jlclsfff.jlclsbbb) JiuLiDataBase_Impl.this.case__2.get(_i)).if__2(_db);
          }
        }
      }

      @Override
      protected void try__2(com.tortemex.miaole.jlpkgaaa.jlclsbbb _db) {
        // Each expected column gives name, SQL type, a flag that is true exactly for the NOT NULL
        // columns in the create statement, and 1 only for the primary key id.
        final HashMap<String, com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2> _columnsJiuLiUserTable = new HashMap<String, com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2>(7);
        _columnsJiuLiUserTable.put("id", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("id", "INTEGER", true, 1));
        _columnsJiuLiUserTable.put("autoLogin", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("autoLogin", "INTEGER", true, 0));
        _columnsJiuLiUserTable.put("password", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("password", "TEXT", false, 0));
        _columnsJiuLiUserTable.put("userName", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("userName", "TEXT", false, 0));
        _columnsJiuLiUserTable.put("token", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("token", "TEXT", false, 0));
        _columnsJiuLiUserTable.put("loginType", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("loginType", "INTEGER", true, 0));
        _columnsJiuLiUserTable.put("updateTime", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("updateTime", "INTEGER", true, 0));
        final HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsbbb> _foreignKeysJiuLiUserTable = new HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsbbb>(0);
        final HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsddd> _indicesJiuLiUserTable = new HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsddd>(0);
        final com.tortemex.miaole.jlpkgc.jlclsaaa _infoJiuLiUserTable = new com.tortemex.miaole.jlpkgc.jlclsaaa("JiuLiUserTable", _columnsJiuLiUserTable, _foreignKeysJiuLiUserTable, _indicesJiuLiUserTable);
        // Reads the actual layout of JiuLiUserTable from the open database to compare against the
        // expected one.
        final com.tortemex.miaole.jlpkgc.jlclsaaa _existingJiuLiUserTable = com.tortemex.miaole.jlpkgc.jlclsaaa.do__3(_db, "JiuLiUserTable");
        // Any difference, such as a missing column or a changed type or nullability, throws
        // IllegalStateException with both the expected and found descriptions.
        if (!_infoJiuLiUserTable.equals(_existingJiuLiUserTable)) {
          throw new IllegalStateException("Migration didn't properly handle JiuLiUserTable(com.tortemex.clogic.in.helper.room.JiuLiUserEntity).\n"
                  + " Expected:\n" + _infoJiuLiUserTable + "\n"
                  + " Found:\n" + _existingJiuLiUserTable);
        }
        final HashMap<String, com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2> _columnsJiuLiPayTable = new HashMap<String, com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2>(5);
        // Same check for JiuLiPayTable: only id is NOT NULL, matching its create statement.
        _columnsJiuLiPayTable.put("id", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("id", "INTEGER", true, 1));
        _columnsJiuLiPayTable.put("userId", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("userId", "TEXT", false, 0));
        _columnsJiuLiPayTable.put("orderId", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("orderId", "TEXT", false, 0));
        _columnsJiuLiPayTable.put("price", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("price", "TEXT", false, 0));
        _columnsJiuLiPayTable.put("payType", new com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsaaa_2("payType", "TEXT", false, 0));
        final HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsbbb> _foreignKeysJiuLiPayTable = new HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsbbb>(0);
        final HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsddd> _indicesJiuLiPayTable = new HashSet<com.tortemex.miaole.jlpkgc.jlclsaaa.jlclsddd>(0);
        final com.tortemex.miaole.jlpkgc.jlclsaaa _infoJiuLiPayTable = new com.tortemex.miaole.jlpkgc.jlclsaaa("JiuLiPayTable", _columnsJiuLiPayTable, _foreignKeysJiuLiPayTable, _indicesJiuLiPayTable);
        // Compared the same way as JiuLiUserTable; a mismatch throws naming JiuLiPayTable.
        final com.tortemex.miaole.jlpkgc.jlclsaaa _existingJiuLiPayTable = com.tortemex.miaole.jlpkgc.jlclsaaa.do__3(_db, "JiuLiPayTable");
        if (!_infoJiuLiPayTable.equals(_existingJiuLiPayTable)) {
          throw new IllegalStateException("Migration didn't properly handle JiuLiPayTable(com.tortemex.clogic.in.helper.room.JiuLiPayEntity).\n"
                  + " Expected:\n" + _infoJiuLiPayTable + "\n"
                  + " Found:\n" + _existingJiuLiPayTable);
        }
      }
    }, "3e072ae54075a11c7322db9d8bf91022", "e9ec499c9a428ea2e8a395152391e0ea");
    // Starts the helper configuration from configuration.if__2 and copies configuration.for__2
    // into it before the open callback is attached.
    final com.tortemex.miaole.jlpkgaaa.jlclsccc.jlclsbbb.jlclsaaa _sqlite3HelperConfigurationBuilder = com.tortemex.miaole.jlpkgaaa.jlclsccc.jlclsbbb.do__3(configuration.if__2);
    _sqlite3HelperConfigurationBuilder.for__2(configuration.for__2);
    _sqlite3HelperConfigurationBuilder.if__2(_openCallback);
    final com.tortemex.miaole.jlpkgaaa.jlclsccc.jlclsbbb _sqlite3HelperConfiguration = _sqlite3HelperConfigurationBuilder.do__3();
    // configuration.do__3 turns the finished helper configuration into the jlclsccc returned to
    // the caller.
    return configuration.do__3.do__3(_sqlite3HelperConfiguration);
  }

  @Override
  protected com.tortemex.miaole.jlpkgbb.jlclsddd new__2() {
    // Lists only the two data tables; room_master_table is not included.
    return new com.tortemex.miaole.jlpkgbb.jlclsddd(this, "JiuLiUserTable","JiuLiPayTable");
  }

  @Override
  public JiuLiDao getDao() {
    // Once dao is set, this skips locking; volatile makes the published reference visible to other
    // threads.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so concurrent first calls create only one PayDaoImpl.
        if(dao == null) {
          dao = new PayDaoImpl(this);
        }
        return dao;
      }
    }
  }
}
