// Stand-in for the push service's lazy provider: get() makes the value once.
package components;

import java.util.function.Supplier;

public final class LazyProvider {
    private final Supplier<?> supplier;
    private Object value;

    public LazyProvider(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
