// Stand-in for the push service's app object: the default app, made once, with its component
// container holding the four registrars.
package appcore;

import androidx.appcompat.widget.k4_2;

import app.core.ProxyDispatcher;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

public final class AppInstance {
    private static AppInstance defaultApp;

    public final k4_2 container;

    private AppInstance(k4_2 container) {
        this.container = container;
    }

    public static synchronized AppInstance getDefault() {
        if (defaultApp == null) {
            defaultApp = new AppInstance(new k4_2(new ProxyDispatcher(0), new ExecutorsRegistrar(),
                    new TransportRegistrar(), new FirebaseInstallationsRegistrar(), new FirebaseMessagingRegistrar()));
        }
        return defaultApp;
    }
}
