/*
 * Builds the settings screen from stored preferences and wires each control to a listener object
 * (ActionClickListener, SettingsRadioListener, ClickHandler or StepGoalListener) chosen by an int
 * code, so the behaviour of each tap lives in those classes. Static helpers open the unit,
 * language and date-format dialogs; each stores its dialog in the shared dialog field and
 * preselects the radio button whose index equals the stored preference. The sensor listener is
 * registered in onResume and removed in onPause and onStop. Readings are only processed while the
 * measuring flag is true.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import prefs.StepPrefs;
import app.pedometer.Logger;
import util.AppVersion;
import util.StringUtils;
import galtetia.smartstepcounter.R;

/**
 * Settings screen. It also listens to the sensor picked in onCreateView(). While measuring is true, readings
 * are turned into a baseline that is stored in prefs under both "sv" and "svb".
 */
public class SettingsFragment extends StepFragment implements SensorEventListener {

    public FrameLayout adContainer;

    public TextView languageText, dateFormatText;
    public TextView weightText;
    public TextView heightText, goalText;
    public ToggleButton soundToggle, reminderToggle;
    public TextView unitText, everhealthIdText;
    /**
     * Chosen in onCreateView and registered in onResume with normal delay.
     */
    public Sensor stepSensor;
    public SensorManager sensorManager;

    /**
     * Gate for onSensorChanged; while false, readings are dropped at once.
     */
    public boolean measuring = false;

    public RestartCountdownTimer callback = null;

    /**
     * Latest raw acceleration magnitude in m/s², also written to the log.
     */
    public float accelerationMagnitude = 0.0F;
    /**
     * The g-normalised magnitudes of the first ten readings, indexed by sampleCount.
     */
    public final float[] magnitudes = new float[10];
    /**
     * The raw m/s² magnitudes of the same first ten readings.
     */
    public final float[] accelerations = new float[10];
    /**
     * Counts every reading while measuring; it keeps growing past the array size.
     */
    public int sampleCount = 0;
    /**
     * Holds the sum only during the averaging step and is zeroed after each reading.
     */
    public float sampleSum = 0;

