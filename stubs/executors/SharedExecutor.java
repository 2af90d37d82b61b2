// Stand-in for the push library's shared executor: it runs each task on the calling thread.
package executors;

import java.util.concurrent.Executor;

public enum SharedExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
