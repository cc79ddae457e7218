/*
 * Counts steps in a sticky foreground service and keeps the day's totals in shared preferences and
 * a history database. onStartCommand picks a step detector, or the accelerometer when none exists
 * or activity recognition is not granted, then settles any day change through saveDayRecord. Each
 * sensor event goes through onSensorChanged, which first runs the goal notification and
 * syncStepData, then adds to totalStep and sessionStep; saveSteps folds those into the stored day
 * total and resets them. syncStepData and saveDayRecord move a finished day's totals into the
 * history table, and onTaskRemoved schedules a restart.
 */
package galtetia.smartstepcounter.common;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import notification.NotificationBuilder;
import permission.PermissionChecker;
import prefs.StepPrefs;
import scheduler.AlarmScheduler;
import util.StringUtils;
import tracker.StepCounterTracker;
import widget.NotificationHelper;
import widget.WidgetUpdater;

import app.pedometer.ContextHolder;
import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StatsFormatter;
import app.pedometer.StepDatabase;
import app.pedometer.StepTriggerListener;
import app.pedometer.UploadTask;

public class StepService extends Service  implements SensorEventListener {
    public RemoteViews notificationView;//노티피케이션 뷰
    public NotificationManager mNotificationManager;//노티피케이션 매니저
    public SharedPreferences preferences; //pref
    /**
     * Steps counted since the last saveSteps call; saveSteps adds them to the stored day total and
     * sets this back to 0.
     */
    public long totalStep;
    /**
     * Day total: the stored count plus pending totalStep after saveSteps, or the stored count read
     * at the start of each sensor event.
     */
    public long dbStep;
    public Sensor step_sensor;//센서 핸들
    public SensorManager sensorManager; //센서 메니져 핸들
    /**
     * Axes of the previous sampled accelerometer reading, used to measure how much x + y + z
     * changed since then.
     */
    public float lastX, lastY, lastZ; // 변화량을 계산하기 위한 변수

    /**
     * Second-precision time of the last above-threshold reading in a new second; equal times count
     * as repeats, and null marks the start of a new movement run.
     */
    public Date lastStepDate;


    public SQLiteDatabase database;

    /**
     * Speed samples of the current window, at most 13; a full window in which no sample exceeds
     * the threshold resets the movement counters.
     */
    public ArrayList accelerationSamples  = new ArrayList();  //가속 데이터

    /**
     * Flips on every step-detector event, so sessionStep grows on every other event.
     */
    public boolean toggle = false;                //2 스탭용

    /**
     * Time of the last sampled accelerometer reading; readings within 100 ms of it are skipped.
     * Set in onCreate, so the first gap is measured from service creation.
     */
    public long lastSensorTime; // 오작동 방지,. 횟수 체크용 시간

    /**
     * Limits the 15-step bonus to once per movement run; cleared when a quiet window ends the run.
     */
    public boolean callBonusApplied = false; //콜 가산 제한

    /**
     * Above-threshold readings in the current run, each from a new second; the accelerometer path
     * adds steps only once this passes 9.
     */
    public int consecutiveCount=0;

    /**
     * Lets saveSteps refresh the notification only while the screen is interactive.
     */
    public PowerManager powerManager; //파워메니져 핸들 대기상태나 화면 상태를 체크하기 위한.

    //android.screen.on
    public final ScreenReceiver screenReceiver;

