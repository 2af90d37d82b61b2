// Stand-in for the push library's shared lock object.
package messaging;

public final class LockHolder {
    public static final Object LOCK = new Object();

    private LockHolder() {}
}
