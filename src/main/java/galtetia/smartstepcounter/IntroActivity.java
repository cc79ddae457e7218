/*
 * Drives the launch screen: it shows the app version, then steps through activity-recognition,
 * notification and battery-optimization dialogs. Results return through onRequestPermissionsResult
 * for codes 1004, 1024 and 1048, through onActivityResult for 119 and 777, and through three
 * launchers registered as fields; most granted paths end in showBatteryDialog. When battery
 * optimization is already ignored, showBatteryDialog starts IntroSetupRunnable on a new thread
 * instead of showing a dialog. navigateNext opens MainActivity only when the stored profile and
 * setup values are both above zero. The three permission dialogs share the permissionDialog field,
 * and each one replaces the previous reference.
 */
package galtetia.smartstepcounter;

import prefs.StepPrefs;


import result.PermissionResultCallback;
import result.SettingsResultCallback;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import galtetia.smartstepcounter.common.StepService;

import app.ui.IntroClickListener;
import app.ui.IntroDialogClickListener;
import app.ui.IntroSetupRunnable;
import app.ui.NotificationSwitchListener;

import helper.BatteryResultCallback;

import util.AppVersion;

public class IntroActivity extends AppCompatActivity {
    public static final int defaultState = 0;
    public SharedPreferences prefs;
    /**
     * Holds whichever of the battery, activity-recognition or notification dialogs was built last;
     * showQuestionDialog uses its own local dialog instead.
     */
    public Dialog permissionDialog = null;

