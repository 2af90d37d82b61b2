// Stand-in for the push service's component registrar: the factories of its components.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
