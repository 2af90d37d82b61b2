// Stand-in for the push service's step that takes a registrar's component factories.
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    List getComponentsFor(ComponentRegistrar registrar);
}
