// Stand-in for the event-upload library's SQLite event store: its encoding and cursor helper.
package persistence;

import android.database.Cursor;

import encoding.StoreEncoding;

public final class EventStore {
    public static final StoreEncoding ENCODING = new StoreEncoding("proto");

    private EventStore() {}

    /** Runs the function on the cursor and closes the cursor afterwards, also when it throws. */
    public static Object tryWithCursor(Cursor cursor, StoreFunction function) {
        try {
            return function.readFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
}
