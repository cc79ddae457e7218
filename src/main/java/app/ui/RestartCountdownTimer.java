/*
 * Counts down six seconds in one-second ticks on a label in the countdown dialog. If that dialog
 * is still up at the end, it ends the measuring state of SettingsFragment, restarts StepService in
 * the foreground and re-registers the fragment as the step sensor's listener. It writes straight
 * into the fragment's shared fields, and setting callback to null lets the next confirm click
 * build a fresh timer.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.common.StepService;

public final class RestartCountdownTimer extends CountDownTimer {
    public final SettingsFragment owner;
    public final TextView label;
    public final Dialog dialog;

    public RestartCountdownTimer(SettingsFragment settingsFragment, TextView textView, Dialog dialog) {
        super(6000L, 1000L);
        this.owner = settingsFragment;
        this.label = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onFinish() {
        SettingsFragment settingsFragment = this.owner;
        // Nothing runs if the activity is finishing or the dialog was already dismissed, so the
        // fields and the service stay as they were.
        if (!settingsFragment.getActivity().isFinishing()) {
            Dialog dialog = this.dialog;
            if (dialog.isShowing()) {
                try {
                    settingsFragment.measuring = false;
                    dialog.dismiss();
                    settingsFragment.callback = null;
                    settingsFragment.sampleCount = 0;
                    settingsFragment.accelerationMagnitude = 0.0F;
                    try {
                        Intent intent = new Intent(settingsFragment.getActivity(), StepService.class);
                        settingsFragment.getActivity().stopService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sensor listener stays off while the service is stopped and started, and
                    // is added back only after that.
                    settingsFragment.sensorManager.unregisterListener(settingsFragment);
                    // Restart the step service and listen to the sensor again
                    try {
                        Intent intent = new Intent(settingsFragment.getActivity(), StepService.class);
                        // Stopping again right before the start means the service is stopped even
                        // if the first stop threw.
                        settingsFragment.getActivity().stopService(intent);
                        settingsFragment.getActivity().startForegroundService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    settingsFragment.sensorManager.registerListener(settingsFragment, settingsFragment.stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    // Any exception in this block ends the handling silently, possibly after only
                    // some steps have run.
                    Toast.makeText(settingsFragment.getActivity(), settingsFragment.getActivity().getResources().getString(R.string.txt_10), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms left shows 4 and the label counts down
        // in whole seconds.
        this.label.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
