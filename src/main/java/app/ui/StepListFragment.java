/*
 * Builds the step history screen from fragment_list and wires each button to a
 * ListFragmentClickListener code. It also sets up an adaptive banner ad and starts the first month
 * load. Picker dialogs return through DateSetListener, which writes the chosen dates back into
 * this fragment's labels and text views. Loads run in StepLoadTask, which replaces stepAdapter and
 * calls updateEmptyState to switch between the list and the empty layout. prefs, calendar,
 * database, dateKey, monthLabel and the range labels are inherited.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

import galtetia.smartstepcounter.R;

import app.pedometer.DateLocaleUtil;
import app.stats.HistoryAdapter;

/**
 * Step history screen. It shows a month list keyed by dateKey and a search range from
 * startDateLabel to endDateLabel, both filled through StepLoadTask.
 */
public class StepListFragment extends StepFragment {
    /**
     * Expand and collapse clicks leave only one of detailLayout and singleLayout visible;
     * nonContentLayout takes the list's place when a load finds no rows.
     */
    public LinearLayout nonContentLayout, detailLayout, singleLayout;
    public ImageView monthPickerIcon, emptyPickerIcon, expandArrow, collapseArrow, monthViewIcon;
    public ListView listView;
    /**
     * Recreated and filled on each StepLoadTask run in the background; the chart button reads it
     * to decide whether there is data to chart.
     */
    public HistoryAdapter stepAdapter;
    public TextView dateText, totalSpentText;
    public TextView startDateText, endDateText;
    public FrameLayout adContainer;

