// Stand-in for the event-upload library's SQLite event store: its cursor helper.
package persistence;

import android.database.Cursor;

public final class EventStore {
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
