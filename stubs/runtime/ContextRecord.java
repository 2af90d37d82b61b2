// Stand-in for the event-upload library's transport context: backend name, priority and extras.
package runtime;

import common.DataBuilder;

import priority.PriorityCodes;

public final class ContextRecord {
    public final String backendName;
    public final PriorityCodes priority;
    public final byte[] extras;

    public ContextRecord(String backendName, PriorityCodes priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static DataBuilder builder() {
        return new DataBuilder();
    }
}
