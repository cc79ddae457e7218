package widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.format.NumberFormatter;
import galtetia.smartstepcounter.BadgeActivity;
import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.RankingActivity;

/** Pushes today's count to the home-screen step widgets, and announces a new rank badge. */
public class WidgetUpdater {

    /** Shows the count on every placed StepWidgetProvider widget. */
    public static void updateWidget(Context context, int steps) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, StepWidgetProvider.class));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_steps);
        views.setTextViewText(R.id.widget_steps_txt, NumberFormatter.format(steps));
        manager.updateAppWidget(ids, views);
    }

    /** Asks with the badge's title and message; OK opens the badge, marked new, in BadgeActivity. */
    public static void showBadge(RankingActivity activity, String title, String message, String rank) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(activity, BadgeActivity.class);
                    intent.putExtra("badgeId", rank);
                    intent.putExtra("is_new_badge", true);
                    activity.startActivity(intent);
                })
                .show();
    }
}
