// Stand-in for the push library's event encoder; the format is DataBuilder.encode's.
package messaging;

import common.DataBuilder;

public final class EventEncoding {
    public static final DataBuilder ENCODER = new DataBuilder();

    private EventEncoding() {}
}
