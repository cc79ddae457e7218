/*
 * Refreshes the home-screen widgets from the count stored under "ts".
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import prefs.StepPrefs;

/** Home-screen widget showing today's step count; StepService keeps it current. */
public class StepWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are ignored because updateWidget looks up every placed widget itself. The
        // stored long count is narrowed to int.
        WidgetUpdater.updateWidget(context, (int) StepPrefs.getSteps(context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE)));
    }
}
