/*
 * Single click-listener class for the step list screen, where the code picks the action. Actions
 * include the date pickers for each range end and for the month, a range search, and opening the
 * chart, badge or month screens. Others expand or collapse the detail panel. StepListFragment
 * creates one instance per view with a fixed code, and every action reads or updates that
 * fragment's fields.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import galtetia.smartstepcounter.BadgeActivity;
import galtetia.smartstepcounter.ChartActivity;
import galtetia.smartstepcounter.MonthActivity;
import galtetia.smartstepcounter.R;

import app.stats.HistoryAdapter;

public final class ListFragmentClickListener implements View.OnClickListener {
    /**
     * Codes 10 and 11 open the start picker. Code 0 and any code above 11 (12 is used) open the
     * end picker. Codes 5 to 7 open the month picker.
     */
    public final int code ;
    public final StepListFragment fragment;

    public ListFragmentClickListener(StepListFragment stepListFragment, int code) {
        this.code = code;
        this.fragment = stepListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0:
                this.fragment.showEndDatePicker();
                return;
            case 1:
                try {
                    // Range search: StepLoadTask mode 0 takes the start label, then the end label
                    // in that order, and shows a progress dialog while it runs.
                    new StepLoadTask(fragment, 0).execute(new String[]{fragment.startDateLabel, fragment.endDateLabel});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                HistoryAdapter historyAdapter = fragment.stepAdapter;
                // The chart opens only when the last load produced at least one item; a null
                // adapter or an empty list makes the click do nothing.
                if (historyAdapter == null || historyAdapter.items.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), ChartActivity.class);
                intent.putExtra("startDate", fragment.startDateLabel);
                intent.putExtra("endDate", fragment.endDateLabel);
                fragment.startActivity(intent);
                return;
            case 3:
                fragment.startActivity(new Intent(fragment.getActivity(), BadgeActivity.class));
                return;
            case 4:
                fragment.startActivity(new Intent(fragment.getActivity(), MonthActivity.class));
                return;
            case 5:
                this.fragment.showMonthPicker();
                return;
            case 6:
                this.fragment.showMonthPicker();
                return;
            case 7:
                this.fragment.showMonthPicker();
                return;
            case 8:
                // Swaps the single layout for the detail one.
                fragment.detailLayout.setVisibility(View.VISIBLE);
                fragment.singleLayout.setVisibility(View.GONE);
                fragment.detailLayout.setAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_top));
                return;
            case 9:
                fragment.detailLayout.setVisibility(View.GONE);
                fragment.singleLayout.setVisibility(View.VISIBLE);
                fragment.singleLayout.setAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom));
                // Collapsing returns to the month view: daily steps are saved, then the month in
                // dateKey is reloaded, replacing any range results in the list.
                fragment.saveDailySteps();
                fragment.loadRecords(fragment.dateKey);
                return;
            case 10:
                this.fragment.showStartDatePicker();
                return;
            case 11:
                this.fragment.showStartDatePicker();
                return;
            default:
                this.fragment.showEndDatePicker();
                return;
        }
    }
}
