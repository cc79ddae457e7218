/*
 * Handles the two buttons of a confirmation dialog opened from SettingsFragment. Mode 0 closes it
 * on cancel; any other mode, on confirm, replaces it with an uncancelable countdown dialog and
 * starts the fragment's RestartCountdownTimer. When that timer finishes it restarts the step
 * service and sensor listening. The fragment's callback and measuring fields are shared with the
 * timer, which clears them at the end.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

public final class CountdownStartListener implements View.OnClickListener {
    public final int mode;
    public final SettingsFragment owner;
    public final Dialog dialog;

    public CountdownStartListener(SettingsFragment settingsFragment, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                if (v.getId() == R.id.button_cancel) {
                    SettingsFragment settingsFragment = this.owner;
                    // Dismissing is skipped when the hosting activity is finishing or the dialog
                    // is no longer showing.
                    if (!settingsFragment.getActivity().isFinishing()) {
                        Dialog dialog = this.dialog;
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                return;
            }
            default: {
                SettingsFragment settingsFragment = this.owner;
                if (v.getId() == R.id.button_confirm) {
                    this.dialog.dismiss();
                    try {
                        final Dialog dialog1 = new Dialog(settingsFragment.getActivity());
                        // Must be requested before setContentView.
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.dialog_countdown);
                        // Transparent, so only the layout's own drawing is visible.
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Neither outside touches nor the back key can close this dialog, so it
                        // stays up until the timer dismisses it.
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.setCancelable(false);
                        TextView textView = (TextView) dialog1.findViewById(R.id.count_txt);
                        // A timer the fragment already holds is reused as is, still bound to the
                        // label and dialog it was built with; a new one is made only when callback
                        // is null.
                        if (settingsFragment.callback == null) {
                            settingsFragment.callback = new RestartCountdownTimer(settingsFragment, textView, dialog1);
                        }
                        if (!settingsFragment.getActivity().isFinishing() && !dialog1.isShowing()) {
                            dialog1.show();
                            settingsFragment.callback.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This line is outside the try, so measuring becomes true even when building
                    // or showing the countdown threw.
                    settingsFragment.measuring = true;
                }
            }
        }
    }
}
