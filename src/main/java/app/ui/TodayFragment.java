/*
 * Shows today's steps, goal progress, distance, active time and calories, and redraws them from
 * the step preferences on every sensor event. onCreateView() picks the step detector or the
 * accelerometer, binds the views and creates a uid if none is stored. It then draws the counter,
 * animated when "snp" is true, starts a StepCounterTracker, the banner ad and StepService, and
 * shows a guide dialog when notifications are off. The sensor's values are never read; events only
 * trigger a redraw from prefs. onResume() registers the listener and onPause() and onStop()
 * unregister it.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.common.StepService;

import app.anim.AnimatorUpdateListener;
import app.format.NumberFormatter;
import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StatsFormatter;
import app.pedometer.StepDatabase;
import prefs.StepPrefs;
import util.StringUtils;
import tracker.StepCounterTracker;

import java.util.Iterator;
import java.util.UUID;

public class TodayFragment extends StepFragment implements SensorEventListener {
   public TextView stepText;
   public TextView stepCountText;
   public TextView stepInfoText;
   public TextView goalText;
   public TextView distanceText;
   public TextView distanceUnitText;
   public TextView activeTimeText;
   public TextView burnKcalText;
   public ImageView todayImage;
   public ImageView toggleButton;
   public ImageView stepperImage;
   public LinearLayout goalArriveLayout;
   public TextView percentText;
   public SensorManager sensorManager;
   /**
    * Set in onCreateView() to the step detector or the accelerometer fallback, and registered
    * again by onResume().
    */
   public Sensor stepSensor;
   /**
    * Created only when the activity is not finishing; loadBanner() needs both this and adContainer
    * to be set.
    */
   public AdView adView;
   public FrameLayout adContainer;

   // Reads the fragment arguments.
   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Bundle arguments = getArguments();
      if(arguments != null) {
         arguments.getString("param1");
         getArguments().getString("param2");
      }
   }

   // Builds the today screen: sensor, views, ads, step service and guide dialog.
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      Intent intent;
      boolean isRunning;

      // Uses the step detector when the device has one and falls back to the accelerometer
      // otherwise. Below API 29 with a step detector present, nothing is registered here; onResume()
      // registers the listener later.
      sensorManager = (SensorManager) this.getActivity().getSystemService(Context.SENSOR_SERVICE);
      stepSensor =
              sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
      if(stepSensor == null) {
         stepSensor =
                 sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
         sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

         // Without ACTIVITY_RECOGNITION granted this falls back to the accelerometer at normal
         // rate. Only a granted permission keeps the step detector, at UI rate.
         if(ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
            stepSensor =
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
         } else {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
         }
      }

      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      View rootView = inflater.inflate(R.layout.fragment_today, container, false);

      this.adContainer = rootView.findViewById(R.id.ad_view_container);
      this.stepCountText = rootView.findViewById(R.id.step_count_txt);
      this.stepInfoText = rootView.findViewById(R.id.step_info_txt);
      this.stepText = rootView.findViewById(R.id.stepText);
      this.todayImage = rootView.findViewById(R.id.todayImgView);
      this.toggleButton = rootView.findViewById(R.id.imageBtn);
      this.goalText = rootView.findViewById(R.id.goalText);
      this.distanceText = rootView.findViewById(R.id.todayDistance);
      this.activeTimeText = rootView.findViewById(R.id.active_time);
      this.burnKcalText = rootView.findViewById(R.id.burn_kcal);
      this.distanceUnitText = rootView.findViewById(R.id.distance_unit);
      this.stepperImage = rootView.findViewById(R.id.steper_img);
      ImageView goalImg = rootView.findViewById(R.id.goal_img);
      this.percentText = rootView.findViewById(R.id.percent_text);
      this.goalArriveLayout = rootView.findViewById(R.id.goal_arrive_layout);
      String entry;
      String userId;
      SharedPreferences.Editor secondaryEditor;
      try {
         // A uid is made only when none is stored: a random UUID is committed under "uid" and then
         // read back through getUid() for the log line.
         userId = StepPrefs.getUid(this.prefs);
         if(StringUtils.isBlank(userId)) {
            entry = UUID.randomUUID().toString();
            secondaryEditor = this.prefs.edit();
            secondaryEditor.putString("uid", entry);
            secondaryEditor.commit();

            entry = DateLocaleUtil.getCurrentTime() + " 자체 UID 생성성공: " + StepPrefs.getUid(this.prefs);

            // The log table is created before the insert, and any logging failure is ignored, so
            // the new uid stays saved either way.
            try {
               StepDatabase.createLogTable(this.database);
               StepDatabase.insertLog(this.database, entry);
            } catch (Exception logException) {}

         }
      } catch (Exception exception) {
         // Any exception while reading or storing the uid shows a short failure toast, and the
         // rest of the screen is still built.
         Toast.makeText(getActivity(), "ID 생성에 실패했습니다.", Toast.LENGTH_SHORT).show();
         exception.printStackTrace();
      }

      // Places the progress marker from the stored steps and goal before any sensor event arrives.
      this.updateGoalLayout();

      Button todayBtn = rootView.findViewById(R.id.tab_today_btn);
      TextView todayText = rootView.findViewById(R.id.tab_today_txt);

      todayBtn.setAlpha(1.0F);
      todayText.setTypeface(todayText.getTypeface(), Typeface.BOLD);
      todayText.setAlpha(1.0F);
      // This layout and the toggle button both get a ServiceToggleListener, with codes 0 and 1
      // respectively.
      rootView.findViewById(R.id.ranking_btn_layout).setOnClickListener(new ServiceToggleListener(this, 0));
      // The goal text is set only for a positive goal; otherwise the layout's own text stays.
      if(StepPrefs.getGoal(this.prefs) > 0) {
         try {
            // cont_25 is a format string that takes the formatted goal. If formatting throws, the
            // bare formatted number is shown instead.
            this.goalText.setText(String.format(this.getResources().getString(R.string.cont_25),
                    NumberFormatter.format(Integer.valueOf(StepPrefs.getGoal(this.prefs)))));
         } catch (Exception e) {
            this.goalText.setText(NumberFormatter.format(Integer.valueOf(StepPrefs.getGoal(this.prefs))));
         }

      }

      this.updateStepTexts();
      this.toggleButton.setOnClickListener(new ServiceToggleListener(this, 1));
      // "snp" defaults to true, so a missing key counts as running.
      isRunning = this.prefs.getBoolean("snp", true);


      if(isRunning) {
         // Counts up from 0 to today's stored steps over one second, with updates going to an
         // AnimatorUpdateListener built with code 3 and this fragment.
         ValueAnimator secondaryAnimator = ValueAnimator.ofInt(0, (int) StepPrefs.getSteps(this.prefs));
         secondaryAnimator.setDuration(1000);
         secondaryAnimator.addUpdateListener(new AnimatorUpdateListener(3, this));
         secondaryAnimator.start();

         showRunningState();
      } else {
         // In the paused state the count is set at once, with no animation.
         this.stepCountText.setText(NumberFormatter.format(Long.valueOf(StepPrefs.getSteps(this.prefs))));
         showPausedState();
      }

      // A new tracker is created and started on each call of onCreateView().
      StepCounterTracker counter = new StepCounterTracker(this.getContext());
      counter.start();

      try {
         if(!this.getActivity().isFinishing()) {
            // Ad setup is skipped while the activity is finishing. Any exception in it is ignored,
            // and the rest of the screen still loads.
            MobileAds.initialize(this.getActivity(), new AdInitListener(9));
            this.adView = new AdView(this.getActivity());
            this.adView.setAdUnitId(this.getResources().getString(R.string.banner_ad_id));
            this.adContainer.addView(this.adView);
            this.loadBanner();
         }
      } catch (Exception e) {}

      // Starts the step service unless it is already running.
      try {
         intent = new Intent(this.getActivity(), StepService.class);
         entry = StepService.class.getCanonicalName();
         boolean serviceRunning = false;

         try {
            // All running services are listed and each class name is compared with StepService's
            // canonical name. An exception leaves serviceRunning false, so the service is then
            // started anyway.
            Iterator<ActivityManager.RunningServiceInfo> iter = ((ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();

            while (true) {
               if(!iter.hasNext()) {
                  break;
               }

               if(entry.equals(iter.next().service.getClassName())) {
                  serviceRunning = true;
                  break;
               }
            }
         }catch (Exception e) {}

         if(!serviceRunning) {
            // startForegroundService() needs API 26 or later, and any exception from it is
            // swallowed by the outer catch.
            this.getActivity().startForegroundService(intent);
         }
      }catch (Exception e) {}

      Context applicationContext = this.getActivity().getApplicationContext();

      // The guide dialog appears only while the app's notifications are disabled, checked through
      // the application context.
      if(!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
         try {
            if(!this.getActivity().isFinishing()) {
               Dialog dialog = new Dialog(this.getActivity());
               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialog.setContentView(R.layout.dialog_guide);
               dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

               TextView myTextView = dialog.findViewById(R.id.contentTextView);
               myTextView.setText(this.getResources().getString(R.string.cont_45));
               Button myButton = dialog.findViewById(R.id.buttonConfirm);
               // The confirm button gets a ClickHandler built with this fragment, code 1 and the
               // dialog.
               myButton.setOnClickListener(new ClickHandler(this, 1, dialog));

               if(!this.getActivity().isFinishing() && !dialog.isShowing()) {
                  dialog.show();
               }
            }
         }catch (Exception e) {}
      }

      return rootView;
   }

   // Registers the sensor listener again at the fastest rate.
   @Override
   public final void onResume() {
      super.onResume();

      // onResume() always follows onCreateView(), so this is the registration that covers the
      // API-below-29 step-detector case. It also replaces the earlier rate with
      // SENSOR_DELAY_FASTEST.
      try {
         if(sensorManager != null) {
            // sensorManager is assigned only in onCreateView(), so before that this does nothing.
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
         }
      } catch (Exception e) {}
   }

   /**
    * Accuracy changes are ignored.
    */
   @Override
   public final void onAccuracyChanged(Sensor sensor, int accuracy) {

   }

   @Override
   public final void onSensorChanged(SensorEvent event) {
      // Event values are not used; each event re-reads steps from prefs, so the shown numbers
      // follow what is stored, not the event itself.
      this.stepCountText.setText(NumberFormatter.format(Long.valueOf(StepPrefs.getSteps(this.prefs))));
      this.updateStepTexts();
      this.updateGoalLayout();
   }

   /**
    * Fills in distance, active time and calories from prefs. Unit mode 0 uses the metric formatter
    * with unit string cont_27_1, and any other mode uses the imperial formatter with cont_27_2.
    * Distance comes from height and steps; calories come from weight, height and steps.
    */
   public final void updateStepTexts() {
      if(StepPrefs.getUnitMode(this.prefs) == 0) {
         this.distanceUnitText.setText(this.getActivity().getResources().getString(R.string.cont_27_1));
         this.distanceText.setText(StatsFormatter.formatDistanceMetric(StepPrefs.getHeight(this.prefs), StepPrefs.getSteps(this.prefs)));
      } else {
         this.distanceUnitText.setText(this.getActivity().getResources().getString(R.string.cont_27_2));
         this.distanceText.setText(StatsFormatter.formatDistanceImperial(StepPrefs.getHeight(this.prefs), StepPrefs.getSteps(this.prefs)));
      }

      this.activeTimeText.setText(StatsFormatter.formatActiveTime(StepPrefs.getActiveTime(this.prefs)));
      this.burnKcalText.setText(StatsFormatter.formatBurnKcal(StepPrefs.getWeight(this.prefs), StepPrefs.getHeight(this.prefs), StepPrefs.getSteps(this.prefs)));
   }

   // Sizes the anchored adaptive banner to the container width and loads it.
   public final void loadBanner() {
      AdRequest request = new AdRequest.Builder().build();
      Display display = this.getActivity().getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      float density = metrics.density;
      float width = this.adContainer.getWidth();
      // The container's width in pixels is used once it is laid out; before layout getWidth() is
      // 0, so the screen width is used instead. Dividing by density gives dp, for example 1080 px
      // at density 2.75 becomes 392 dp.
      int adWidth = (int) ((width == 0.0F ? metrics.widthPixels : width) / density);
      AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getActivity(), adWidth);
      this.adView.setAdSize(adSize);
      this.adView.loadAd(request);
   }

   /**
    * Moves the stepper image and percent text along the bar by putting percent into ten-point
    * buckets, each with its own gravity and margins. Both views get fresh WRAP_CONTENT params on
    * every call, so margins from an earlier call never carry over.
    */
   public final void updateGoalLayout() {
      long steps = StepPrefs.getSteps(this.prefs);
      int goals = StepPrefs.getGoal(this.prefs);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      // steps * 100 / goals is long division, so the fraction is dropped before Math.round, which
      // then changes nothing: 1999 of 10000 gives 19, not 20.
      long percent = Math.round((double) (steps * 100 / goals));
      Logger.log("STEP", StatsFormatter.class.getSimpleName() + " : =============오늘걸음수 :" + steps + "    목표걸음수 :" + goals + "    달성도 : " + percent);
      this.percentText.setText(String.valueOf(percent) + "%");
      Logger.log("STEP", TodayFragment.class.getSimpleName() + " : 진척도 :" + percent);
      // The arrival layout starts hidden with the stepper and percent shown, and only the
      // at-or-over-goal branch swaps them. Example: 10050 of 10000 gives percent 100, which fails
      // the first test and lands in that branch.
      this.goalArriveLayout.setVisibility(View.GONE);
      this.stepperImage.setVisibility(View.VISIBLE);
      this.percentText.setVisibility(View.VISIBLE);
      // Only a truncated percent above 100 reaches this branch, for example 10200 of 10000 giving
      // 102. The markers stay visible and shift right with margin 70.
      if(steps > goals && percent > 100) {
         params.gravity = Gravity.RIGHT;
         params.rightMargin = 70;
         percentParams.gravity = Gravity.RIGHT;
         percentParams.rightMargin = 70;
      } else if(steps >= goals) {
         this.stepperImage.setVisibility(View.INVISIBLE);
         this.percentText.setVisibility(View.INVISIBLE);
         this.goalArriveLayout.setVisibility(View.VISIBLE);
      } else if(percent >= 90) {
         // From 90 down to 60 the buckets use left margins, and from 50 down to 20 they use right
         // margins. For example, 6500 of 10000 gives 65, which falls in the 60 bucket with left
         // margin 40.
         params.gravity = Gravity.CENTER;
         params.leftMargin = 100;
         percentParams.gravity = Gravity.CENTER;
         percentParams.leftMargin = 100;
      } else if(percent >= 80) {
         params.gravity = Gravity.CENTER;
         params.leftMargin = 90;
         percentParams.gravity = Gravity.CENTER;
         percentParams.leftMargin = 90;
      } else if(percent >= 70) {
         params.gravity = Gravity.CENTER;
         params.leftMargin = 80;
         percentParams.gravity = Gravity.CENTER;
         percentParams.leftMargin = 80;
      } else if(percent >= 60) {
         params.gravity = Gravity.CENTER;
         params.leftMargin = 40;
         percentParams.gravity = Gravity.CENTER;
         percentParams.leftMargin = 40;
      } else if(percent >= 50) {
         params.gravity = Gravity.CENTER;
         params.rightMargin = 60;
         percentParams.gravity = Gravity.CENTER;
         percentParams.rightMargin = 50;
      } else if(percent >= 40) {
         params.gravity = Gravity.CENTER;
         params.rightMargin = 90;
         percentParams.gravity = Gravity.CENTER;
         percentParams.rightMargin = 80;
      } else if(percent >= 30) {
         params.gravity = Gravity.CENTER;
         params.rightMargin = 130;
         percentParams.gravity = Gravity.CENTER;
         percentParams.rightMargin = 120;
      } else if(percent >= 20) {
         params.gravity = Gravity.CENTER;
         params.rightMargin = 170;
         percentParams.gravity = Gravity.CENTER;
         percentParams.rightMargin = 160;
      } else if(percent >= 10) {
         // Below 20 percent no gravity is set, only left margins that differ between the two
         // views.
         params.leftMargin = 140;
         percentParams.leftMargin = 160;
      } else if(percent > 0) {
         params.leftMargin = 90;
         percentParams.leftMargin = 120;
      } else {
         // Reached when percent is 0, as with 0 steps or fewer than one percent of the goal.
         params.leftMargin = 70;
         percentParams.leftMargin = 110;
      }

      // Params are applied on every call, including the goal-reached branch, where both views are
      // invisible but still take up their space.
      this.stepperImage.setLayoutParams(params);
      this.percentText.setLayoutParams(percentParams);

   }

   /**
    * Shows the play icon, colours the count and step text with color_08, fades in the info text
    * with bar_fade and dims the image to 0.4. showRunningState() undoes each of these, so a change
    * here needs its counterpart there.
    */
   public final void showPausedState() {
      this.toggleButton.setBackground(this.getResources().getDrawable(R.drawable.baseline_play_arrow_black_48));
      this.stepCountText.setTextColor(this.getResources().getColor(R.color.color_08));
      this.stepInfoText.setVisibility(View.VISIBLE);
      Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.bar_fade);
      this.stepInfoText.setAnimation(anim);
      this.stepText.setTextColor(this.getResources().getColor(R.color.color_08));
      this.todayImage.setAlpha(0.4f);
   }

   /**
    * Shows the pause icon and pink text, hides the info text and clears its animation, and sets
    * the image to 0.7 alpha.
    */
   public final void showRunningState() {
      this.toggleButton.setBackground(this.getResources().getDrawable(R.drawable.baseline_pause_black_48));
      this.stepCountText.setTextColor(this.getResources().getColor(R.color.txt_color_for_shrine_pink));
      this.stepInfoText.setVisibility(View.GONE);
      this.stepInfoText.clearAnimation();
      this.stepText.setTextColor(this.getResources().getColor(R.color.txt_color_for_shrine_pink));
      this.todayImage.setAlpha(0.7f);
   }

   // Stops listening to the sensor.
   @Override
   public final void onPause() {
      // unregisterListener(this) removes this listener from every sensor, whichever one onCreateView() chose.
      super.onPause();
      if(this.sensorManager != null) {
         this.sensorManager.unregisterListener(this);
      }
   }

   // Stops listening to the sensor.
   @Override
   public final void onStop() {
      // Repeats the unregister from onPause(), so the listener stays off until onResume()
      // registers it again.
      super.onStop();

      if(this.sensorManager != null) {
         this.sensorManager.unregisterListener(this);
      }
   }
}
