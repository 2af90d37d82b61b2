// Stand-in for the push service's component factory.
package components;

import androidx.appcompat.widget.k4_2;

public interface InstanceFactory {
    Object createComponent(k4_2 container);
}
