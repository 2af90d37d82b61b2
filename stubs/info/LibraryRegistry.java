// Stand-in for the push library's shared library-version registry.
package info;

public final class LibraryRegistry {
    public static volatile LibraryRegistry instance;

    public LibraryRegistry(int initialCount) {}
}
