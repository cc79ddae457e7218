package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import galtetia.smartstepcounter.BadgeActivity;
import galtetia.smartstepcounter.ChartActivity;
import galtetia.smartstepcounter.MonthActivity;
import galtetia.smartstepcounter.R;

import app.stats.HistoryAdapter;

/**
 * One listener type serves many views. The code given at construction picks the action, so these
 * cases must match the values StepListFragment passes when it wires its views.
 */
public final class ListFragmentClickListener implements View.OnClickListener {
    public final int code ;
    public final StepListFragment fragment;

    public ListFragmentClickListener(StepListFragment stepListFragment, int i) {
        this.code = i;
        this.fragment = stepListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Codes 5 to 7 open the month picker and 10 to 11 the start-date picker. Code 0 and any
        // unlisted code, such as 12 from the end-date text, open the end-date picker.
        switch (this.code) {
            case 0:
                this.fragment.showEndDatePicker();
                return;
            case 1:
                StepListFragment stepListFragment = this.fragment;
                try {
                    // Mode 0 queries the range between the chosen start and end labels while
                    // showing a progress dialog. If starting the task throws, the exception is
                    // printed and the click does nothing.
                    new StepLoadTask(stepListFragment, 0).execute(new String[]{stepListFragment.weekLabel, stepListFragment.yearLabel});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                StepListFragment stepListFragment2 = this.fragment;
                HistoryAdapter historyAdapter = stepListFragment2.stepAdapter;
                // No chart opens while the list is unloaded or empty.
                if (historyAdapter == null || historyAdapter.items.size() <= 0) {
                    return;
                }
                AppCompatActivity g2 = stepListFragment2.getActivity();
                Intent intent = new Intent(g2, ChartActivity.class);
                // The chart receives the same slash-formatted range that the search uses.
                intent.putExtra("startDate", stepListFragment2.weekLabel);
                intent.putExtra("endDate", stepListFragment2.yearLabel);
                stepListFragment2.startActivity(intent);
                return;
            case 3:
                StepListFragment stepListFragment3 = this.fragment;
                AppCompatActivity g3 = stepListFragment3.getActivity();
                Intent intent2 = new Intent(g3, BadgeActivity.class);
                stepListFragment3.startActivity(intent2);
                return;
            case 4:
                StepListFragment stepListFragment4 = this.fragment;
                AppCompatActivity g4 = stepListFragment4.getActivity();
                Intent intent3 = new Intent(g4, MonthActivity.class);
                stepListFragment4.startActivity(intent3);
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
                StepListFragment stepListFragment5 = this.fragment;
                // 0 and 8 are View.VISIBLE and View.GONE, so this swaps the single layout for the
                // detail one.
                stepListFragment5.detailLayout.setVisibility(0);
                stepListFragment5.singleLayout.setVisibility(8);
                stepListFragment5.detailLayout.setAnimation(AnimationUtils.loadAnimation(stepListFragment5.getActivity(), R.anim.slide_in_top));
                return;
            case 9:
                StepListFragment stepListFragment6 = this.fragment;
                stepListFragment6.detailLayout.setVisibility(8);
                stepListFragment6.singleLayout.setVisibility(0);
                stepListFragment6.singleLayout.setAnimation(AnimationUtils.loadAnimation(stepListFragment6.getActivity(), R.anim.slide_in_bottom));
                // The steps are saved before the month in dateKey is reloaded, the same order used
                // when the view is first built.
                stepListFragment6.saveDailySteps();
                stepListFragment6.loadRecords(stepListFragment6.dateKey);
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
