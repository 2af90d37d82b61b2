// Stand-in for the event-upload library's event: a name and its payload.
package events;

public final class EncodableEvent {
    public final String name;
    public final byte[] payload;

    public EncodableEvent(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
