/*
 * Handles clicks on the today screen. Action 0 opens the ranking screen, and any other action
 * toggles step counting. Toggling flips the "snp" preference, switches the fragment's display
 * state, and stops or restarts StepService. Turning counting off also removes the fragment as a
 * sensor listener.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import galtetia.smartstepcounter.RankingActivity;
import galtetia.smartstepcounter.common.StepService;

public final class ServiceToggleListener implements View.OnClickListener {

    public final int action;
    public final TodayFragment fragment;

    public ServiceToggleListener(TodayFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {

        switch (action) {
            case 0:

                AppCompatActivity activity = fragment.getActivity();
                Intent mIntent = new Intent(activity, RankingActivity.class);
                fragment.startActivity(mIntent);
                break;
            default:

                // A true or missing "snp" flag takes the turn-off branch; after that the flag is
                // stored as false, so the next click takes the other branch.
                if (fragment.prefs.getBoolean("snp", true)) {

                    fragment.prefs.edit().putBoolean("snp", false).apply();
                    fragment.showPausedState();

                    // Errors from stopping the service are printed and do not stop the rest of the
                    // toggle.
                    try {
                        activity = fragment.getActivity();
                        Intent intent = new Intent(activity, StepService.class);
                        fragment.getActivity().stopService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fragment's sensorManager may still be null, so it is checked before
                    // unregistering.
                    if (fragment.sensorManager != null) {
                        fragment.sensorManager.unregisterListener(fragment);
                    }

                } else {

                    fragment.prefs.edit().putBoolean("snp", true).apply();
                    fragment.showRunningState();

                    try {
                        activity = fragment.getActivity();
                        Intent intent = new Intent(activity, StepService.class);
                        // Any running instance is stopped before startForegroundService, so the
                        // service starts fresh; errors here are dropped silently.
                        fragment.getActivity().stopService(intent);
                        fragment.getActivity().startForegroundService(intent);
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
