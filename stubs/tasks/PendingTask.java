// Stand-in for the push library's task: once complete, each listener entry waiting in listeners
// is taken out and run once on its executor, whichever thread completes or notifies.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingTask {
    public final Queue<ListenerEntry> listeners = new ConcurrentLinkedQueue<>();
    private Object result;
    private Exception exception;
    private volatile boolean complete;

    void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    public void notifyListeners() {
        ListenerEntry entry;
        while (complete && (entry = listeners.poll()) != null) {
            ListenerEntry ready = entry;
            ready.executor.execute(() -> ready.listener.onTokenComplete(this));
        }
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