    public SettingsFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        MobileAds.initialize(getActivity(), new AdInitListener(8));
    }

    /**
     * Opens the unit picker as a title-less, transparent dialog that closes on outside touch. Any
     * exception, such as a missing activity, is swallowed and then no dialog appears.
     */
    public static void showUnitsDialog(SettingsFragment fragment) {
        try {
            if (!fragment.getActivity().isFinishing()) {
                fragment.dialog = new Dialog(fragment.getActivity());
                fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.dialog.setContentView(R.layout.dialog_units);
                fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fragment.dialog.setCanceledOnTouchOutside(true);
                fragment.dialog.setCancelable(true);

                RadioGroup radioGroup = fragment.dialog.findViewById(R.id.radioGroup);
                ((RadioButton) radioGroup.getChildAt(StepPrefs.getUnit(fragment.prefs))).setChecked(true);
                // Attached only after the stored unit's button is checked, so that preselection is
                // not reported as a change.
                radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(fragment, 3));

                Button cancelBtn = fragment.dialog.findViewById(R.id.btn_cancel);
                cancelBtn.setVisibility(View.GONE);
                cancelBtn.setOnClickListener(new ActionClickListener(fragment, 18));

                Button confirmBtn = fragment.dialog.findViewById(R.id.bun_confirm);
                confirmBtn.setOnClickListener(new ActionClickListener(fragment, 19));

                // Showing a dialog over a finishing activity can throw a window error, hence the
                // second check right before show(). isShowing() prevents showing the same dialog
                // twice.
                if (!fragment.getActivity().isFinishing()) {
                    if (fragment.dialog != null && !fragment.dialog.isShowing()) {
                        fragment.dialog.show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the system detail page for this app's package. If no activity handles that intent, it
     * falls back to the general installed-apps settings screen.
     */
    public static void openAppSettings(SettingsFragment fragment) {
        try {
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + fragment.getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Same pattern as the unit dialog: the preselected button index comes from "slr" (default 0),
     * changes go to SettingsRadioListener code 4, and confirm uses code 21.
     */
    public static void showLanguageDialog(SettingsFragment fragment) {
        try {
            if (!fragment.getActivity().isFinishing()) {
                fragment.dialog = new Dialog(fragment.getActivity());
                fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.dialog.setContentView(R.layout.dialog_language);
                fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fragment.dialog.setCanceledOnTouchOutside(true);
                fragment.dialog.setCancelable(true);

                RadioGroup radioGroup = fragment.dialog.findViewById(R.id.radioGroup);
                ((RadioButton) radioGroup.getChildAt(fragment.prefs.getInt("slr", 0))).setChecked(true);
                radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(fragment, 4));

                Button cancelBtn = fragment.dialog.findViewById(R.id.btn_cancel);
                cancelBtn.setVisibility(View.GONE);
                cancelBtn.setOnClickListener(new ActionClickListener(fragment, 20));

                Button confirmBtn = fragment.dialog.findViewById(R.id.bun_confirm);
                confirmBtn.setOnClickListener(new ActionClickListener(fragment, 21));

                if (!fragment.getActivity().isFinishing()) {
                    if (fragment.dialog != null && !fragment.dialog.isShowing()) {
                        fragment.dialog.show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same pattern again: the preselected index comes from StepPrefs.getDateFormat, changes go to
     * SettingsRadioListener code 2, and confirm uses code 17.
     */
    public static void showDateFormatDialog(SettingsFragment fragment) {
        try {
            if (!fragment.getActivity().isFinishing()) {
                fragment.dialog = new Dialog(fragment.getActivity());
                fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.dialog.setContentView(R.layout.dialog_date_format);
                fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fragment.dialog.setCanceledOnTouchOutside(true);
                fragment.dialog.setCancelable(true);

                RadioGroup radioGroup = fragment.dialog.findViewById(R.id.radioGroup);
                ((RadioButton) radioGroup.getChildAt(StepPrefs.getDateFormat(fragment.prefs))).setChecked(true);
                radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(fragment, 2));

                Button cancelBtn = fragment.dialog.findViewById(R.id.btn_cancel);
                cancelBtn.setVisibility(View.GONE);
                cancelBtn.setOnClickListener(new ActionClickListener(fragment, 16));

                Button confirmBtn = fragment.dialog.findViewById(R.id.bun_confirm);
                confirmBtn.setOnClickListener(new ActionClickListener(fragment, 17));

                if (!fragment.getActivity().isFinishing()) {
                    if (fragment.dialog != null && !fragment.dialog.isShowing()) {
                        fragment.dialog.show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shared by the three static dialog helpers; each call replaces the reference with its own new
     * dialog.
     */
    public Dialog dialog = null;

    /**
     * Picks the sensor, inflates the layout, binds every row to its listener code, and fills
     * labels and toggles from prefs. Sensor listening itself starts only in onResume.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // INIT Sensor
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // A fragment without a sensor gets the accelerometer. A sensor that is already set is
        // kept, except on API 29 and later when the ACTIVITY_RECOGNITION permission is not
        // granted; then it is replaced by the accelerometer.
        if (stepSensor == null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
                    stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        }

        // The layout is not attached to the container here; the caller attaches the returned view.
        View V = inflater.inflate(R.layout.fragment_setting, container, false);

        Button tabSetting = V.findViewById(R.id.tab_setting_btn);
        // Draws the settings tab button and label fully opaque, with the label in bold.
        tabSetting.setAlpha(1.0F);

        TextView tabSettingText = V.findViewById(R.id.tab_setting_txt);
        tabSettingText.setTypeface(tabSettingText.getTypeface(), Typeface.BOLD);
        tabSettingText.setAlpha(1.0F);

        TextView vernText = V.findViewById(R.id.versionTxt);
        vernText.setText(AppVersion.versionName(getActivity().getApplicationContext()));

        heightText = V.findViewById(R.id.heightTxt);
        goalText = V.findViewById(R.id.goal_text);
        weightText = V.findViewById(R.id.weightTxt);

        adContainer = V.findViewById(R.id.ad_view_container);

        // The locale's country and language values are only written to the log here; its language
        // is reused below for "sbl".
        Locale mLocale = getResources().getConfiguration().locale;
        String strCountry = mLocale.getCountry();
        String strLanguage = mLocale.getLanguage();
        String strDisplayCountry = mLocale.getDisplayCountry();

        Logger.i("STEP", SettingsFragment.class.getSimpleName() + " : strDisplayCountry: " + strDisplayCountry);
        Logger.i("STEP", SettingsFragment.class.getSimpleName() + " : strCountry =: " + strCountry);
        Logger.i("STEP", SettingsFragment.class.getSimpleName() + " : strLanguage: " + strLanguage);

        // everhealth id
        everhealthIdText = V.findViewById(R.id.everhealth_id_text);
        LinearLayout everhealthLayout = V.findViewById(R.id.everhealth_id_layout);

        everhealthLayout.setOnClickListener(new ActionClickListener(this, 15));

        V.findViewById(R.id.adjust_btn).setOnClickListener(new ActionClickListener(this, 23));

        // "sbl" is filled only once: on a first run with a French locale it stores "fr", and later
        // runs keep that value even if the device locale changes.
        String baseLang = prefs.getString("sbl", "");
        if (StringUtils.isEmpty(baseLang)) {

            baseLang = mLocale.getLanguage();
            prefs.edit().putString("sbl", baseLang).apply();
        }

        ((LinearLayout) V.findViewById(R.id.unit_layout)).setOnClickListener(new ActionClickListener(this, 24));

        // The unit row and its text both respond, with codes 24 and 25.
        V.findViewById(R.id.txt_unit).setOnClickListener(new ActionClickListener(this, 25));

        vernText.setOnClickListener(new ActionClickListener(this, 26));
        V.findViewById(R.id.appTitleTxt).setOnClickListener(new ActionClickListener(this, 27));

        ((LinearLayout) V.findViewById(R.id.language_layout)).setOnClickListener(new ActionClickListener(this, 28));
        V.findViewById(R.id.lng_txt).setOnClickListener(new ActionClickListener(this, 29));

        ((LinearLayout) V.findViewById(R.id.date_format_layout)).setOnClickListener(new ActionClickListener(this, 0));
        V.findViewById(R.id.date_format_txt).setOnClickListener(new ActionClickListener(this, 1));

        // Goal Layout
        ((LinearLayout) V.findViewById(R.id.goal_layout))
                .setOnClickListener(new ActionClickListener(this, 2));

        V.findViewById(R.id.txt_goal)
                .setOnClickListener(new ActionClickListener(this, 3));

        ((LinearLayout) V.findViewById(R.id.body_layout))
                .setOnClickListener(new ActionClickListener(this, 4));


        // The edit box is handed to ClickHandler code 0, which the adjust button triggers.
        EditText base_unit = V.findViewById(R.id.edit_base_unit);
        //Set button
        View buttonAdjust = V.findViewById(R.id.btn_adjust);
        // The button is only looked up as a View, because only the click listener is needed.
        buttonAdjust.setOnClickListener(new ClickHandler(this, 0, base_unit));


        // Sensitive
        RadioGroup sensitiveRadioGroup = V.findViewById(R.id.radio_group_sensitive);
        ((RadioButton) sensitiveRadioGroup.getChildAt(prefs.getInt("sa", 1))).setChecked(true);
        // Preselects the button at index "sa" (default 1) before attaching listener code 0; this
        // row is hidden further down.
        sensitiveRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));

        // Remind every
        RadioGroup remindRadioGroup = V.findViewById(R.id.radio_group_reminder);
        ((RadioButton) remindRadioGroup.getChildAt(prefs.getInt("drr", 4))).setChecked(true);
        // Preselects the reminder interval at index "drr" (default 4) before attaching listener
        // code 1.
        remindRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));

        reminderToggle = V.findViewById(R.id.toggle_2);
        reminderToggle.setOnClickListener(new ActionClickListener(this, 5));
        // The notification row is hidden although reminderToggle is still bound.
        V.findViewById(R.id.noti_layout).setVisibility(View.GONE);

        soundToggle = V.findViewById(R.id.toggle_1);
        soundToggle.setOnClickListener(new ActionClickListener(this, 6));

        V.findViewById(R.id.feedback_layout).setOnClickListener(new ActionClickListener(this, 7));
        V.findViewById(R.id.rate_layout).setOnClickListener(new ActionClickListener(this, 8));
        V.findViewById(R.id.share_layout).setOnClickListener(new ActionClickListener(this, 9));
        V.findViewById(R.id.privacy_layout).setOnClickListener(new ActionClickListener(this, 10));
        V.findViewById(R.id.more_layout).setOnClickListener(new ActionClickListener(this, 11));

        V.findViewById(R.id.logging_layout).setOnClickListener(new ActionClickListener(this, 12));
        V.findViewById(R.id.edit_layout).setOnClickListener(new ActionClickListener(this, 13));

        // The logging, edit and sensitivity rows get listeners above but are hidden here, so those
        // codes cannot be reached by tapping.
        V.findViewById(R.id.logging_layout).setVisibility(View.GONE);
        V.findViewById(R.id.edit_layout).setVisibility(View.GONE);
        V.findViewById(R.id.sensitive_layout).setVisibility(View.GONE);

        unitText = V.findViewById(R.id.unit_text);
        languageText = V.findViewById(R.id.lang_txt);
        dateFormatText = V.findViewById(R.id.date_custom_txt);

        // Only unit 0 gets the first label; every other stored unit shows the second.
        if (StepPrefs.getUnit(prefs) == 0) {
            unitText.setText(getActivity().getResources().getString(R.string.cont_27_1));
        } else {
            unitText.setText(getActivity().getResources().getString(R.string.cont_27_2));
        }

        // Language index 0 shows base_8, and every other index shows base_9.
        int language = prefs.getInt("slr", 0);
        if (language == 0) {
            languageText.setText(getActivity().getResources().getString(R.string.base_8));
        } else {
            languageText.setText(getActivity().getResources().getString(R.string.base_9));
        }

        int dateFormat = StepPrefs.getDateFormat(prefs);
        updateDateFormatLabel(dateFormat);

        // Setting Sound Off
        soundToggle.setChecked(prefs.getBoolean("sbd", false));
        // Both toggles default to off when their keys are missing.
        reminderToggle.setChecked(prefs.getBoolean("dr", false));

        // Setting everhealth id value
        String everhealthId = prefs.getString("eh", "");
        // An empty stored id leaves the layout's own text here; onResume then sets the e_6
        // fallback text.
        if (!StringUtils.isEmpty(everhealthId)) {
            everhealthIdText.setText(everhealthId);
        }

        // Test Button
        V.findViewById(R.id.testBtn).setOnClickListener(new ActionClickListener(this, 14));

        // Height and weight are shown as returned by StepPrefs, with no unit text.
        heightText.setText(String.valueOf(StepPrefs.getHeight(prefs)));
        weightText.setText(String.valueOf(StepPrefs.getWeight(prefs)));
        updateGoalLabel();
        return V;
    }

    /**
     * Maps format indexes 0 to 5 to labels cont_1_4 to cont_1_9. Any other value leaves the
     * current label unchanged.
     */
    public final void updateDateFormatLabel(int dateFormat) {
        if (dateFormat == 0) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_4));
        } else if (dateFormat == 1) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_5));
        } else if (dateFormat == 2) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_6));
        } else if (dateFormat == 3) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_7));
        } else if (dateFormat == 4) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_8));
        } else if (dateFormat == 5) {
            dateFormatText.setText(getActivity().getResources().getString(R.string.cont_1_9));
        }
    }

    /**
     * A goal of 8000 is put into the cont_25 format string as "8000". A goal of zero or below, or
     * any error while reading or formatting it, shows the plain text "10000" instead.
     */
    public final void updateGoalLabel() {
        try {
            if (StepPrefs.getGoal(prefs) > 0) {
                goalText.setText(String.format(getResources().getString(R.string.cont_25), String.valueOf(StepPrefs.getGoal(prefs))));
            } else {
                goalText.setText("10000");
            }
        } catch (Exception ex) {
            goalText.setText("10000");
        }
    }

    /**
     * Unlike the static helpers, this dialog is kept in a local variable and not in the dialog
     * field. Its confirm button hands the dialog and its edit box to StepGoalListener with code 1,
     * and errors are printed.
     */
    public final void showGoalDialog() {
        try {
            if (getActivity().isFinishing()) return;

            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_goal_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            Button okBtn = dialog.findViewById(R.id.bunConfirm);
            EditText goalText = dialog.findViewById(R.id.editText);

            okBtn.setOnClickListener(new StepGoalListener(SettingsFragment.this, dialog, goalText, 1));

            if (!getActivity().isFinishing()) {

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this listener from every sensor of the manager. The null check covers calls made
     * before sensorManager is set, as onCreateView() does.
     */
    @Override
    public final void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        if (sensorManager != null) {
            // Registering here and unregistering in onPause keeps the sensor active only while the
            // screen is in front.
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        super.onResume();

        // The id is refreshed on every resume so a value stored elsewhere shows up on return. The
        // view is null until onCreateView has run.
        if (everhealthIdText != null && prefs != null) {
            String everhealthId = prefs.getString("eh", "");
            if (!StringUtils.isEmpty(everhealthId)) {
                everhealthIdText.setText(everhealthId);
            } else {
                everhealthIdText.setText(getResources().getString(R.string.e_6));
            }
        }
    }

    @Override
    public final void onStop() {
        // Same unregistration as onPause().
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        super.onStop();
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {

        // Nothing is sampled, counted or stored unless measuring is true.
        if (!measuring) return;

        float[] p = sensorEvent.values;
        // Wrapped in an Object array so it can be passed as the varargs of String.format below.
        Object[] g = new Object[1];
        // Magnitude in units of standard gravity: each axis is divided by 9.80665 before squaring.
        // A phone at rest reading about (0, 0, 9.81) gives roughly 1.0 here and 9.81 for
        // accelerationMagnitude.
        g[0] = (float) Math.sqrt(
                (((float) (p[0] / (float) 9.80665f)))
                        * (((float) (p[0] / (float) 9.80665F))) +
                        (((float) (p[1] / (float) 9.80665f)))
                                * (((float) (p[1] / (float) 9.80665F))) +
                        (((float) (p[2] / (float) 9.80665f)))
                                * (((float) (p[2] / (float) 9.80665F))));

        this.accelerationMagnitude = (float) Math.sqrt(Math.pow(p[0], 2) + Math.pow(p[1], 2)
                + Math.pow(p[2], 2));

        Logger.d("SENSOR", TodayFragment.class.getSimpleName()
                + " : ## 휴대폰 센서 측정 : 가속" + String.format("%.2f", g) + "   속도 : " +  String.format("%.2f", accelerationMagnitude));

        // Only the first ten readings are stored; later ones still advance sampleCount.
        if (sampleCount < 10) {
            magnitudes[sampleCount] = (float) g[0];
            accelerations[sampleCount] = accelerationMagnitude;
        }

        sampleCount++;
        // Fires once, when the ninth reading arrives. It then averages the readings at indexes 3,
        // 4 and 5, skipping the first three.
        if (sampleCount == 9) {

            for (int i = 3; i < 6; i++) {
                sampleSum += magnitudes[i];
                float acceleration = accelerations[i];
                Logger.d("SENSOR", TodayFragment.class.getSimpleName() + " : ## sensorValue[" + i + "] : " +
                        magnitudes[i]);
            }

            try {
                Logger.d("SENSOR", TodayFragment.class.getSimpleName() + " : ## totValue  : " + sampleSum +
                        "    ## avg  : " + (sampleSum / 3f));

                // The baseline is the average plus 0.01, written with four decimals. For
                // magnitudes 0.99, 1.00 and 1.01 the sum is 3.00, the average 1.00, and "1.0100"
                // is stored. The format uses the default locale, so the decimal separator follows
                // it.
                double offset = 0.01d;
                prefs.edit().putString("sv", String.format("%.4f", (sampleSum / 3f) + offset)).apply();
                prefs.edit().putString("svb", String.format("%.4f", (sampleSum / 3f) + offset)).apply();

                Logger.d("SENSOR", TodayFragment.class.getSimpleName() + " :     ## AVG  : " +
                        String.format("%.4f", (sampleSum / 3f)) +
                        "   ## 기준점 설계  : " + String.format("%.4f", (sampleSum / 3f) + offset));
            } catch (Exception ex) {

                // On failure both keys get "1.01", the same value an average of exactly 1.00 would
                // produce.
                prefs.edit().putString("sv", "1.01").apply();
                prefs.edit().putString("svb", "1.01").apply();
            }
        }

        // Reset after every reading, so each averaging starts from zero; the sum only matters on
        // the reading that reaches count 9.
        sampleSum = 0;
    }

    /**
     * No reaction to accuracy changes; the method exists only because SensorEventListener requires
     * it.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
