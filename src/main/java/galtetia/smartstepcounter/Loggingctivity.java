/*
 * Shows a live step log and counts steps in the foreground while the background StepService is
 * stopped. onCreate stops the service and picks the step detector, or the accelerometer when the
 * detector is absent or, on Android 10 and later, ACTIVITY_RECOGNITION is not granted. Each sensor
 * event in onSensorChanged checks the daily goal, writes the previous day's total into the history
 * table when the saved date changes, and adds steps through addSteps. addSteps commits the count
 * to the shared preferences and refreshes the ongoing status-bar notification. readLogClicked
 * replaces the live text with the stored rows of TB_SMART_STEP_LOG and pauses event handling until
 * initClicked, and onDestroy starts StepService again in the foreground.
 */
package galtetia.smartstepcounter;

import prefs.StepPrefs;

import notification.NotificationBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import util.StringUtils;

import galtetia.smartstepcounter.common.StepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import widget.NotificationHelper;

import app.ui.DelayedPostRunnable;

import scheduler.AlarmScheduler;

import app.pedometer.DateLocaleUtil;
import app.pedometer.StatsFormatter;
import app.pedometer.StepDatabase;

/**
 * The activity is its own sensor listener: onResume registers it and onPause and onDestroy
 * unregister it, so events arrive only while the screen is in the foreground.
 */
@SuppressLint("NewApi")
public class Loggingctivity extends Activity implements SensorEventListener {

    // 로그 디비 객체
    public SQLiteDatabase database;


    // 걸음수 표시용 TextView
    public TextView stepCountView;

    /**
     * Shows logBuffer and is rewritten in full after every sensor event and after the log is read
     * or cleared.
     */
    public TextView logTextView;

    // SharedPreference (걸음수, 걸음날짜, 걸음수 등록 여부)
    public SharedPreferences prefs;


    //Object for step Alert module
    public NotificationManager notificationManager;
    /**
     * Both notification fields are overwritten on every addSteps call with views holding the
     * current count.
     */
    public RemoteViews notificationViews;

    // 현재 걸음수
    public long stepCount;

    // 자동스크롤 설정
    public boolean autoScroll = true;

    // 로그 읽기 여부
    public boolean isReadingLog = false;

    // 로그 Buffer
    public StringBuffer logBuffer;
    /**
     * Only bound in onCreate; the autoscroll work is handed to DelayedPostRunnable together with
     * this activity.
     */
    public ScrollView logScrollView;
    /**
     * Holds the last log query; readLogClicked closes it in its finally block, and delLogClicked
     * closes it again when it is set.
     */
    public Cursor cursor;
    // 각각의 센서들 선언
    public SensorManager sensorManager;
    /**
     * Either the step detector or the accelerometer, chosen once in onCreate; onResume registers
     * whichever it is, and onSensorChanged branches on the type of the event's sensor.
     */
    public Sensor sensor;
    /**
     * Time of the last accepted accelerometer sample; samples arriving 100 ms or less after it are
     * skipped and leave it unchanged.
     */
    public long lastTime;

    /**
     * Axes of the previous accepted accelerometer sample; they start at 0, so the first accepted
     * sample is measured against a zero sum.
     */
    public float lastX;
    public float lastY;
    public float lastZ;

    /**
     * Two-digit second ("ss") of the last above-threshold sample that opened a new second; a match
     * means another sample in that same second.
     */
    public String lastSecond = "";
    /**
     * Extra above-threshold samples that fell in an already seen second; it goes back to 0 only
     * after steps are added, so before that it keeps growing across seconds.
     */
    public int repeatCount = 0;
    /**
     * Cleared together with consecutiveCount when a full speed window holds no value above the
     * threshold, so the next walk earns the 15-step bonus again.
     */
    public boolean firstNotified = false; // -> 15보 추가 되었는지 여부 체크용
    /**
     * Counts seconds that had at least one above-threshold sample; it only rises, and goes back to
     * 0 only through a quiet speed window.
     */
    public int consecutiveCount = 0; // 연속적으로 임계값을 넘는 카운트

