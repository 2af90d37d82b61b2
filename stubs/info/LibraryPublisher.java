// Stand-in for the push library's publisher of library versions: the entries and the registry.
package info;

import java.util.Set;

public final class LibraryPublisher {
    public final Set entries;
    public final LibraryRegistry registry;

    public LibraryPublisher(Set entries, LibraryRegistry registry) {
        this.entries = entries;
        this.registry = registry;
    }
}
