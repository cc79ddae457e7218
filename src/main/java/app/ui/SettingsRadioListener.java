/*
 * Saves the choice made in one of the settings screen's radio groups and applies its effect at
 * once, with mode choosing the setting. Every mode stores the checked button's position in its
 * group rather than its view id. Depending on mode it then derives stored strings, reschedules an
 * alarm, refreshes a label or switches the app language.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import scheduler.AlarmScheduler;
import app.pedometer.StatsFormatter;
import galtetia.smartstepcounter.R;

import java.util.Locale;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    // selects which setting the radio group stores
    public final int mode;
    public final SettingsFragment settings;

    public SettingsRadioListener(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.settings = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked view id into the button's position in the group, so stored values are
        // 0, 1, 2 and so on in layout order.
        int checkeId = group.indexOfChild((RadioButton) group.findViewById(checkedId));
        switch (mode) {
            case 0:
                StepFragment fragment = settings;
                SharedPreferences.Editor putInt = fragment.prefs.edit();
                // Stores the position under sa, and the string StatsFormatter gives for it under
                // both sv and svb.
                putInt.putInt("sa", checkeId);
                putInt.apply();
                SharedPreferences sharedPreferences1 = fragment.prefs;
                String b8 = StatsFormatter.valueForIndex(checkeId);
                SharedPreferences.Editor putString = sharedPreferences1.edit();
                putString.putString("sv", b8);
                putString.apply();
                SharedPreferences sharedPreferences2 = fragment.prefs;
                String b9 = StatsFormatter.valueForIndex(checkeId);
                SharedPreferences.Editor putString2 = sharedPreferences2.edit();
                putString2.putString("svb", b9);
                putString2.apply();
                break;
            case 1:
                SettingsFragment fragment2 = settings;
                SharedPreferences.Editor putInt2 = fragment2.prefs.edit();
                putInt2.putInt("drr", checkeId);
                putInt2.apply();
                // Reschedules only when the dr flag is already on, so a new choice takes effect
                // without turning the alarm on.
                if (fragment2.prefs.getBoolean("dr", false)) {
                    AlarmScheduler.schedule(fragment2.getActivity());
                }
                break;
            case 2:
                SettingsFragment fragment3 = settings;
                SharedPreferences.Editor putInt3 = fragment3.prefs.edit();
                putInt3.putInt("df", checkeId);
                putInt3.apply();
                // Refreshes the shown date format to match the new position.
                fragment3.updateDateFormatLabel(checkeId);
                break;
            case 3:
                SettingsFragment fragment6 = settings;
                SharedPreferences.Editor putInt5 = fragment6.prefs.edit();
                putInt5.putInt("u", checkeId);
                putInt5.apply();
                // Position 0 shows one unit label and any other position shows the second.
                if (checkeId == 0) {
                    fragment6.unitText.setText(fragment6.getActivity().getResources().getString(R.string.cont_27_1));
                    break;
                } else {
                    fragment6.unitText.setText(fragment6.getActivity().getResources().getString(R.string.cont_27_2));
                    break;
                }
            default:
                SettingsFragment fragment7 = settings;
                SharedPreferences.Editor putInt6 = fragment7.prefs.edit();
                putInt6.putInt("slr", checkeId);
                putInt6.apply();
                // Position 0 clears sl and restores the locale saved under sbl, read from the
                // STEP_P preferences on Android 13 and later and from the fragment's own
                // preferences before that.
                if (checkeId == 0) {
                    fragment7.languageText.setText(fragment7.getActivity().getResources().getString(R.string.base_8));
                    SharedPreferences.Editor e7 = fragment7.prefs.edit();
                    e7.putString("sl", "");
                    e7.apply();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        fragment7.setLocale(fragment7.getActivity().getSharedPreferences("STEP_P", Context.MODE_PRIVATE).getString("sbl", ""));
                    } else {
                        fragment7.setLocale(fragment7.prefs.getString("sbl", ""));
                    }
                } else {
                    // Any other position stores en under sl, applies Locale.US to the fragment's
                    // resources and shows the settings fragment again; failures are only printed.
                    fragment7.languageText.setText(fragment7.getActivity().getResources().getString(R.string.base_9));
                    SharedPreferences.Editor e8 = fragment7.prefs.edit();
                    e8.putString("sl", "en");
                    e8.apply();
                    Locale locale = Locale.US;
                    try {
                        Resources resources = fragment7.getResources();
                        Configuration configuration = resources.getConfiguration();
                        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                        configuration.setLocale(locale);
                        resources.updateConfiguration(configuration, displayMetrics);
                        fragment7.showSettingsFragment();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
                break;
        }
    }
}