    /**
     * Raw list of boxed Double speeds; it grows to at most 13 entries and is checked and replaced
     * by an empty list on the next accelerometer event.
     */
    public ArrayList accelHistory = new ArrayList();

    /**
     * On Android 13 and later the base context is wrapped by DateLocaleUtil.applyLocale before it
     * is attached, and loadLocale runs afterwards; earlier versions attach the context unchanged.
     */
    @Override
    public final void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            super.attachBaseContext(DateLocaleUtil.applyLocale(base));
            // Locale 로드 (세팅값이 없으면 기본 locale 사용)
            DateLocaleUtil.loadLocale(base);
        } else {
            super.attachBaseContext(base);

        }
    }

    // 로그 삭제
    public void delLogClicked(View view) {

        // 로그 Clear
        logBuffer = new StringBuffer();
        // Any cursor left from an earlier read is closed before the table is emptied.
        if (cursor != null)
            cursor.close();
        try {
            // Removes every row of the log table; a failure is only printed, and the view is still
            // cleared below.
            database.execSQL("DELETE FROM TB_SMART_STEP_LOG ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        logTextView.setText(logBuffer.toString());
    }

    // 로그 DB 기록 시작/중지 전환 후 서비스 재시작
    public void initClicked(View view) {
        // 로그 Clear
        logBuffer = new StringBuffer();
        logTextView.setText("");
        autoScroll = true;
        // Setting isReadingLog back to false lets onSensorChanged handle events again after
        // readLogClicked had paused it.
        isReadingLog = false;
        // logInsertEnabled is a static flag on AlarmScheduler, so the toggle is visible to other
        // code; the service is stopped and started again afterwards.
        if (AlarmScheduler.logInsertEnabled) {
            // 로그 기능 여부
            AlarmScheduler.logInsertEnabled = false;
            Toast.makeText(Loggingctivity.this, "LOG DB INSERT : 중지 ", Toast.LENGTH_SHORT).show();

        } else {
            // 로그 기능 여부
            AlarmScheduler.logInsertEnabled = true;
            Toast.makeText(Loggingctivity.this, "LOG DB INSERT : 시작", Toast.LENGTH_SHORT).show();
        }
        // 서비스 종료하기
        Intent intent = new Intent(Loggingctivity.this,
                StepService.class);
        // The service is stopped first and then started in the foreground, whichever way the flag
        // was toggled.
        stopService(intent);
        // 서비스 다시시작
        startForegroundService(intent);

    }

    // 자동 스크롤 끄기
    public void initScrollviewClicked(View view) {
        // Only switches autoscroll off; initClicked is the only place that turns it back on.
        autoScroll = false;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    //액티비티가 생성될 때 호출됨
    @SuppressLint("NewApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loggingctivity);

        //레이아웃 매핑

        logTextView = (TextView) findViewById(R.id.logingTxt);

        stepCountView = (TextView) findViewById(R.id.step_count_txt);

        // 백그라운드 서비스 죽이기
        try {
            // 서비스 종료하기
            Intent intent = new Intent(Loggingctivity.this,
                    StepService.class);
            // The background service is stopped while this activity counts steps itself; onDestroy
            // starts it again, and a failure here is printed and setup continues.
            stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 걸음수 및 걸음시간 등록하기 위한 정보 호출
        prefs = getSharedPreferences("STEP_P", Activity.MODE_PRIVATE);


        // Seeds lastTime so that the first accelerometer sample is timed from the moment the
        // activity was created.
        lastTime = System.currentTimeMillis();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // 센서 종류로는 STEP_DETECTOR를 사용한다.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        // 스텝감지기(STEP_DETECTOR)가 없거나 권한이 없다면 가속도 센서로 대체
        if (sensor == null) {
            Toast.makeText(this, "No Step Detect Sensor. Using Accelerometer", Toast.LENGTH_SHORT).show();
            // Without a step detector the accelerometer is used instead and a toast says so.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the step detector is kept only with ACTIVITY_RECOGNITION
            // granted; without it the accelerometer is used and no toast is shown.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }

        // Must exist before the first sensor event, because every event appends to it.
        logBuffer = new StringBuffer();

        // 데이터베이스 열기
        database = openOrCreateDatabase(StepDatabase.databasePath, Activity.MODE_PRIVATE, null);

        logScrollView = (ScrollView) findViewById(R.id.scrollView);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The listener is removed and the log database closed before StepService is restarted in
        // the foreground, undoing the stop in onCreate.
        sensorManager.unregisterListener(Loggingctivity.this);
        database.close();

        Intent intent = new Intent(Loggingctivity.this,
                StepService.class);
        stopService(intent);

        startForegroundService(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The listener is removed when the activity leaves the foreground and added again in
        // onResume.
        sensorManager.unregisterListener(this);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // SENSOR_DELAY_NORMAL sets the delivery rate; accelerometer samples are further thinned to
        // those more than 100 ms apart in onSensorChanged.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        simple.format(date);

        // The stored count is reloaded on each event, so stepCount follows the preferences that
        // addSteps and the date rollover write.
        stepCount = StepPrefs.getStepCount(prefs);
        // While stored log rows are shown, events are ignored entirely, including the goal check
        // and the date rollover.
        if (isReadingLog == false) {
            int goal = StepPrefs.getGoal(prefs);
            // The goal notification fires when the stored count reaches a positive goal and the
            // "noti" value is below 1, e.g. goal 10000 with 10000 steps; setNotified(prefs, 1)
            // follows, and the date rollover sets it back to 0.
            if (prefs.getInt("noti", 0) < 1) {
                if (stepCount > 0 && goal > 0 && stepCount >= goal) {
                    new NotificationHelper(getApplicationContext(), 17);
                    StepPrefs.setNotified(prefs, 1);
                }
            }

            // 날짜가 바뀌면 지난 날짜의 걸음수를 기록하고 초기화함.
            if (StringUtils.isEmpty(StepPrefs.getSavedDate(prefs))) {
                // 오늘날짜로 처음 Set (초기화 불필요)
                StepPrefs.setSavedDate(prefs, DateLocaleUtil.getToday());
            } else {
                // 지난 날짜가 존재할경우 (날짜 변경 되었을 경우 감지)
                String savedDate = StepPrefs.getSavedDate(prefs);

                // 날짜가 변경되었다면 기록 후 초기화
                if (DateLocaleUtil
                        .getToday().equals(savedDate) == false) {

                    // The database is reopened and the history table made sure to exist before the
                    // previous day's total is written; any error is swallowed, and the count is
                    // still reset below. E.g. savedDate is yesterday with 8000 stored steps: that
                    // date's row is updated or a new row inserted, then the count becomes 0 and
                    // today's date is saved.
                    try {
                        // 지난 날짜에 몇걸음을 걸었는지를 저장.
                        database.close();
                        database = openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
                        StepDatabase.createHistoryTable(database);

                        // 해당 날짜의 ID값을 찾고
                        int eventId = StepDatabase.getEventIdByDate(database, savedDate);
                        // A positive id means a history row for savedDate already exists and is
                        // updated; zero or less leads to an insert.
                        if (eventId > 0)
                            StepDatabase.updateHistory(database, eventId, StepPrefs.getStepCount(prefs), StepPrefs.getSavedActiveTime(prefs));
                        else // 해당 날짜의 ID 값이 없다면 새로 insert
                            StepDatabase.insertHistory(database, StepPrefs.getStepCount(prefs), StepPrefs.getSavedActiveTime(prefs));
                    } catch (Exception ex) {

                    }


                    // 걸음수 초기화
                    stepCount = 0;
                    // The count is zeroed in memory and in the preferences before savedDate is
                    // replaced by today, so the rollover runs once per change of date.
                    StepPrefs.setStepCount(prefs, 0);
                    StepPrefs.commit(prefs);
                    StepPrefs.setSavedDate(prefs,
                            DateLocaleUtil.getToday());

                    // 만보 알림 여부 초기화
                    StepPrefs.setNotified(prefs, 0);
                }
            }


            // Every detector event is logged, but only a value of exactly 1.0 adds a step.
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                // 값이 1이면 걸음수 1보 증가
                float steps = event.values[0];
                logBuffer.append(DateLocaleUtil.getCurrentTime() + "  StepDetector 값 : " + String.valueOf(steps) + "\n");
                if (steps == 1.0f) {
                    addSteps(1);
                    logBuffer.append(DateLocaleUtil.getCurrentTime() + "  Sensor.TYPE_STEP_DETECTOR :Step Count : " + String.valueOf(steps) + "\n");
                }
                logTextView.setText(logBuffer.toString());
                // The buffer is dropped after being shown once it passes 10,000 characters, so the
                // next event starts an empty log.
                if (logBuffer.length() > 10000) {
                    logBuffer = new StringBuffer();
                }
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentTime = System.currentTimeMillis();


                // Milliseconds since the last accepted sample; skipped events do not move
                // lastTime, so a gap of 100 ms or less keeps being measured from the same sample.
                long gabOfTime = (currentTime - lastTime);

                int threshold = StatsFormatter.getThreshold(prefs);
                boolean allBelowThreshold = true;
                // Once 13 speeds are held, the window is checked; if none is above the threshold,
                // the 15-step bonus and the run of seconds are reset. The list is replaced either
                // way, e.g. 13 speeds all at or below the threshold reset both.
                if (accelHistory.size() > 12) {
                    for (int i = 0; i < accelHistory.size(); i++) {
                        if ((double) accelHistory.get(i) > threshold) {
                            allBelowThreshold = false;
                            break;
                        }
                    }
                    accelHistory = new ArrayList();
                    if (allBelowThreshold) {
                        logBuffer.append(" ####:  10개 수집해서 초기화됨" + "\n");
                        firstNotified = false;
                        consecutiveCount = 0;
                    }
                }

                // Second of the minute as two digits, used to group above-threshold samples by
                // second.
                SimpleDateFormat formatSec = new SimpleDateFormat("ss");
                String currentSecond = formatSec.format(new Date());


                // 100ms 이하 간격은 무시
                if (gabOfTime > 100) {
                    lastTime = currentTime;

                    float x = event.values[0];
                    float y = event.values[1];
                    // The speed below is the change in the sum of the three axes divided by the
                    // elapsed milliseconds and scaled by 10000; e.g. sums 9.8 then 12.8 over 200
                    // ms give 3.0 / 200 * 10000 = 150.
                    float z = event.values[2];

                    // 중력 까지 나옴
                    double speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;

                    // A speed is kept only while the window holds 12 or fewer entries, so it tops
                    // out at 13 and is evaluated on the next event.
                    if (accelHistory != null && accelHistory.size() <= 12) {
                        accelHistory.add(speed);
                    }

                    logBuffer.append(DateLocaleUtil.getCurrentTime() + " 임계값:" + threshold + "  가속도:" + String.format("%.2f", speed) + "  지속:" + consecutiveCount + "\n");
                    if (speed > threshold) { // 가속도가 임계값보다 크면 집중해서 걸음 세기 시작

                        //시간이 바뀌지 않으면 반복횟수 증가
                        if (lastSecond.equals(currentSecond)) {
                            // Another above-threshold sample in the same second only raises
                            // repeatCount.
                            repeatCount++;
                        } else {
                            lastSecond = currentSecond;
                            // The first above-threshold sample of a new second counts as one
                            // signal.
                            consecutiveCount++;// 하나의 큰 신호임.
                            //10번이 넘도록 임계값 초과시에는 연속적인걷기로 판단,
                            if (consecutiveCount > 9) {
                                // From the tenth signal on, each new second adds steps: 15 at once
                                // the first time, then 2 when at least five repeats built up since
                                // the last addition, else 1. E.g. reaching ten signals with
                                // repeatCount 6 adds 15 + 2 = 17.
                                if (!firstNotified) {
                                    firstNotified = true;
                                    addSteps(15);
                                }
                                if (repeatCount >= 5) {
                                    addSteps(2); // 같은 초에 5번 이상 잡히면 2보 가산
                                } else {
                                    addSteps(1);
                                }
                                logBuffer.append(DateLocaleUtil.getCurrentTime() + " 임계값:" + threshold + " 스탭중복:" + repeatCount + "      STEP:" + stepCount + "\n");
                                // Repeats restart only after steps are added, so before the tenth
                                // signal they pile up across seconds.
                                repeatCount = 0;
                            }

                        }
                    }

                    // The axes are saved only for accepted samples, so each speed compares two
                    // accepted samples, apart from the first, which compares against zero.
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }
                logTextView.setText(logBuffer.toString());
                if (logBuffer.length() > 10000) {
                    logBuffer = new StringBuffer();
                }
            }
            // Shows the count held in the preferences, which addSteps has just committed.
            stepCountView.setText(String.valueOf(StepPrefs.getStepCount(prefs)));


            // Scrolling is handed to a DelayedPostRunnable on a new thread, with a Handler created
            // here on the thread that delivers sensor events.
            if (autoScroll) {
                Handler delayHandler = new Handler();
                Thread delayThread = new Thread(new DelayedPostRunnable(this, delayHandler, 0));
                delayThread.start();
            }
        }
    }

    /**
     * Adds to the in-memory count, commits it to the preferences, then rebuilds the status-bar
     * notification with the new total. Any notification error is silently dropped, and before
     * Android 8.0 the views are built but nothing is posted.
     */
    public final void addSteps(int steps) {
        stepCount += steps;
        // 걸음수를 증가함.
        StepPrefs.setStepCount(this.prefs, stepCount);
        StepPrefs.commit(this.prefs);


        long thisStepCount = stepCount;
        Context appContext = getApplicationContext();
        try {
            notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationViews = new RemoteViews(appContext.getPackageName(),
                    R.layout.activty_notification_for_step);
            notificationViews.setTextViewText(R.id.step_count_txt, ""
                    + String.valueOf(Math.round(thisStepCount)));
            Intent intent = new Intent(appContext, MainActivity.class);

            final String CHANNEL_ID = "channel_status_bar";
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            // 컨텐츠 클릭시 걸음수 PAGE로 이동
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added; the request code is 1001 in that branch and 0 otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
                pendingIntent = PendingIntent.getActivity(appContext, 1001, intent, flags);
            } else {
                pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists updates it rather than failing, so this
                // can run on every step.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        appContext.getResources().getString(R.string.cont_44),
                        NotificationManager.IMPORTANCE_LOW);
                // This local shadows the field; the notify call below goes through the field set
                // at the top of the method.
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                builder.showWhen = false;
                builder.notification.icon = R.drawable.baseline_pets_white_18;
                builder.contentIntent = pendingIntent;
                builder.customContentView = notificationViews;
                Notification notification = builder.build();
                // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                int NOTIFICATION_ID = 1001;  // Notification ID to allow for future updates
                this.notificationManager.notify(NOTIFICATION_ID, notification);
            }

        } catch (Exception ex) {

        }

    }

    // 로그 읽기
    public void readLogClicked(View view) {
        // Live sensor handling and autoscroll are switched off so that incoming events do not
        // overwrite the stored rows; initClicked switches handling back on.
        isReadingLog = true;
        autoScroll = false;


        logBuffer = new StringBuffer();
        logTextView.setText("");
        // Reads the _contents column of every row into logBuffer, one row per line; the cursor is
        // closed in finally even when the query fails.
        try {

            // 기록된 로그 확인.
            // Read the data
            cursor = database
                    .rawQuery(
                            "SELECT  _contents FROM TB_SMART_STEP_LOG",
                            null);
            // Display the data
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    logBuffer.append(cursor.getString(0) + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        logTextView.setText(logBuffer.toString());

        // Scrolling is started here through DelayedPostRunnable with 1 as its last argument, even
        // though autoScroll was just switched off.
        Handler delayHandler = new Handler();
        Thread delayThread = new Thread(new DelayedPostRunnable(this, delayHandler, 1));
        delayThread.start();
    }

}
