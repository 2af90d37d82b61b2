// Stand-in for the push library's completion listener.
package tasks;

public interface TaskCompleteListener {
    void onTokenComplete(PendingTask task);
}
