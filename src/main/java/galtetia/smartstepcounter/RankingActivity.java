/*
 * Shows a three-tab ranking screen of step counts fetched from a ranking server, with an adaptive
 * banner ad at the bottom. onCreate builds the views and a progress dialog, then sends a signed
 * HTTP request whose callback is an ActivityHolder bound to this activity. The static displayData
 * turns the server's rows into three ranked lists (today, yesterday, high score) and binds one
 * list to each RecyclerView. Because displayData reads sp and all three RecyclerViews, those
 * fields must be set before the request is enqueued, and it touches views, so it needs the main
 * thread. The current device's yesterday rank can also award a one-time top-3 badge.
 */
package galtetia.smartstepcounter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StatsFormatter;
import app.stats.RankingAdapter;
import app.stats.RankingEntry;
import app.ui.AdInitListener;
import app.ui.SignedHeaderInterceptor;

import androidx.appcompat.app.AppCompatActivity;

import callback.ActivityHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import prefs.StepPrefs;

import util.StringUtils;

import tracker.StepCounterTracker;

import widget.WidgetUpdater;

public class RankingActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public SharedPreferences sp;
    public TabHost tabHost;
    public Dialog dialog;
    public LinearLayoutManager linearLayoutManager;
    public LinearLayoutManager linearLayoutManager2;
    /**
     * Yesterday's rows, bound to recyclerView2 through recyclerViewAdapter; on failure it holds a
     * single empty placeholder row.
     */
    public final ArrayList<RankingEntry> entryArrayList = new ArrayList<>();
    /**
     * Today's rows, bound to recyclerView3 through dailyRankingAdapter.
     */
    public final ArrayList<RankingEntry> dailyEntryArrayList = new ArrayList<>();
    /**
     * High-score rows, bound to recyclerView through recyclerViewAdapter2.
     */
    public final ArrayList<RankingEntry> personalEntryArrayList = new ArrayList<>();
    public RankingAdapter dailyRankingAdapter;
    public RankingAdapter recyclerViewAdapter;
    public RankingAdapter recyclerViewAdapter2;
    public RecyclerView recyclerView;
    public RecyclerView recyclerView3;
    public RecyclerView recyclerView2;
    public AdView mAdView;
    public FrameLayout adContainerView;

    /**
     * Splits each server row into per-day entries, files them by date, ranks each list and
     * attaches new adapters to the three RecyclerViews; with isSuccess false it shows a single
     * empty row in each list instead. rankingEntries is only read when isSuccess is true.
     */
    public static void displayData(RankingActivity rankingActivity, ArrayList<RankingEntry> rankingEntries, boolean isSuccess) {

        ArrayList<RankingEntry> todayRows, highScoreRows;

        // These start as aliases of the activity's own lists so the failure branch writes straight
        // into them.
        todayRows = rankingActivity.dailyEntryArrayList;
        highScoreRows = rankingActivity.personalEntryArrayList;

        if (isSuccess) {
            ArrayList<RankingEntry> yesterdayRows;
            yesterdayRows = new ArrayList<>();
            // On success they are rebound to fresh lists, and the results are copied into the
            // activity's lists only after sorting and ranking.
            todayRows = new ArrayList<>();
            highScoreRows = new ArrayList<>();
            String deviceId;
            // Used only to find this device among yesterday's ranked rows for the badge check.
            deviceId = StepPrefs.getDeviceId(rankingActivity.sp);
            for (int i = 0; i < rankingEntries.size(); i++) {
                RankingEntry rankingData, rankingData2, rankingData3, rankingDataForHighscore;
                rankingData = rankingEntries.get(i);
                String[] tagArrData;
                String[] avatarArrData;
                String[] stepsArrData;
                // rankingData2 takes the part at index 0 and rankingData3 the part at index 1;
                // which of them is today or yesterday is decided later by comparing their tag with
                // the dates.
                rankingData2 = new RankingEntry();
                rankingData3 = new RankingEntry();
                rankingDataForHighscore = new RankingEntry();
                // Each field holds "/"-separated values: [0] and [1] per day, [2] the high score
                tagArrData = rankingData.tag.split("/");
                avatarArrData = rankingData.avatar.split("/");
                stepsArrData = rankingData.steps.split("/");
                if (tagArrData.length > 0) {
                    rankingData2.tag = tagArrData[0];
                }
                if (tagArrData.length > 1) {
                    rankingData3.tag = tagArrData[1];
                }
                if (avatarArrData.length > 0)
                    rankingData2.avatar = avatarArrData[0];
                if (avatarArrData.length > 1)
                    rankingData3.avatar = avatarArrData[1];
                if (stepsArrData.length > 0)
                    rankingData2.steps = stepsArrData[0];
                if (stepsArrData.length > 1)
                    rankingData3.steps = stepsArrData[1];

                rankingData2.name = rankingData.name;
                rankingData3.name = rankingData.name;
                rankingData2.deviceId = rankingData.deviceId;
                rankingData3.deviceId = rankingData.deviceId;

                rankingData2.localeCode = rankingData.localeCode;

                rankingData3.localeCode = rankingData.localeCode;

                // A high-score row is made only when all three fields have at least three parts.
                // For example, tag "2024-05-01/2024-04-30" has two parts, so that row gets no
                // high-score entry.
                if (tagArrData.length > 2 && avatarArrData.length > 2 && stepsArrData.length > 2) {
                    rankingDataForHighscore.tag = tagArrData[2];
                    rankingDataForHighscore.avatar = avatarArrData[2];
                    rankingDataForHighscore.steps = stepsArrData[2];

                    rankingDataForHighscore.name = rankingData.name;

                    rankingDataForHighscore.deviceId = rankingData.deviceId;
                    rankingDataForHighscore.localeCode = rankingData.localeCode;

                    // The distance suffix is cont_27_1 when the distance unit setting is 0, and
                    // cont_27_2 for any other value.
                    if (StepPrefs.getDistanceUnit(rankingActivity.sp) == 0) {
                        rankingDataForHighscore.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[2]))
                                + rankingActivity.getResources().getString(R.string.cont_27_1);
                    } else {
                        rankingDataForHighscore.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[2]))
                                + rankingActivity.getResources().getString(R.string.cont_27_2);
                    }

                    highScoreRows.add(rankingDataForHighscore);


                }

                // Long.parseLong throws NumberFormatException for a step part that isn't a whole
                // number, and that propagates out of displayData. Without a second step part the
                // second day gets no distance.
                if (StepPrefs.getDistanceUnit(rankingActivity.sp) == 0) {
                    rankingData2.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[0])) + rankingActivity.getResources().getString(R.string.cont_27_1);
                    if (stepsArrData.length > 1)
                        rankingData3.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[1]))
                                + rankingActivity.getResources().getString(R.string.cont_27_1);
                } else {
                    rankingData2.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[0])) + rankingActivity.getResources().getString(R.string.cont_27_2);
                    if (stepsArrData.length > 1)
                        rankingData3.distance = StatsFormatter.formatDistance(StepPrefs.getStepLength(rankingActivity.sp), Long.parseLong(stepsArrData[1]))
                                + rankingActivity.getResources().getString(R.string.cont_27_2);
                }

                Logger.log("PEDOMETER_API", "│ Region:  " + i + ")->" + rankingData.localeCode);

                // Today is formatted as yyyy-MM-dd in the default locale, so a row's tag must use
                // that same form to match.
                String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                if (todayDate.equals(rankingData2.tag)) {
                    todayRows.add(rankingData2);
                }

                String date;
                // Both day parts are compared with both today and yesterday, so the server may put
                // the days in either order. A part matching neither date is dropped, and if both
                // parts carry the same date, both entries land in that day's list.
                date = DateLocaleUtil.getYesterdayAndLog();
                if (date.equals(rankingData3.tag)) {
                    yesterdayRows.add(rankingData3);
                }
                date = DateLocaleUtil.getYesterdayAndLog();
                if (date.equals(rankingData2.tag)) {
                    yesterdayRows.add(rankingData2);
                }

                todayDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                if (todayDate.equals(rankingData3.tag)) {
                    todayRows.add(rankingData3);
                }

            }


            // Each list is ordered by RankingEntry.SORT_KEY, and rank is then the position plus
            // one. For example, three sorted rows get ranks "1", "2" and "3".
            Collections.sort(todayRows, RankingEntry.SORT_KEY);
            Collections.sort(yesterdayRows, RankingEntry.SORT_KEY);
            Collections.sort(highScoreRows, RankingEntry.SORT_KEY);

            for (int i = 0; i < todayRows.size(); i++) {
                todayRows.get(i).rank = String.valueOf(i + 1);
            }
            for (int i = 0; i < yesterdayRows.size(); i++) {
                yesterdayRows.get(i).rank = String.valueOf(i + 1);
                // Only a yesterday rank of 1 to 3 for this device's id can trigger a badge.
                if(yesterdayRows.get(i).deviceId .equals( deviceId)){
                    int rank;

                    rank = i + 1;
                    if(rank <=3){
                        SharedPreferences sharedPreferences = rankingActivity.getSharedPreferences("badge_pref", Context.MODE_PRIVATE);
                        String badgeKey;
                        String rankTitle="";
                        String rankMessage="";
                        // Each of the three ranks has its own key in "badge_pref". The flag is set
                        // before the badge is shown, so reaching the same rank again on a later
                        // day shows nothing.
                        badgeKey = StringUtils.concat(rank,"badge_rank_");
                        if (rank == 1) {
                            rankTitle = rankingActivity.getResources().getString(R.string.b_4);

                        } else if (rank == 2) {
                            rankTitle = rankingActivity.getResources().getString(R.string.b_5);

                        } else if (rank == 3) {
                            rankTitle = rankingActivity.getResources().getString(R.string.b_6);
                        }

                        // Award each top-3 badge only once
                        if (!sharedPreferences.getBoolean(badgeKey, false)) {
                            sharedPreferences.edit().putBoolean(badgeKey, true).apply();

                            if (rank == 1) {
                                rankMessage = rankingActivity.getResources().getString(R.string.b_7);
                            } else if (rank == 2) {
                                rankMessage = rankingActivity.getResources().getString(R.string.b_8);
                            } else if (rank == 3) {
                                rankMessage = rankingActivity.getResources().getString(R.string.b_9);
                            }
                            WidgetUpdater.showBadge(rankingActivity,rankTitle,rankMessage, String.valueOf(rank));

                        }
                    }


                }
            }
            for (int i = 0; i < highScoreRows.size(); i++) {
                highScoreRows.get(i).rank = String.valueOf(i + 1);
            }


            // addAll appends to whatever these lists already hold, and each list gets a new
            // adapter.
            rankingActivity.entryArrayList.addAll(yesterdayRows);
            rankingActivity.recyclerViewAdapter = new RankingAdapter(rankingActivity.entryArrayList, rankingActivity, false);
            rankingActivity.dailyEntryArrayList.addAll(todayRows);
            rankingActivity.dailyRankingAdapter = new RankingAdapter(rankingActivity.dailyEntryArrayList, rankingActivity, false);
            rankingActivity.personalEntryArrayList.addAll(highScoreRows);
            rankingActivity.recyclerViewAdapter2 = new RankingAdapter(rankingActivity.personalEntryArrayList, rankingActivity, false);
        } else {
            // Failed
            RankingEntry rankingData = new RankingEntry("", "", "", "", "","");
            if (rankingActivity.entryArrayList != null)
                rankingActivity.entryArrayList.add(rankingData);
            rankingActivity.recyclerViewAdapter = new RankingAdapter(rankingActivity.entryArrayList, rankingActivity, true);
            if (todayRows != null)
                todayRows.add(rankingData);
            rankingActivity.dailyRankingAdapter = new RankingAdapter(todayRows, rankingActivity, true);
            if (highScoreRows != null)
                highScoreRows.add(rankingData);
            rankingActivity.recyclerViewAdapter2 = new RankingAdapter(highScoreRows, rankingActivity, true);
        }
        // High score goes to recyclerView, yesterday to recyclerView2 and today to recyclerView3.
        // Adapters are created in both branches, so all three are set before these calls.
        rankingActivity.recyclerView.setAdapter(rankingActivity.recyclerViewAdapter2);
        rankingActivity.recyclerView2.setAdapter(rankingActivity.recyclerViewAdapter);
        rankingActivity.recyclerView3.setAdapter(rankingActivity.dailyRankingAdapter);
        rankingActivity.recyclerViewAdapter.notifyDataSetChanged();
        rankingActivity.dailyRankingAdapter.notifyDataSetChanged();
        rankingActivity.recyclerViewAdapter2.notifyDataSetChanged();
    }

    public void onBtnExitClicked(View v) {

        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up the ad, tracker, preferences, lists, progress dialog and tabs, and starts the
        // ranking request. Its fields are assigned in the order displayData needs them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        adContainerView = findViewById(R.id.ad_view_container);
        // Ad setup is wrapped so that any exception there is ignored and the rest of the screen
        // still builds.
        try {
            if(!isFinishing()){
                MobileAds.initialize(this, new AdInitListener(7));

                mAdView = new AdView(this);
                mAdView.setAdUnitId(getString(R.string.banner_ad_id));
                adContainerView.addView(mAdView);
                loadBannerAd();


            }
        }catch (Exception e){
        }
        StepCounterTracker tracker;
        tracker = new StepCounterTracker(this);
        // Starts a StepCounterTracker bound to this activity as soon as the screen is created.
        tracker.start();
        // sp is assigned before the request is enqueued, because displayData reads the device id,
        // distance unit and step length from it.
        sp = getSharedPreferences("STEP_P", MODE_PRIVATE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView2 = findViewById(R.id.recycler_view2);
        linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        linearLayoutManager2 = new LinearLayoutManager(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView2.setLayoutManager(linearLayoutManager2);

        // A borderless, transparent progress dialog that can't be closed by tapping outside it. It
        // is shown only while the activity isn't finishing.
        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_progress_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);

        if(!isFinishing()){
            dialog.show();
        }
        tabHost = findViewById(R.id.tabHost);
        LinearLayout firstLayout = findViewById(R.id.first_layout);
        LinearLayout secondLayout = findViewById(R.id.second_layout);
        // recyclerView3 is looked up before the request is enqueued, since displayData sets an
        // adapter on it.
        recyclerView3 = findViewById(R.id.recycler_view3);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(RecyclerView.VERTICAL);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        LinearLayout thirdLayout = findViewById(R.id.third_layout);
        long currentTimeSeconds;
        String currentTimeSecondsStr, signature;
        // The request is signed with the current Unix time in seconds and a signature computed
        // from that same string; the interceptor receives both.
        currentTimeSeconds = System.currentTimeMillis() / 1000;

        currentTimeSecondsStr = String.valueOf(currentTimeSeconds);

        signature = StatsFormatter.createSignature(currentTimeSecondsStr);


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS) // 연결 시간 제한 15초
                .readTimeout(15, TimeUnit.SECONDS)    // 서버 응답 대기 15초
                .addInterceptor(new SignedHeaderInterceptor(0,currentTimeSecondsStr,signature))
                .build();


        String rankUrl = "https://ranking.example/pedometer/get_rank.php";

        Request request = new Request.Builder()
                .url(rankUrl )
                .build();
        Logger.log("PEDOMETER_API", "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        Logger.log("PEDOMETER_API", "│ signature :"+signature);
        Logger.log("PEDOMETER_API", "│ call URL: "+rankUrl);


        // The call runs asynchronously, and its result is delivered to an ActivityHolder holding
        // this activity, so the tab setup below runs without waiting for the reply.
        okHttpClient.newCall(request).enqueue(new ActivityHolder(20,this));


        // Three tabs are added in order with the titles cont_16_3, cont_16_2 and cont_16_1;
        // setup() has to come before addTab.
        tabHost.setup();
        TabHost.TabSpec ts1 = tabHost.newTabSpec("tab1");
        ts1.setContent(R.id.first_layout);
        ts1.setIndicator(getResources().getString(R.string.cont_16_3));
        tabHost.addTab(ts1);



        TabHost.TabSpec ts2 = tabHost.newTabSpec("tab2");
        ts2.setContent(R.id.second_layout);
        ts2.setIndicator(getResources().getString(R.string.cont_16_2));
        tabHost.addTab(ts2);

        TabHost.TabSpec ts3 = tabHost.newTabSpec("tab3");
        ts3.setContent(R.id.third_layout);
        ts3.setIndicator(getResources().getString(R.string.cont_16_1));
        tabHost.addTab(ts3);


        tabHost.getTabWidget().setStripEnabled(false);
        tabHost.getTabWidget().setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);

        // Index 2 selects the third tab (third_layout), so it is the one shown first.
        tabHost.setCurrentTab(2);

        // Colours each tab's title text with color_18; the loop covers every tab in the widget,
        // three here.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.color_18));
        }
    }
    /**
     * Sizes an anchored adaptive banner to the ad container's width in dp and starts loading it.
     * mAdView and adContainerView must already be set.
     */
    public final void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Get the default display.
        Display display = getWindowManager().getDefaultDisplay();

// Calculate the width of the ad from the ad container.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

// If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels are converted to dp by dividing by density and truncating. For example, 1080 px
        // at density 2.75 gives 392.7, so adWidth is 392.
        int adWidth = (int) (adWidthPixels / density);

// Get adaptive ad size and set it on the ad view.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(RankingActivity.this, adWidth);
        mAdView.setAdSize(adSize);

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);


    }
}
