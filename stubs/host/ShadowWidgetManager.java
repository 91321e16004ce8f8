package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Host stand-in: Robolectric's widget manager drops updateAppWidget(ComponentName, RemoteViews),
 * which the clock uses; this hands the views on to each widget of that provider, as a home screen
 * does. It also lets the home screen delete a widget, which Robolectric's lacks.
 * robolectric.properties registers it.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {
    /** The ids the home screen has deleted; they no longer count as the provider's. */
    public final Set<Integer> deleted = new HashSet<>();

    @Implementation
    protected int[] getAppWidgetIds(ComponentName provider) {
        // Unlike Robolectric's own shadow, which returns every id bound to the provider, ids in
        // deleted are left out here.
        return Arrays.stream(super.getAppWidgetIds(provider)).filter(id -> !deleted.contains(id)).toArray();
    }

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
