// Stand-in for the push service's component container: it makes every component of its
// registrars once, in order, and hands them out by type.
package androidx.appcompat.widget;

import com.google.firebase.components.ComponentRegistrar;

import components.InstanceFactory;
import components.RegistrarProcessor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class k4_2 {
    private final List<Object> components = new ArrayList<>();

    public k4_2(RegistrarProcessor processor, ComponentRegistrar... registrars) {
        for (ComponentRegistrar registrar : registrars) {
            for (Object factory : processor.getComponentsFor(registrar)) {
                components.add(((InstanceFactory) factory).createComponent(this));
            }
        }
    }

    /** The components of the given type, in the order they were made. */
    public Set g(Class<?> type) {
        Set<Object> found = new LinkedHashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(component);
            }
        }
        return found;
    }
}
