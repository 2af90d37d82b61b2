// Stand-in for the text-field library's value transformer; it declares no method of its own.
package textfield;

public interface ValueTransformer {}
