// Stand-in for the event-upload library's builder, serving two callers: it builds a ContextRecord,
// and encode(event, stream) writes an event as the event's name in modified UTF-8 with its
// two-byte length (DataOutputStream.writeUTF), then the payload's length as a four-byte big-endian
// int, then the payload bytes.
package common;

import events.EncodableEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import priority.PriorityCodes;

import runtime.ContextRecord;

public final class DataBuilder {
    public byte[] extras;
    private String backendName;
    private PriorityCodes priority;

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public void setPriority(PriorityCodes priority) {
        this.priority = priority;
    }

    public ContextRecord build() {
        return new ContextRecord(backendName, priority, extras);
    }

    public void encode(EncodableEvent event, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(stream);
        out.writeUTF(event.name);
        out.writeInt(event.payload.length);
        out.write(event.payload);
        out.flush();
    }
}
