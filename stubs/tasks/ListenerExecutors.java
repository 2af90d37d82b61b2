// Stand-in for the push library's listener executors: MAIN runs on the main looper.
package tasks;

import runtime.CallbackExecutor;

public final class ListenerExecutors {
    public static final CallbackExecutor MAIN = new CallbackExecutor();

    private ListenerExecutors() {}
}
