// Stand-in for the push library's library-version component type.
package info;

public interface LibraryEntry {}
