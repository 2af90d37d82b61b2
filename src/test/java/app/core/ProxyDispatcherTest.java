/*
 * Tests ProxyDispatcher, whose integer tag picks what each call does. Each test builds dispatchers
 * with chosen tags and checks one call family: createComponent against the default app's
 * container, resolveErrorCode, readFromCursor over databases, cursors and throwables, and event
 * encoding. Cursor tests use an in-memory SQLite database, read either directly or through
 * EventStore.tryWithCursor.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.widget.k4_2;

import appcore.AppInstance;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import events.EncodableEvent;

import executors.SharedExecutor;

import info.LibraryPublisher;
import info.LibraryRegistry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import locking.LockTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import persistence.EventStore;

import priority.PriorityCodes;

import runtime.ContextRecord;

@RunWith(RobolectricTestRunner.class)
public class ProxyDispatcherTest {

    /**
     * A fresh dispatcher per read, so no state carries over between tags or calls.
     */
    private static Object read(int tag, Object input) {
        return new ProxyDispatcher(tag).readFromCursor(input);
    }

    /** Reads a query's rows as the event store does, closing the cursor afterwards. */
    private static Object readRows(int tag, SQLiteDatabase db, String sql) {
        // Passes an open cursor from rawQuery and leaves closing it to tryWithCursor.
        return EventStore.tryWithCursor(db.rawQuery(sql, new String[0]), new ProxyDispatcher(tag));
    }

    @Test
    public void componentTagsMakeTheirServices() {
        k4_2 container = AppInstance.getDefault().container;
        Object first = new ProxyDispatcher(0).createComponent(container);
        Object second = new ProxyDispatcher(1).createComponent(container);
        Object third = new ProxyDispatcher(2).createComponent(container);
        assertTrue(first instanceof ScheduledExecutorService);
        // Tags 0, 1 and 2 must give three distinct objects.
        assertTrue(first != second && second != third && first != third);
        // A second dispatcher with tag 1 returns the very same object, so the result is shared per
        // container and not rebuilt on each call.
        assertSame(second, new ProxyDispatcher(1).createComponent(container));
        assertSame(SharedExecutor.INSTANCE, new ProxyDispatcher(3).createComponent(container));
        assertTrue(new ProxyDispatcher(4).createComponent(container) instanceof TransportRegistrar.Transport);
        assertTrue(new ProxyDispatcher(5).createComponent(container)
                instanceof FirebaseInstallationsRegistrar.Installations);
        assertTrue(new ProxyDispatcher(6).createComponent(container) instanceof FirebaseMessaging);
        LibraryPublisher publisher = (LibraryPublisher) new ProxyDispatcher(9).createComponent(container);
        assertSame(LibraryRegistry.instance, publisher.registry);
        // Tags 7 and 9 both give publishers, and both point at the single
        // LibraryRegistry.instance.
        assertSame(publisher.registry, ((LibraryPublisher) new ProxyDispatcher(7).createComponent(container)).registry);
        assertTrue(publisher.entries.isEmpty());

        List components = new ProxyDispatcher(0).getComponentsFor(new FirebaseMessagingRegistrar());
        // The messaging registrar yields two components, and the first of them creates
        // FirebaseMessaging.
        assertEquals(2, components.size());
        assertTrue(((ProxyDispatcher) components.get(0)).createComponent(container) instanceof FirebaseMessaging);
        assertEquals(1, container.g(FirebaseMessaging.class).size());
    }

    @Test
    public void errorCodeIs403OnlyForTag19() {
        // Only tag 19 maps to 403. Any other tag, such as 18, gives -1, even with a null argument.
        assertEquals(403, new ProxyDispatcher(19).resolveErrorCode(null));
        assertEquals(-1, new ProxyDispatcher(18).resolveErrorCode(null));
    }

    @Test
    public void contextsWithEventsAreRead() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        // Context 3 ("idle") has no events, and context 1 has two.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'aGk='), (2, 'fcm', 0, NULL), (3, 'idle', 1, NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        // Tag 3 receives the database itself, not a cursor.
        List<?> records = (List<?>) read(3, db);
        Map<String, ContextRecord> byName = new HashMap<>();
        for (Object record : records) {
            byName.put(((ContextRecord) record).backendName, (ContextRecord) record);
        }
        // Two records, not three: "idle" is dropped for having no events, and "cct" appears once
        // despite having two events.
        assertEquals(2, records.size());
        assertEquals(Set.of("cct", "fcm"), byName.keySet());
        ContextRecord cct = byName.get("cct");
        ContextRecord fcm = byName.get("fcm");
        // The stored priority 2 maps to HIGHEST and 0 maps to DEFAULT. The extras text of context
        // 1 must come back as the bytes of "hi", and a NULL extras column as null.
        assertEquals(PriorityCodes.HIGHEST, cct.priority);
        assertArrayEquals("hi".getBytes(), cct.extras);
        assertEquals(PriorityCodes.DEFAULT, fcm.priority);
        assertNull(fcm.extras);
    }

    @Test
    public void cursorReadsTellEmptyFromOneRow() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (n INTEGER, b BLOB)");
        String empty = "SELECT n FROM t";
        // With no rows, tag 5 gives 0L while tag 11 gives null. This is how the two tags differ on
        // an empty result.
        assertEquals(0L, readRows(5, db, empty));
        assertNull(readRows(11, db, empty));
        assertEquals(false, readRows(8, db, empty));
        assertEquals(false, readRows(9, db, empty));
        // Tag 10 on an empty result gives an empty array, not null.
        assertArrayEquals(new byte[0], (byte[]) readRows(10, db, "SELECT b FROM t"));

        db.execSQL("INSERT INTO t VALUES (42, x'0102'), (7, x'030405')");
        // Both tags read the first row's column, which is 42, the first row inserted.
        assertEquals(42L, readRows(5, db, empty));
        assertEquals(42L, readRows(11, db, empty));
        assertEquals(true, readRows(8, db, empty));
        assertEquals(true, readRows(9, db, empty));
        // Tag 10 joins the blobs of every row in cursor order: 42's {1,2} followed by 7's {3,4,5}
        // gives {1,2,3,4,5}.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, (byte[]) readRows(10, db, "SELECT b FROM t ORDER BY n DESC"));
    }

    @Test
    public void lockTimeoutsKeepTheirCause() {
        Throwable cause = new IllegalStateException("busy");
        // Tags 4 and 6 both treat a Throwable input as a lock timeout.
        for (int tag : new int[] {4, 6}) {
            try {
                read(tag, cause);
                // Reached only if no exception is thrown.
                fail();
            } catch (LockTimeoutException e) {
                assertSame(cause, e.getCause());
            }
        }
    }

    @Test
    public void eventsEncodeToTheirOwnBytes() {
        byte[] a = (byte[]) read(0, new EncodableEvent("open", new byte[] {1}));
        byte[] b = (byte[]) read(0, new EncodableEvent("open", new byte[] {2}));
        assertTrue(a.length > 0);
        // The same name with a different payload must encode differently.
        assertFalse(Arrays.equals(a, b));
        // Changing only the name from "open" to "opened" changes the length, so the name is part
        // of the encoding.
        assertNotEquals(a.length, ((byte[]) read(0, new EncodableEvent("opened", new byte[] {1}))).length);
    }
}