    /**
     * Created only when the activity is not finishing during onCreateView; loadBannerAd needs it
     * to exist.
     */
    public AdView bannerAd;

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.fragment_list, container, false);

        dateText = v.findViewById(R.id.textDate);
        totalSpentText = (TextView) v.findViewById(R.id.totSpentTxt);
        adContainer = v.findViewById(R.id.ad_view_container);

        startDateText = v.findViewById(R.id.textDateFrom);
        endDateText = v.findViewById(R.id.textDateTo);

        // Both range ends start on the same day from calendar, so the first search covers a single
        // day unless a picker changes one end.
        dateText.setText(periodLabel);
        startDateText.setText(DateLocaleUtil.formatCalendarDate(prefs, calendar));
        endDateText.setText(DateLocaleUtil.formatCalendarDate(prefs, calendar));
        startDateLabel = DateLocaleUtil.formatSlashDate(calendar);
        endDateLabel = DateLocaleUtil.formatSlashDate(calendar);

        listView = v.findViewById(R.id.list);
        nonContentLayout = v.findViewById(R.id.nonContentLayout);

        monthPickerIcon = v.findViewById(R.id.imageView3);
        emptyPickerIcon = v.findViewById(R.id.imageViewNon);
        monthViewIcon = v.findViewById(R.id.month_img_view);

        expandArrow = v.findViewById(R.id.imageArrow);
        collapseArrow = v.findViewById(R.id.imageArrowUp);

        detailLayout = v.findViewById(R.id.detailLayout);
        singleLayout = v.findViewById(R.id.singleLayout);

        LineChart chartView = v.findViewById(R.id.stepChart);

        monthViewIcon.setOnClickListener(new ListFragmentClickListener(this, 4));

        Button tabLogBtn = (Button) v.findViewById(R.id.tab_log_btn);
        tabLogBtn.setAlpha((float) 1.0);

        TextView tabLogTxt = (TextView) v.findViewById(R.id.tab_log_txt);
        tabLogTxt.setTypeface(tabLogTxt.getTypeface(), Typeface.BOLD);
        tabLogTxt.setAlpha((float) 1.0);

        // ad view setup
        try {
            // Ad setup is skipped for a finishing activity, and any Exception inside it is
            // swallowed so the rest of the view setup still runs.
            if (!getActivity().isFinishing()) {

                MobileAds.initialize(getActivity(), new AdInitListener(2));

                bannerAd = new AdView(getActivity());
                bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_id));
                adContainer.addView(bannerAd);
                // The new view has not been laid out yet at this point, so loadBannerAd falls back
                // to the screen width.
                loadBannerAd();
            }
        } catch (Exception e){
        }

        // picker setup
        dateText.setOnClickListener(new ListFragmentClickListener(this, 5));
        monthPickerIcon.setOnClickListener(new ListFragmentClickListener(this, 6));
        emptyPickerIcon.setOnClickListener(new ListFragmentClickListener(this, 7));

        // extend list icon
        expandArrow.setOnClickListener(new ListFragmentClickListener(this, 8));

        // collapse list icon
        collapseArrow.setOnClickListener(new ListFragmentClickListener(this, 9));

        // start date text
        v.findViewById(R.id.textDateFrom).setOnClickListener(new ListFragmentClickListener(this, 10));

        // start date picker
        v.findViewById(R.id.imgFromView).setOnClickListener(new ListFragmentClickListener(this, 11));

        // end date text
        v.findViewById(R.id.textDateTo).setOnClickListener(new ListFragmentClickListener(this, 12));

        // end date picker
        v.findViewById(R.id.imgToView).setOnClickListener(new ListFragmentClickListener(this, 0));

        // search for specific period
        v.findViewById(R.id.searchImgView).setOnClickListener(new ListFragmentClickListener(this, 1));

        v.findViewById(R.id.chart_btn_view).setOnClickListener(new ListFragmentClickListener(this, 2));

        v.findViewById(R.id.badge_btn_view).setOnClickListener(new ListFragmentClickListener(this, 3));

        stepAdapter = new HistoryAdapter(getActivity());
        listView.setAdapter(stepAdapter);

        listView.setOnItemClickListener(new ListItemClickListener(0));

        // saveDailySteps runs before each month reload on this screen (here, on collapse, and
        // after permissions), so keep that order in any new reload path.
        saveDailySteps();
        loadRecords(dateKey);

        return v;

    }

    /**
     * Shows nonContentLayout instead of the list when isEmpty is true, and the list otherwise;
     * StepLoadTask calls it after each load.
     */
    public static void updateEmptyState(StepListFragment stepListFragment, boolean isEmpty) {
        if (isEmpty) {
            stepListFragment.nonContentLayout.setVisibility(View.VISIBLE);
            stepListFragment.listView.setVisibility(View.GONE);
        } else {
            stepListFragment.nonContentLayout.setVisibility(View.GONE);
            stepListFragment.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a mode-1 StepLoadTask for one year/month key, which queries from that month's first
     * to its last day without a progress dialog; a failure to start is printed and ignored.
     */
    public final void loadRecords(String yearMonth) {
        try {
            new StepLoadTask(this, 1).execute(new String[]{yearMonth});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The ads SDK takes the width in dp: for example, a 1080 px screen at density 2.75 gives
        // (int)(1080 / 2.75) = 392.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

        // The size must be set before loadAd, because an AdView cannot load without an ad size.
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

    }

    /**
     * Opens a spinner-style date dialog seeded with calendar's date; the choice goes through
     * DateSetListener code 0 into startDateText and startDateLabel.
     */
    public final void showStartDatePicker() {
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth ,
                new DateSetListener(0, this),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // calendar 숨기기
        pickerDialog.getDatePicker().setCalendarViewShown(false);

        // calendar 테두리 없애기
        pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        pickerDialog.show();
    }

    /**
     * Same dialog as the start picker but with DateSetListener code 1, so the result fills
     * endDateText and endDateLabel; it also opens at calendar's date, not at the current end
     * label.
     */
    public final void showEndDatePicker() {
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth ,
                new DateSetListener(1, this),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // calendar 숨기기
        pickerDialog.getDatePicker().setCalendarViewShown(false);

        // calendar 테두리 없애기
        pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        pickerDialog.show();
    }

    /**
     * Seeded with today's date rather than calendar; the result goes through DateSetListener code
     * 2, which sets dateKey and reloads the list.
     */
    public final void showMonthPicker() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DateSetListener(2, this),
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));


        pickerDialog.getDatePicker().setCalendarViewShown(false);
        pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // hide the day spinner so only year and month can be picked
        int daySpinnerId = getResources().getIdentifier("day", "id", "android");
        // getIdentifier returns 0 when the platform has no such id, and then the day spinner stays
        // visible.
        if (daySpinnerId > 0) {
            pickerDialog.getDatePicker().findViewById(daySpinnerId).setVisibility(View.GONE);
        }

        pickerDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1004 is handled. The steps are saved and the list reloaded when the
        // first two results are granted. The reload uses the month in monthLabel, not dateKey.
        if (requestCode == 1004) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveDailySteps();
                loadRecords(monthLabel);
            }
        }
    }
}
