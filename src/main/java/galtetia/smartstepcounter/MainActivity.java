/*
 * Runs the main screen: a single container swaps between TodayFragment, SettingsFragment and
 * StepListFragment, and a daily report dialog shows today's steps, distance, active time and
 * calories when the activity is launched or re-launched with the "REPORT" action. The history page
 * comes only through an interstitial load, during which touches are blocked and a progress dialog
 * is shown, with InterstitialLoadCallback receiving the result; openHistoryFragment is static and
 * takes the activity as its argument. On creation it also preloads the exit dialog's banner,
 * schedules the report alarm when "dr" is set, and sends a consent request.
 */
package galtetia.smartstepcounter;

import prefs.StepPrefs;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.ow;

import j5.n0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import o5.w_2;

import app.ui.AdInitListener;
import app.ui.BackPressHandler;
import app.ui.ConsentFailureListener;
import app.ui.ConsentUpdateListener;
import app.ui.InterstitialLoadCallback;
import app.ui.MainDialogClickListener;
import app.ui.SettingsFragment;
import app.ui.StepListFragment;
import app.ui.TodayFragment;

import scheduler.AlarmScheduler;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StatsFormatter;
import app.pedometer.StepDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * Same "STEP_P" preferences that Loggingctivity reads and writes.
     */
    public SharedPreferences prefs;
    public AdView adView;
    /**
     * Shown while an interstitial loads for the history page.
     */
    public Dialog progressDialog;
    public InterstitialAd interstitialAd;

    /**
     * Today's totals, filled by loadDailyReport before showDailyReport reads them.
     */
    public int stepCount = 0;
    public int activeTime = 0;
    public static final int DEFAULT_VALUE = (0);

    /**
     * Kept from onCreate; its canRequestAds result decides whether the guarded ads initialization
     * runs.
     */
    public n0_2 consentInfo;
    public final AtomicBoolean adInitialized = new AtomicBoolean(false); // 초기 1회만 Mobile 광고 초기화

    /**
     * Created on the first report and reused after that; onDestroy destroys its banner and
     * dismisses it.
     */
    public Dialog reportDialog;
    /**
     * Built in onCreate with its banner loading straight away.
     */
    public Dialog exitDialog;

    /**
     * On Android 13 and later loadLocale runs before applyLocale wraps the context; earlier
     * versions attach it unchanged.
     */
    @Override
    public final void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DateLocaleUtil.loadLocale(base);
            super.attachBaseContext(DateLocaleUtil.applyLocale(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("STEP_P", Activity.MODE_PRIVATE);

        // 전체 레이아웃
        RelativeLayout seMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        // The progress dialog is prepared once: untitled, with a transparent background, and not
        // dismissed by a touch outside it.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 2));
        // Mobile Ads is initialized here without conditions, before any consent request is made.
        MobileAds.initialize(this, new AdInitListener(3));

        /////////////////////////////////////////////////////////////////////////////////
        // AD PART LOAD
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);

        // getWindow is checked for null before the transparent background is set.
        if (exitDialog.getWindow() != null)
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The exit dialog's banner starts loading at creation, before the dialog is ever shown.
        adView = exitDialog.findViewById(R.id.ad_view_exit);
        adView.loadAd(new AdRequest.Builder().build());
        // AD PART LOAD End
        /////////////////////////////////////////////////////////////////////////////////

        // 프래그먼트 초기화
        openTodayFragment();

        // Notification EXTRA NAME 체크
        Intent extrasIntent = getIntent();
        // A "REPORT" action extra marks a launch from the daily report notification.
        String actionExtra = extrasIntent.getStringExtra("action");
        if (actionExtra != null) // Notification (Daily report)
            if (actionExtra.equals("REPORT")) { // 데일리 리포트 Notification
                // Above Android 9 the notification with the passed id is cancelled, then every
                // notification of the app.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    int id = extrasIntent.getIntExtra("NOTIFICATION_ID", 0);
                    nm.cancel(id); // 취소
                    nm.cancelAll(); // 모든 알림 제거
                }
                // The report appears only when today has a positive step count.
                loadDailyReport();
            }

        // 데일리 리포트 알람 등록
        if (prefs.getBoolean("dr", false)) {
            // The daily report alarm is registered again on every creation while "dr" is true.
            AlarmScheduler.scheduleReport(this);
        }

        // Google Mobile Ads 동의 정보 요청
        w_2 params = new w_2(19);
        n0_2 consentInformation = (n0_2) ((j5.i0_2) j5.b_2.a(this).C).zza_2();
        consentInfo = consentInformation;
        ConsentUpdateListener successListener = new ConsentUpdateListener(9, this);
        ConsentFailureListener errorListener = new ConsentFailureListener(5);
        synchronized (consentInformation.c) {
            consentInformation.d = true;
        }
        j5.b_2 consentClient = consentInformation.b;
        // A request task built from this activity, the params and both listeners is passed to an
        // Executor taken from the client. Right after queuing it, canRequestAds is checked, and
        // getAndSet on adInitialized lets the guarded initialization run at most once per activity
        // instance.
        ow requestTask = new ow(consentClient, this, params, successListener, errorListener);
        ((Executor) consentClient.y).execute(requestTask);
        // 광고 요청이 가능하면 최초 1회만 모바일 광고 초기화
        if (consentInfo.canRequestAds() && !adInitialized.getAndSet(true))
            MobileAds.initialize(this, new AdInitListener(5));

    }

    /**
     * Returns to the today page.
     */
    public void vibrationLayoutClicked(View view) {
        openTodayFragment();
    }

    // 전면광고 로드 후 히스토리 페이지 표시
    public void historyLayoutClicked(View view) {
        // 락걸어서 중복 요청 금지
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Touches stay blocked and, unless the activity is finishing, the progress dialog is shown
        // while the interstitial loads; InterstitialLoadCallback gets this activity to act on the
        // result.
        if (!MainActivity.this.isFinishing())
            progressDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.banner_fullscreen_id), adRequest, new InterstitialLoadCallback(MainActivity.this));

    }


    // 설정 페이지
    public void settingLayoutClicked(View view) {

        SettingsFragment fragment = new SettingsFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(fragment);
        // Each page replaces the current one without adding a back-stack entry.
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();

    }

    @Override
    public final void onDestroy() {
        // The exit banner is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        // The report dialog and its banner go with the activity.
        if (reportDialog != null) {
            ((AdView) reportDialog.findViewById(R.id.adview_report)).destroy();
            reportDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getStringExtra("action");
        Logger.log("STEP", "MainActivity onNewIntent (action) : " + action);
        // Handles a report notification tapped while the activity is already running; unlike
        // onCreate, it does not cancel any notification.
        if (action != null)
            if (action.equals("REPORT")) { // 데일리 리포트 Notification
                // 데일리 리포트 띄움
                loadDailyReport();
            }
    }

    @Override
    public final void onPause() {
        // The exit banner pauses and resumes with the activity.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Opens the history database, makes sure its table exists, reads today's steps and active time
     * into the fields, and shows the report only for a positive count, so 0 steps shows nothing.
     * Read errors are caught first, so the database is closed after them too.
     */
    public final void loadDailyReport() {
        SQLiteDatabase database = openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        StepDatabase.createHistoryTable(database);
        try {
            stepCount = StepDatabase.getTodaySteps(database);
            activeTime = StepDatabase.getTodayActiveTime(database);
            if (stepCount > 0)
                showDailyReport();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        database.close();
    }

    /**
     * 전면광고 호출되는 fragment
     */
    public static void openHistoryFragment(MainActivity mainActivity) {

        // Same replacement as the other pages, but driven from outside through the activity passed
        // in.
        StepListFragment fragment = new StepListFragment();

        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(fragment);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();

    }

    public final void openTodayFragment() {
        TodayFragment fragment = new TodayFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(fragment);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    public final void showDailyReport() {
        try {
            if (reportDialog == null) {
                reportDialog = new Dialog(this);
                // requestWindowFeature must come before setContentView, or the window rejects it,
                // so it is asked only of a new dialog; a reused one keeps it.
                reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The layout is set on every call, so a reused dialog gets fresh views for the lookups
            // below.
            reportDialog.setContentView(R.layout.dialog_daily_report);

            reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            reportDialog.setCanceledOnTouchOutside(false);
            reportDialog.setCancelable(false);

            TextView step_count_txt = (TextView) reportDialog.findViewById(R.id.step_count_txt);
            TextView distance_unit = (TextView) reportDialog.findViewById(R.id.distance_unit);
            TextView today_distance = (TextView) reportDialog.findViewById(R.id.today_distance);
            TextView active_time = (TextView) reportDialog.findViewById(R.id.active_time);
            TextView burn_kcal = (TextView) reportDialog.findViewById(R.id.burn_kcal);

            // 버튼이나 이미지뷰 열기 위해 사용(클릭이벤트)
            AdView adView = reportDialog.findViewById(R.id.adview_report);
            ImageView btnExit = reportDialog.findViewById(R.id.img_exit);
            // AD View
            AdInitListener adListener = new AdInitListener(4);
            // Mobile Ads is initialized again right before the report banner loads.
            MobileAds.initialize(this, adListener);
            adView.loadAd(new AdRequest.Builder().build());

            // 걸음수
            step_count_txt.setText(String.valueOf(stepCount));

            // Unit type 0 shows kilometres and any other value miles, both worked out from the
            // stride and the step count.
            if (StepPrefs.getUnitType(prefs) == 0) {
                distance_unit.setText(getResources().getString(R.string.cont_27_1));
                today_distance.setText(StatsFormatter.formatDistanceKm(StepPrefs.getStride(prefs), stepCount));
            } else {
                distance_unit.setText(getResources().getString(R.string.cont_27_2));
                today_distance.setText(StatsFormatter.formatDistanceMiles(StepPrefs.getStride(prefs), stepCount));
            }
            // 걸음시간
            active_time.setText(StatsFormatter.formatActiveTime(activeTime));

            // 칼로리
            burn_kcal.setText(StatsFormatter.formatCalories(StepPrefs.getWeight(prefs), StepPrefs.getStride(prefs), stepCount));
            // The confirm and exit buttons both get a MainDialogClickListener, with codes 0 and 1.
            Button btnConfirm = reportDialog.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new MainDialogClickListener(MainActivity.this, 0));
            btnExit.setOnClickListener(new MainDialogClickListener(MainActivity.this, 1));

            // The dialog is not shown while the activity is finishing or when it is already
            // showing; any error while building it is printed.
            if (!MainActivity.this.isFinishing()) {
                if (reportDialog != null && !reportDialog.isShowing())
                    reportDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
