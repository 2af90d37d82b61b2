// Stand-in for the event store's cursor function.
package persistence;

public interface StoreFunction {
    Object readFromCursor(Object cursor);
}
