/*
 * Started services run only when place, run or runServices is called, not on their own as they do
 * on Android.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dratedex.clockbluesaphir.bluesaphir.R;
import com.dratedex.clockbluesaphir.bluesaphir.watch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: plays the home screen that holds the clock widget, and the part of Android that
 * runs the services the app starts (each created once, then started for each start; destroyed
 * when stopped). Robolectric does neither by itself.
 */
public class HomeScreen {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /** The running services, by class name. */
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public int widgetId;
    private int startId = 0;

    /** Places the widget (watch.onUpdate runs), then runs the services it started. */
    public void place() {
        widgetId = widgets.createWidget(watch.class, R.layout.widget);
        runServices();
    }

    /**
     * Deletes a widget as Android does: its id leaves the provider, then watch.onDeleted runs.
     * Returns the status the app asked the process to exit with, an exit stopped here, or null.
     */
    public Integer remove(int id) {
        ((ShadowWidgetManager) widgets).deleted.add(id);
        Integer[] exit = {null};
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes while the exit trap is in place.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // On Android System.exit ends the process; here the exit is stopped, its status is
                // kept and a SecurityException is thrown, which remove catches so the test goes
                // on.
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        } catch (SecurityException e) {
            if (exit[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(host);
        }
        return exit[0];
    }

    /** The widget as the home screen shows it. */
    public View widget() {
        return widgets.getViewFor(widgetId);
    }

    /** Lets the main looper run for the given time, then runs the services started meanwhile. */
    public void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        runServices();
    }

    /** Runs each service start and stop that the app asked for, in order, as Android would. */
    @SuppressWarnings("unchecked")
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service =
                    services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }
}
