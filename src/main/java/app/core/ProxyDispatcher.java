/*
 * Stands in for several single-method interfaces, with the tag chosen at construction selecting
 * the behavior inside each method. createComponent maps tags 0 to 6 to executors and component
 * factories and any other tag to a LibraryPublisher over a lazily created shared registry.
 * readFromCursor maps tags to a database query, cursor decoding, lock-timeout errors and event
 * encoding. The same tag means different things in different methods: tag 3 returns the shared
 * executor in createComponent but queries transport contexts in readFromCursor.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.k4_2;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import common.DataBuilder;

import components.InstanceFactory;
import components.RegistrarProcessor;

import events.EncodableEvent;

import executors.SharedExecutor;

import info.LibraryEntry;
import info.LibraryExtractor;
import info.LibraryPublisher;
import info.LibraryRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import locking.LockTimeoutException;

import messaging.EventEncoding;

import persistence.EventStore;
import persistence.StoreFunction;

import priority.PriorityCodes;

import runtime.ContextRecord;

import tasks.PendingTask;
import tasks.TaskContinuation;

import textfield.ValueTransformer;

public final class ProxyDispatcher implements ActivityResultCallback,
        StoreFunction,
        ValueTransformer,
        LibraryExtractor,
        RegistrarProcessor,
        TaskContinuation,
        InstanceFactory {
    /**
     * Every dispatching method reads this tag. Values that match no case fall to that switch's
     * default branch.
     */
    public final int tag;

    public ProxyDispatcher(int tag) {
        this.tag = tag;
    }

    @Override
    public void onActivityResult(Object input) {
        ((Boolean) input).booleanValue();
    }

    @Override
    public List getComponentsFor(ComponentRegistrar input) {
        return input.getComponents();
    }

    @Override
    public Object createComponent(k4_2 input) {
        switch (tag) {
            case 0:
                return ExecutorsRegistrar.a.get();
            case 1:
                return ExecutorsRegistrar.c.get();
            case 2:
                return ExecutorsRegistrar.b.get();
            case 3:
                return SharedExecutor.INSTANCE;
            case 4:
                return TransportRegistrar.a(input);
            case 5:
                return FirebaseInstallationsRegistrar.a(input);
            case 6:
                return FirebaseMessagingRegistrar.a(input);
            default:
                // Any tag outside 0 to 6 reaches this branch.
                Set libraryEntries = input.g(LibraryEntry.class);
                // Lazily creates the shared registry with double-checked locking
                LibraryRegistry registry = LibraryRegistry.instance;
                if (registry == null) {
                    synchronized (LibraryRegistry.class) {
                        // The field is read again inside the lock so that two threads cannot each
                        // create a registry.
                        registry = LibraryRegistry.instance;
                        if (registry == null) {
                            registry = new LibraryRegistry(0);
                            LibraryRegistry.instance = registry;
                        }
                    }
                }
                return new LibraryPublisher(libraryEntries, registry);
        }
    }

    @Override
    public Object resolveErrorCode(PendingTask task) {
        // Only tag 19 yields 403; every other tag yields -1, boxed as an Integer.
        switch (tag) {
            case 19:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public Object readFromCursor(Object cursor) {
        boolean result;
        switch (tag) {
            case 3:
                SQLiteDatabase db = (SQLiteDatabase) cursor;
                // Selects each transport context that has at least one event, listed once thanks
                // to distinct. A tag 7 instance then decodes the rows.
                Cursor cursor3 = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]);
                return EventStore.tryWithCursor(cursor3, new ProxyDispatcher(7));
            case 4:
                Throwable cause = (Throwable) cursor;
                throw new LockTimeoutException("Timed out while trying to open db.", cause);
            case 5:
                Cursor cursorL = (Cursor) cursor;
                result = cursorL.moveToNext();
                // An empty result reads as 0, whereas tag 11 returns null for the same case.
                long l = result ? cursorL.getLong(0) : 0;
                return l;
            case 6:
                Throwable cause5 = (Throwable) cursor;
                throw new LockTimeoutException("Timed out while trying to acquire the lock.", cause5);
            case 7:
                Cursor cursor7 = (Cursor) cursor;
                ArrayList<Object> arrayList = new ArrayList<>();
                while (cursor7.moveToNext()) {
                    DataBuilder builder = ContextRecord.builder();
                    builder.setBackendName(cursor7.getString(1));
                    builder.setPriority(PriorityCodes.fromValue(cursor7.getInt(2)));
                    String extrasStr = cursor7.getString(3);
                    // Extras are stored as Base64 text; a null column leaves extras null rather
                    // than an empty array.
                    builder.extras = extrasStr == null ? null : Base64.decode(extrasStr, Base64.DEFAULT);

                    arrayList.add(builder.build());
                }
                return arrayList;
            case 8:
                Cursor cursor8 = (Cursor) cursor;
                // True when the query returned any row; the cursor position is not moved.
                result = cursor8.getCount() > 0;
                return result;
            case 9:
                Cursor cursor2 = (Cursor) cursor;
                // Advances one row and reports whether that row exists.
                return cursor2.moveToNext();
            case 10:
                Cursor cursor10 = (Cursor) cursor;
                int i = 0;
                List<byte[]> blobs = new ArrayList<>();
                while (cursor10.moveToNext()) {
                    byte[] blob = cursor10.getBlob(0);
                    blobs.add(blob);
                    // The first pass adds up the lengths so the result is allocated only once. For
                    // example, blobs of 3 and 5 bytes give an 8-byte array.
                    i += blob.length;
                }
                byte[] ret = new byte[i];
                int k = 0;
                for (int j = 0; j < blobs.size(); j++) {
                    byte[] blob2 = blobs.get(j);
                    System.arraycopy(blob2, 0, ret, k, blob2.length);
                    // k is the write offset: in the 3 and 5 byte example, the second blob is
                    // copied starting at index 3.
                    k += blob2.length;
                }
                return ret;
            case 11:
                Cursor cursor11 = (Cursor) cursor;
                result = cursor11.moveToNext();
                // Returns a boxed Long, or null when there is no row.
                return result ? cursor11.getLong(0) : null;
            default:
                // Any tag not listed above encodes the given event into bytes.
                EncodableEvent event = (EncodableEvent) cursor;
                event.getClass();
                DataBuilder encoder = EventEncoding.ENCODER;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // An IOException is swallowed, so the returned array holds whatever was
                    // written before it.
                    encoder.encode(event, byteArrayOutputStream);
                } catch (IOException e) {
                    /* no-op */
                }
                return byteArrayOutputStream.toByteArray();
        }
    }
}
