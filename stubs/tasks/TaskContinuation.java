// Stand-in for the push library's task continuation.
package tasks;

public interface TaskContinuation {
    Object resolveErrorCode(PendingTask task);
}
