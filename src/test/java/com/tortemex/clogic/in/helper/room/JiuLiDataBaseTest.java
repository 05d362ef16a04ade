/*
 * Exercises the Room database behind JiuLiDataBaseHolder against its on-disk file. reopen discards
 * the holder singleton, so each call rebuilds it over the same file. That lets the first test
 * check that orders survive a restart. The second test edits the file with raw SQLite between
 * opens and expects the next open to fail with an IllegalStateException.
 */
package com.tortemex.clogic.in.helper.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class JiuLiDataBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A fresh holder over the same file, as after an app restart. */
    private JiuLiDao reopen() throws Exception {
        // Clearing the private static field makes getInstance create a new holder, and init runs
        // on it before getDao is asked for.
        Field instance = JiuLiDataBaseHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JiuLiDataBaseHolder.getInstance().init(context);
        return JiuLiDataBaseHolder.getInstance().getDao();
    }

    private static PayEntity order(String orderId) {
        PayEntity entity = new PayEntity();
        entity.setUserId("u1");
        entity.setOrderId(orderId);
        entity.setPrice("6");
        entity.setPayType("wx");
        return entity;
    }

    @Test
    public void savedOrderIsListedFoundKeptAcrossReopenAndDeleted() throws Exception {
        // The counts assume the database holds no orders when this test starts.
        JiuLiDao dao = reopen();
        dao.insert(order("o1"));
        dao.insert(order("o2"));
        assertEquals(2, dao.getAll().size());

        dao = reopen();
        PayEntity found = dao.findByOrderId("o1");
        assertEquals("6", found.getPrice());
        assertEquals("wx", found.getPayType());
        dao.delete(found);
        assertNull(dao.findByOrderId("o1"));
        // After the delete only o2 remains, so it is the first and only row.
        assertEquals("o2", dao.getAll().get(0).getOrderId());
        assertEquals(1, dao.getAll().size());
    }

    @Test
    public void fileWithOtherHashOrSchemaIsRefused() throws Exception {
        // Opening through the DAO first makes Room create the file and the master table that the
        // raw writes below edit.
        reopen().getAll();
        String path = context.getDatabasePath("jiuli_sdk_data_base").getPath();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Room keeps the schema's identity hash in row 42 of room_master_table. A mismatching
        // value must make the next open fail with a message that contains the value found.
        raw.execSQL("UPDATE room_master_table SET identity_hash = ? WHERE id = 42", new Object[]{"other"});
        assertRefused("other");

        // Sets the hash to a fixed value the test expects to be accepted, then adds a column, so
        // only the altered table can cause the refusal, whose message must name it.
        raw.execSQL("UPDATE room_master_table SET identity_hash = ? WHERE id = 42", new Object[]{"3e072ae54075a11c7322db9d8bf91022"});
        raw.execSQL("ALTER TABLE JiuLiPayTable ADD COLUMN extra TEXT");
        // The raw handle is closed before the holder opens the file again.
        raw.close();
        assertRefused("JiuLiPayTable");
    }

    /**
     * Passes only if the open throws IllegalStateException with the given text in its message; any
     * other exception fails the test.
     */
    private void assertRefused(String inMessage) throws Exception {
        try {
            reopen().getAll();
            fail("opened");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(inMessage));
        }
    }
}
