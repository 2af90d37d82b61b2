// Stand-in for the push library's indexed runnable; index 9 fetches the messaging token into a
// task source.
package common;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class IndexedRunnable implements Runnable {
    private final Object target;
    private final int index;
    private final TaskSource source;

    public IndexedRunnable(Object target, int index, TaskSource source) {
        this.target = target;
        this.index = index;
        this.source = source;
    }

    @Override
    public void run() {
        if (index == 9) {
            try {
                source.setResult(((FirebaseMessaging) target).getToken());
            } catch (RuntimeException e) {
                source.setException(e);
            }
        }
    }
}