    /**
     * Launchers are registered in field initializers, during construction, because the Activity
     * Result API requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PermissionResultCallback(20, this));

    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsResultCallback(20, this));

    public final ActivityResultLauncher batteryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BatteryResultCallback(17, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // This is the same "STEP_P" file that EverHealthActivity uses; StepPrefs reads the profile
        // and setup values from it in navigateNext.
        prefs = getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
        // Hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((TextView) findViewById(R.id.versionTxt))
                .setText(AppVersion.versionName(getApplicationContext()));

        // A device without a step detector skips the permission steps and goes straight to the
        // battery step.
        if (((SensorManager) getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null) {
            try {
                // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q), so older
                // devices go straight to the battery step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is not granted, a "dnsd" flag set to true skips the
                        // permission dialog; the default false shows it.
                        if (!prefs.getBoolean("dnsd", false)) {
                            showPermissionDialog();
                        } else {
                            showBatteryDialog();
                        }
                    } else {
                        showBatteryDialog();
                    }
                } else {
                    showBatteryDialog();
                }
            } catch (ActivityNotFoundException e) {
                showBatteryDialog();
            }
        } else {
            showBatteryDialog();
        }
    }

    public final void showBatteryDialog() {
        // If the app is already exempt from battery optimization, no dialog is shown and
        // IntroSetupRunnable, given 1, runs on a new thread.
        if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName())) {
            new Thread(new IntroSetupRunnable(this, 1)).start();
            return;
        }

        try {
            if (!isFinishing()) {
                permissionDialog = new Dialog(this);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                permissionDialog.setContentView(R.layout.dialog_battery_permission);
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Both cancel routes are off, so the user can leave only through the two buttons,
                // handled by IntroClickListener with 3 and 4.
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setCancelable(false);

                ((Button) permissionDialog.findViewById(R.id.btn_cancel))
                        .setOnClickListener(new IntroClickListener(this, 3));
                ((Button) permissionDialog.findViewById(R.id.bun_confirm))
                        .setOnClickListener(new IntroClickListener(this, 4));

                // isFinishing is checked again right before show; any exception while building or
                // showing is swallowed, leaving no dialog.
                if (!isFinishing() && permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        } catch (Exception ignored) {

        }
    }

    public final void navigateNext() {
        // Both stored values must be above zero. For example, profile 1 with setup 0 stays on this
        // screen and posts IntroSetupRunnable, given 2, instead.
        if (StepPrefs.getProfileValue(prefs) > 0 && StepPrefs.getSetupValue(prefs) > 0) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses any MainActivity already in the task and clears
            // activities above it, and finish then removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            // A zero delay still queues the runnable on the main thread, so it runs after the
            // current callback returns rather than inline.
            new Handler(Looper.getMainLooper()).postDelayed(new IntroSetupRunnable(this, 2), 0);
        }
    }


    /**
     * Routes on the "action" extra. No extras or a null action go to navigateNext, "UPDATE" opens
     * the store page for this package, "URL_LINK" opens a link, and "MESSAGE" also goes to
     * navigateNext. Any other action value does nothing here.
     */
    public final void handleIntentAction() {
        if (getIntent().getExtras() == null) {
            navigateNext();
            return;
        }

        String action = getIntent().getStringExtra("action");

        if (action != null) {
            if (action.equals("UPDATE")) {
                String appPackageName = getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(intent);
                finish();
            } else if (action.equals("URL_LINK")) {
                String url = "";
                // Only the "link" key ever sets url, so url holds that extra's string, or stays
                // empty when the extras carry no link.
                for (String key : getIntent().getExtras().keySet()) {
                    if (!key.equals("title") && !key.equals("message") && key.equals("link")) {
                        url = getIntent().getExtras().getString(key);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (action.equals("MESSAGE")) {
                navigateNext();
            }
        } else {
            navigateNext();
        }
    }


    /**
     * Builds the non-cancelable activity-recognition dialog; its checkbox goes to
     * NotificationSwitchListener and its two buttons to IntroClickListener with 0 and 1.
     */
    public final void showPermissionDialog() {
        try {
            if (!isFinishing()) {
                permissionDialog = new Dialog(this);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                permissionDialog.setContentView(R.layout.dialog_permission);
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setCancelable(false);

                ((CheckBox) permissionDialog.findViewById(R.id.checkBox))
                        .setOnCheckedChangeListener(new NotificationSwitchListener(this));
                ((Button) permissionDialog.findViewById(R.id.btn_cancel))
                        .setOnClickListener(new IntroClickListener(this, 0));
                ((Button) permissionDialog.findViewById(R.id.bun_confirm))
                        .setOnClickListener(new IntroClickListener(this, 1));

                if (!isFinishing() && permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Follows the same pattern with a single confirm button (IntroClickListener given 2), so the
     * user has only one way out.
     */
    public final void showNotificationDialog() {
        try {
            if (!isFinishing()) {
                permissionDialog = new Dialog(this);
                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                permissionDialog.setContentView(R.layout.dialog_noti_permission);
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setCancelable(false);

                ((Button) permissionDialog.findViewById(R.id.bun_confirm))
                        .setOnClickListener(new IntroClickListener(this, 2));

                if (!isFinishing() && permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Uses a local dialog, not permissionDialog, and leaves it cancelable; each button gets the
     * dialog itself plus 0 or 1 through IntroDialogClickListener.
     */
    public final void showQuestionDialog() {
        try {
            if (!isFinishing()) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_question_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ((TextView) dialog.findViewById(R.id.txtContent)).setText(
                        getResources().getString(R.string.info_2));

                ((Button) dialog.findViewById(R.id.buttonCancel))
                        .setOnClickListener(new IntroDialogClickListener(this, dialog, 0));
                ((Button) dialog.findViewById(R.id.buttonConfirm))
                        .setOnClickListener(new IntroDialogClickListener(this, dialog, 1));

                if (!isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Handles request codes 1004, 1024 and 1048 itself, drops -1 silently, and passes every other
     * code to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Code 1004 moves on to the battery step only when granted; on denial no further dialog is
        // shown from here.
        if (requestCode == 1004) {
            // For this request the first two results must both be granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showBatteryDialog();
            }
        } else if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On API 33 and above the service starts only when notifications are enabled.
                // Otherwise the notification dialog comes first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        startStepService();
                        showBatteryDialog();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        showNotificationDialog();
                    } else {
                        showBatteryDialog();
                    }
                } else {
                    // Below API 33 no notification check is made, so the service starts at once.
                    startStepService();
                    showBatteryDialog();
                }
            } else {
                // On denial this opens the app's system details screen through settingsLauncher.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                settingsLauncher.launch(intent);
                Toast.makeText(this, getResources().getString(R.string.info_2), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1048) {
            // Code 1048 with the first result granted starts the service and moves to the battery
            // step without checking notifications again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startStepService();
                showBatteryDialog();
            } else {
                // Both denied cases end in the question dialog, and the rationale case also shows a
                // toast first. A granted check here means the permission was granted after all.
                boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
                if (permissionCheck == PackageManager.PERMISSION_DENIED && shouldShow) {
                    Toast.makeText(this, getResources().getString(R.string.info_2), Toast.LENGTH_LONG).show();
                    showQuestionDialog();
                } else if (permissionCheck == PackageManager.PERMISSION_DENIED && !shouldShow) {
                    showQuestionDialog();
                } else if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    startStepService();
                    showBatteryDialog();
                }
            }
        } else if (requestCode != -1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are acted on: 119 runs setup on a background thread and 777
        // returns to the battery step.
        if (resultCode == RESULT_OK) {
            if (requestCode != 119) {
                if (requestCode == 777) {
                    showBatteryDialog();
                }
            } else {
                // Setup runs on a new background thread with IntroSetupRunnable given 0, distinct
                // from the 1 used in showBatteryDialog.
                new Thread(new IntroSetupRunnable(this, 0)).start();
            }
        }
    }

    /**
     * An exception during the running-service scan leaves isRunning false, so the service is
     * simply started; an exception from stopping or starting is swallowed by the outer catch.
     */
    public final void startStepService() {
        try {
            Intent serviceIntent = new Intent(this, StepService.class);
            boolean isRunning = false;
            try {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // On Android 8 and above, getRunningServices lists only the caller's own services,
                // which is enough to find StepService here.
                for (ActivityManager.RunningServiceInfo service :
                        activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    // Matching uses a hard-coded fully qualified class name, so moving or renaming
                    // StepService would leave isRunning false.
                    if ("galtetia.smartstepcounter.common.StepService"
                            .equals(service.service.getClassName())) {
                        isRunning = true;
                        break;
                    }
                }
            } catch (Exception ignored) {

            }

            // Restart the service if it is already running
            if (isRunning) {
                stopService(serviceIntent);
            }

            // startForegroundService requires API 26, and the system expects the started service
            // to call startForeground soon afterwards.
            startForegroundService(serviceIntent);
        } catch (Exception ignored) {

        }
    }

}
