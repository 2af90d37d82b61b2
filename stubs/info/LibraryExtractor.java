// Stand-in for the push library's library-version extractor; it declares no method of its own.
package info;

public interface LibraryExtractor {}