    public StepService() {
        new StepTriggerListener();
        // Built once here so onDestroy can unregister the same instance that onStartCommand
        // registers.
        screenReceiver = new ScreenReceiver(10, this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug("STEP","############## onStartCommand");

        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        step_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        // Prefers a step detector at UI rate; without one, or from Android Q on without
        // ACTIVITY_RECOGNITION granted, the accelerometer is used at normal rate and
        // onSensorChanged turns its readings into steps itself.
        if( step_sensor == null ) {
            step_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, step_sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }else {

            // Activity recognition is a runtime permission only from Q on, so older versions use
            // the detector without a check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //any level >= Android Q
                //실시간 권한 체크
                int checkPermission = PermissionChecker.checkPermission(getApplicationContext(),Manifest.permission.ACTIVITY_RECOGNITION);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    step_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    sensorManager.registerListener(this, step_sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }else{
                    sensorManager.registerListener(this, step_sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }else{
                sensorManager.registerListener(this, step_sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        // Must be assigned before saveDayRecord, which reads the saved date and totals from it.
        preferences = getSharedPreferences("STEP_P", MODE_PRIVATE);
        // Settles a date change that happened while the service was not running before any new
        // event is counted.
        saveDayRecord();


        //스크린 리시버 등록(스크린온 ,오프 이벤트)
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts go to screenReceiver; onDestroy unregisters it.
        registerReceiver(screenReceiver, screenFilter);

        return Service.START_STICKY; //리스타트 전략

    }

    /**
     * Added to the stored active time by saveSteps; the accelerometer path adds elapsed seconds
     * between readings, the detector path one per two events.
     */
    public int sessionStep = 0;// this session step ticks
    /**
     * Above-threshold readings that fell in the same second as lastStepDate; five or more make the
     * next counted short-gap reading add 2 steps instead of 1.
     */
    public int repeatCount = 0;

    /**
     * Every event, whatever the sensor, first checks the goal notification and runs syncStepData,
     * so day rollover and hourly saves happen only while sensor events arrive.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        Date date = null;
        dbStep = StepPrefs.getDbSteps(preferences);
        int minstep = StepPrefs.getGoalSteps(preferences);
        // A goal or stored count of 0 skips the check; the notification is shown only while "noti"
        // is below 1, and setNotified records 1 after showing it and 0 on each day change.
        if(dbStep > 0 && minstep > 0 ) {
            if (dbStep >= minstep) {
                if(preferences.getInt("noti", 0) < 1){//지정된 스텝 이상일때
                    new NotificationHelper(getApplicationContext(), 17);
                    StepPrefs.setNotified(preferences, 1);
                }
            }
        }
        syncStepData();
        if(event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR){
            float value = event.values[0];
            try {
                boolean previousToggle = toggle;
                toggle = !previousToggle;
                // Only events whose value is exactly 1.0 count a step, while toggle flips on every
                // event; each counted step is saved at once, so totalStep is back to 0 after
                // saveSteps.
                if(value == 1.0){//걸음 수.
                    totalStep++;
                    if(!previousToggle) {
                        sessionStep++;
                    }else{
                        sessionStep = sessionStep;
                    }
                    saveSteps( sessionStep, this.totalStep);
                }
            }catch(Exception e){

            }

        }else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            // The gap is measured from the last sampled reading, not the last event, so it keeps
            // growing until a reading arrives more than 100 ms later.
            long gabOfTime = (currentTime - lastSensorTime);

            //걸음 감지 기준
            int sensorThreshold = StatsFormatter.getSensitivity(preferences);

            // A window closes once it holds 13 samples and is replaced with an empty list whether
            // or not it was quiet; only a quiet window, with no sample above the threshold, ends
            // the movement run and flushes pending steps.
            if (accelerationSamples.size() > 12) {
                boolean matchOnWalking = true;
                for(int i = 0; i < accelerationSamples.size(); i++){
                    if(( (double)accelerationSamples.get( i ) ) > sensorThreshold){
                        //한개가 이상이라면
                        matchOnWalking = false;
                        break;
                    }
                }
                accelerationSamples = new ArrayList();
                if(matchOnWalking){
                    // 모두 감도 이하
                    // save teken step and clear
                    Logger.info("STEP" ,"StepService ############ :  초기화됨");
                    callBonusApplied = false;
                    consecutiveCount = 0;
                    lastStepDate = null;
                    repeatCount = 0;

                    // Flushes only when something is pending; with totalStep 0, saveSteps would
                    // only reload the stored count.
                    if( totalStep > 0 || sessionStep > 0) {
                        saveSteps(sessionStep, this.totalStep);
                    }
                }
            }
            // Readings within 100 ms of the last sampled one are dropped entirely, including the
            // update of lastX to lastZ.
            if (gabOfTime > 100) {
                lastSensorTime = currentTime;
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Speed is the change in x + y + z per millisecond scaled by 10000: a sum change
                // of 0.5 over 200 ms gives 0.5 / 200 * 10000 = 25, which is then compared with the
                // sensitivity threshold.
                float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;
                // Samples are added only while the window holds 12 or fewer, so it reaches at most
                // 13 before the check above replaces it.
                if(accelerationSamples != null && accelerationSamples.size() <= 12){
                    accelerationSamples.add((double)speed);
                }

                //로그 남김
                String currentLog = DateLocaleUtil.getCurrentTime()+" B: " + sensorThreshold + "  S : "+ String.format("%.2f", speed) + "  C : " + consecutiveCount;

                writeLog(currentLog);

                SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    // Formatting and then parsing drops the milliseconds, so date has one-second
                    // precision and two readings in the same second compare equal.
                    date = sdfNow.parse(sdfNow.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (speed > sensorThreshold) {
                    long timeDifference =0;
                    long elapsedSeconds=0;
                    // A further above-threshold reading in the same second only counts as a repeat
                    // and adds no step.
                    if (lastStepDate != null && lastStepDate.equals(date)) {
                        repeatCount++;
                    }else{

                        if(lastStepDate != null){

                            // elapsedSeconds is whole seconds since the previous above-threshold
                            // second; it is added to sessionStep as active time.
                            timeDifference = date.getTime() - lastStepDate.getTime();
                            elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDifference);

                            sessionStep= sessionStep + (int)(elapsedSeconds);
                            Logger.info("STEP" ,"StepService : different : " + timeDifference+"  elapsedSeconds: " + elapsedSeconds);
                        }
                        lastStepDate = date;

                        consecutiveCount++;
                        // A gap over one second, after more than 9 readings in the run, adds steps
                        // for the gap: elapsedSeconds / 2 is integer division, so a 5-second gap
                        // adds 2 * 3 = 6 steps.
                        if(elapsedSeconds > 1){
                            if (consecutiveCount > 9) {
                                this.totalStep = totalStep + (Math.round(elapsedSeconds/2)*3);

                                long loggedSteps  =   (elapsedSeconds*2);
                                Logger.info("STEP" ,"StepService : 호출시간 갭(초단위) : "+ elapsedSeconds +" +걸음 수 : " + loggedSteps +"  Step: "+ totalStep);
                                String gapLog = DateLocaleUtil.getCurrentTime()+" : Call갭 : " + elapsedSeconds +" +걸음 수 : " + loggedSteps +"  Step: "+ totalStep;
                                writeLog(gapLog);
                            }
                        }else{
                            // Gaps of one second or less, once past 9 readings: the first such
                            // reading in a run also adds the one-time 15, so the 10th reading adds
                            // 15 + 1 = 16; later ones add 1, or 2 after at least 5 repeats.
                            if (consecutiveCount > 9) {

                                if (!callBonusApplied) {
                                    callBonusApplied = true;
                                    this.totalStep = this.totalStep + 15;
                                }

                                if (repeatCount >= 5) {
                                    this.totalStep = this.totalStep + 2;
                                } else {
                                    this.totalStep = this.totalStep + 1;
                                }
                                Logger.info("STEP" ,"StepService : 기준: " + sensorThreshold + "  가속도 : "+String.format("%.2f", speed) + "  움직임 지속시간(second) : " +consecutiveCount+"  Step: "+ totalStep);

                                currentLog = DateLocaleUtil.getCurrentTime()+" B: " + sensorThreshold + "  S : "+ String.format("%.2f", speed)+ "  C: " + consecutiveCount +"  DEUP: " + repeatCount + "  Step: "+ totalStep;
                                writeLog(currentLog);
                                // Repeats are counted afresh after each counted reading.
                                repeatCount = 0;
                            }
                        }
                    }
                }

                // Stored after every sampled reading, above the threshold or not, so the next
                // speed is measured against this one.
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];


            }

        }

    }

    /**
     * Logging failures are swallowed, so a database error never interrupts counting. The database
     * field is reassigned, and closed after the write, on every call. Nothing is written while the
     * logging screen has turned log inserts off.
     */
    private void writeLog(String log){
        if (!AlarmScheduler.logInsertEnabled) return;
        try {
            // DB 생성
            database = openOrCreateDatabase(StepDatabase.databasePath, MODE_PRIVATE, null);
            StepDatabase.createLogTable(database);
            StepDatabase.insertLog(database, log);
            database.close();

        } catch (Exception ignored) { }
    }



    /**
     * Runs before onStartCommand: preferences and powerManager, both needed by saveSteps, are set
     * here, and the service enters the foreground at once with the stored day count.
     */
    @Override
    public final void onCreate() {
        Logger.debug("STEP","############## onCreate");
        super.onCreate();
        preferences = getSharedPreferences("STEP_P", MODE_PRIVATE);
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        showNotification(getApplicationContext(), StepPrefs.getDbSteps(preferences));
        lastSensorTime = System.currentTimeMillis();
    }

    /**
     * Pending steps are saved before saveDayRecord, so a day change moves the final total into
     * history; errors while unregistering are swallowed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug("STEP","############## onDestroy");

        saveSteps(this.sessionStep, this.totalStep );
        saveDayRecord();

        if(mNotificationManager!=null) {
            mNotificationManager.cancelAll();
        }
        try{
            if(sensorManager != null){
                sensorManager.unregisterListener(this);
            }

            if(screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        }catch(Exception e){}
    }

    @Override
    public final IBinder onBind(Intent intent) {

        Logger.debug("STEP","############## onBind");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final boolean onUnbind(Intent intent) {

        Logger.debug("STEP", "############## onUnbind");

        return super.onUnbind(intent);
    }

    /**
     * When the app's task is removed, a one-shot RTC alarm 500 ms later starts the service again
     * through a service PendingIntent with request code 3; RTC alarms do not wake the device, so
     * the restart can wait until it is awake.
     */
    @Override
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Logger.debug("STEP", "StepService : ###### sensor service task removed ");

        // 0.5초 뒤 서비스 재시작 예약
        PendingIntent restartIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            restartIntent = PendingIntent.getService(this, 3, new Intent(this, StepService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            restartIntent = PendingIntent.getService(this, 3, new Intent(this, StepService.class), PendingIntent.FLAG_IMMUTABLE);
        }
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 500L, restartIntent);
    }



    /**
     * Rebuilds the whole foreground notification on each call: a collapsed view with the rounded
     * count and an expanded view that adds active time, distance in km and kcal from the stored
     * height and weight. startForeground with id 1001 replaces the earlier notification, and any
     * failure is swallowed so counting goes on.
     */
    public final void showNotification(Context context, long dbSteps) { //화면 보이게 함.

        try {
            mNotificationManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE);

            RemoteViews collapsedView = notificationView = new RemoteViews(context.getPackageName(), R.layout.activty_notification_for_step);
            collapsedView.setTextViewText(R.id.step_count_txt, "" + String.valueOf(Math.round(dbSteps)));
            RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.activty_notification_expanded);
            expandedView.setTextViewText(R.id.step_count_txt, String.valueOf(Math.round(dbSteps)));


            // Before S the views get a rounded drawable background; from S on they are
            // transparent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                collapsedView.setInt(R.id.step_widget_layout, "setBackgroundResource", R.drawable.bg_notification_rounded);
                expandedView.setInt(R.id.expanded_root_layout, "setBackgroundResource", R.drawable.bg_notification_rounded);
            } else {
                collapsedView.setInt(R.id.step_widget_layout, "setBackgroundColor", Color.TRANSPARENT);
                expandedView.setInt(R.id.expanded_root_layout, "setBackgroundColor", Color.TRANSPARENT);
            }

            int totalTimeSecond = StepPrefs.getTotalActiveTime(preferences);

            String activeTime = StatsFormatter.formatActiveTime(totalTimeSecond);

            String distance = StatsFormatter.formatDistance(StepPrefs.getHeight(preferences), dbSteps);
            String distanceWithUnit = distance.concat("km");

            int weight = StepPrefs.getWeight(preferences);
            int height = StepPrefs.getHeight(preferences);
            String kcalString = StatsFormatter.calculateKcal(weight, height, dbSteps);
            String kcalWithUnit = kcalString.concat("kcal");

            expandedView.setTextViewText(R.id.noti_active_time, activeTime);
            expandedView.setTextViewText(R.id.noti_distance, distanceWithUnit);
            expandedView.setTextViewText(R.id.noti_kcal, kcalWithUnit);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // Tapping brings back an existing MainActivity on top of the stack instead of stacking
            // a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent mainActivityPendingIntent;

            // From S on a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mainActivityPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                mainActivityPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // IMPORTANCE_LOW shows the notification without sound; creating a channel whose id
            // already exists on later calls only updates its name.
            NotificationChannel chan = new NotificationChannel(
                    "channel_status_bar",
                    context.getResources().getString(R.string.cont_44),
                    NotificationManager.IMPORTANCE_LOW   // 채널의 중요도를 설정합니다.
            );

            mNotificationManager.createNotificationChannel(chan);

            NotificationBuilder mBuilder = new NotificationBuilder(this, "channel_status_bar");

            mBuilder.notification.icon = R.drawable.baseline_pets_white_18;

            // Remote View 사용
            mBuilder.customContentView = collapsedView;    // 컬랩스된 노티피케이션 UI
            mBuilder.customBigContentView = expandedView; // 펼쳐진 UI
            mBuilder.contentIntent = mainActivityPendingIntent;
            mBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            mBuilder.priority = Notification.PRIORITY_HIGH;

            Notification notification = mBuilder.build();
            // FLAG_NO_CLEAR keeps the notification from being removed by clearing all
            // notifications.
            notification.flags |= Notification.FLAG_NO_CLEAR;

			startForeground(1001, notification);
        }catch (Exception e){}
    }


    /**
     * Runs on every sensor event. An empty saved date is only initialised. When the saved date
     * differs from today, the stored totals go into history for the saved date, day counters and
     * the notification flag are reset, "lsh" becomes -1 so the new day's first hour saves again,
     * and an UploadTask runs on a new thread if an upload key is stored.
     */
    private void syncStepData() {
        String savedDate = StepPrefs.getSavedDate(preferences);

        if(StringUtils.isEmpty(savedDate)) {
            StepPrefs.setSavedDate(preferences, DateLocaleUtil.getToday());
            return;
        }

        savedDate = StepPrefs.getSavedDate(preferences);
        String today = DateLocaleUtil.getToday();
        if (!today.equals(savedDate)) {
            saveStepForDate(savedDate);
            this.dbStep = 0;
            StepPrefs.setDbSteps(preferences, 0);
            StepPrefs.resetSessionData(preferences);
            StepPrefs.setSavedDate(preferences, DateLocaleUtil.getToday());
            StepPrefs.setNotified(preferences, 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lsh", -1);
            editor.commit();

            if (!StringUtils.isEmpty(StepPrefs.getUploadKey(preferences))) {
                Context mContext = getApplicationContext();
                ContextHolder contextHolder = new ContextHolder(mContext);
                UploadTask uploadTask = new UploadTask(contextHolder, 0);
                Thread thread = new Thread(uploadTask);
                thread.start();

            }
        } else {
            // Same day: the widget gets the stored count on every event; Math.toIntExact throws
            // ArithmeticException if that count exceeds the int range.
            int dbSteps = Math.toIntExact(StepPrefs.getDbSteps(preferences));
            Context mContext = getApplicationContext();
            WidgetUpdater.updateWidget(mContext, dbSteps);

            // 1시간마다 업로드 (시간이 바뀔 때마다)
            if (!StringUtils.isEmpty(StepPrefs.getUploadKey(preferences))) {
                // With an upload key stored, today's row is saved when the current hour differs
                // from "lsh", so at most once per clock hour: an event at 14:05 after one at 13:59
                // saves, a later one at 14:30 does not.
                SimpleDateFormat sdfNow = new SimpleDateFormat("HH");
                int currentHour = Integer.parseInt(sdfNow.format(new Date()));
                int lastSavedHour = preferences.getInt("lsh", -1);

                if (currentHour != lastSavedHour) {
                    saveTodaySteps();  // ★ 1시간마다 DB 저장
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("lsh", currentHour);
                    editor.commit();
                    Logger.info("STEP", "시간이 경과하여 데이터를 서버에 업로드했습니다. (현재: " + currentHour + "시)");
                }
            }
        }
    }

    /**
     * Writes the stored day total and active time for dateString: a row id above 0 is updated,
     * otherwise insertHistory adds a row; errors are swallowed.
     */
    private void saveStepForDate(String dateString){
        try {
            // DB 생성
            database = openOrCreateDatabase(StepDatabase.databasePath, MODE_PRIVATE, null);
            StepDatabase.createHistoryTable(database);
            int eventId = StepDatabase.getEventIdByDate(database, dateString); //날쟈로 PK찾기
            Logger.info("STEP", "StepService : ================ 어제 최종 STEP DB처리 ==== 년/월/일: "+dateString+"    PK: "+ eventId);

            if(eventId>0){
                StepDatabase.updateHistory(database, eventId, StepPrefs.getDbSteps(preferences), StepPrefs.getTotalActiveTime(preferences));
            }else{
                StepDatabase.insertHistory(database, StepPrefs.getDbSteps(preferences), StepPrefs.getTotalActiveTime(preferences));
            }
            database.close();
        } catch (Exception ignored) {}
    }

    /**
     * Folds pending counts into the stored totals: a stored 1200 plus totalStep 30 gives dbStep
     * 1230 under "ts", and sessionStep is added to the active time under "tat". With no pending
     * steps it only reloads the stored count. Either way both pending counters return to 0, and
     * the notification is refreshed only while the screen is interactive.
     */
    private void saveSteps(int sessionStep, long totalStep) {
        long dbSteps = StepPrefs.getDbSteps( preferences );
        if (totalStep > 0) {
            //년월일 데이터 저장.
            this.dbStep = totalStep + dbSteps;

            int totalTimeSecond = StepPrefs.getTotalActiveTime(preferences);
            int dbTimeSecond = totalTimeSecond + sessionStep;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("ts", this.dbStep);
            editor.putInt("tat", dbTimeSecond);//누적시킴.
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, unlike the commit calls in syncStepData.
            editor.apply();
            Logger.info("STEP", "StepService : dbStep : " + dbSteps + "  totStep : " + this.totalStep + "  총 : "+ this.dbStep);
            String currentLog = DateLocaleUtil.getCurrentTime() + " dbStep: " + dbSteps + "  totStep : " + this.totalStep + "  총 : " + this.dbStep;
            writeLog(currentLog);

            this.totalStep = 0L;
            this.sessionStep = 0;
        } else {
            this.dbStep = dbSteps; //db이전 상태 복구
            this.totalStep = 0L;
            this.sessionStep = 0;
        }
        if(powerManager.isInteractive()) {
            showNotification( getApplicationContext(), this.dbStep);
        }

    }

    /**
     * Called from onStartCommand and onDestroy. A first run only stores today's date; a changed
     * date moves the saved day's totals into history and clears every counter, in memory and in
     * preferences; the same date saves today's row through saveTodaySteps.
     */
    private void saveDayRecord(){
        Logger.debug("STEP", "StepService : ================ saveStep() : today :" + StepPrefs.getSavedDate(preferences));
        if( StringUtils.isEmpty(StepPrefs.getSavedDate(preferences)) ) {
            StepPrefs.setSavedDate(preferences, DateLocaleUtil.getToday());
        }else {
            String savedDate = StepPrefs.getSavedDate(preferences);
            String today = DateLocaleUtil.getToday();

            if (!today.equals(savedDate)) {
                saveStepForDate(savedDate);
                this.dbStep = 0;
                this.totalStep = 0;
                this.sessionStep = 0;
                StepPrefs.setDbSteps(preferences, 0);
                StepPrefs.resetSessionData(preferences);
                StepPrefs.setSavedDate(preferences, DateLocaleUtil.getToday());
                StepPrefs.setNotified(preferences, 0);

            } else {
                saveTodaySteps();
            }
        }
    }

    /**
     * Same update-or-insert as saveStepForDate but for today's date, followed by a widget update
     * and a StepCounterTracker refresh; these follow the database write inside one try, so a
     * database failure skips them too.
     */
    private void saveTodaySteps(){
        String today = DateLocaleUtil.getToday();
        try {
            // DB 생성
            database = openOrCreateDatabase(StepDatabase.databasePath, MODE_PRIVATE, null);
            StepDatabase.createHistoryTable(database);
            int eventId = StepDatabase.getEventIdByDate(database, today); //날쟈로 PK찾기
            Logger.debug("STEP", "StepService : ================ 오늘 최종 STEP DB처리 ==== 년/월/일: "+today+"    PK: "+ eventId);
            if(eventId>0){
                StepDatabase.updateHistory(database, eventId, StepPrefs.getDbSteps(preferences), StepPrefs.getTotalActiveTime(preferences));
            }else{
                StepDatabase.insertHistory(database, StepPrefs.getDbSteps(preferences), StepPrefs.getTotalActiveTime(preferences));
            }
            database.close();
            int dbSteps = Math.toIntExact(StepPrefs.getDbSteps(preferences));
            Context mContext = getApplicationContext();
            WidgetUpdater.updateWidget(mContext, dbSteps);

            StepCounterTracker stepCounterTracker = new StepCounterTracker(this);
            stepCounterTracker.refresh();
        } catch (Exception ignored) {}
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        return;
    }
}
