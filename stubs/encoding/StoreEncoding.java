// Stand-in for the event-upload library's encoding name.
package encoding;

public final class StoreEncoding {
    public final String name;

    public StoreEncoding(String name) {
        this.name = name;
    }
}
