/*
 * Routes clicks on the chart screen to a ChartActivity, using a mode fixed at construction. The
 * mode picks one action: close the screen, switch to a 7-day or 30-day period, step the period
 * forward or back, or just redraw.
 */
package app.ui;

import android.view.View;

import galtetia.smartstepcounter.ChartActivity;

public final class ChartClickListener implements View.OnClickListener {
    public final int mode;
    public final ChartActivity activity;

    public ChartClickListener(ChartActivity chartActivity, int mode) {
        this.mode = mode;
        this.activity = chartActivity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 6 are handled; any other value falls to default, which only redraws with the
        // current period.
        switch (mode) {
            case 0: {
                int marker = ChartActivity.initMarker;
                this.activity.finish();
                return;
            }
            case 1: {
                int marker = ChartActivity.initMarker;
                ChartActivity chartActivity = this.activity;
                // The period is set first, then the range, then the chart is drawn, so drawChart
                // runs last and uses the period and range set just before it.
                chartActivity.setPeriodDays(7);
                chartActivity.updateRange();
                chartActivity.drawChart();
                return;
            }
            case 2: {
                int marker = ChartActivity.initMarker;
                ChartActivity chartActivity = this.activity;
                chartActivity.setPeriodDays(30);
                chartActivity.updateRange();
                chartActivity.drawChart();
                return;
            }
            case 3: {
                int marker = ChartActivity.initMarker;
                // Modes 3 and 4 behave alike and pass true; modes 5 and 6 both pass false.
                this.activity.movePeriod(true);
                return;
            }
            case 4: {
                int marker = ChartActivity.initMarker;
                this.activity.movePeriod(true);
                return;
            }
            case 5: {
                int marker = ChartActivity.initMarker;
                this.activity.movePeriod(false);
                return;
            }
            case 6: {
                int marker = ChartActivity.initMarker;
                this.activity.movePeriod(false);
                return;
            }
            default: {
                int marker = ChartActivity.initMarker;
                this.activity.drawChart();
                return;
            }
        }
    }
}
