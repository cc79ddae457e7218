/*
 * Handles the confirm button of two number-entry dialogs tied to SettingsFragment. Mode 0 reaches
 * the fragment through an ActionClickListener's owner field and stores the number as the input
 * value. Any other mode takes the fragment directly, saves the number under the "dsg" key,
 * refreshes the goal label and resets the counter state. The runtime type of owner must match the
 * mode, or the cast throws.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import prefs.StepPrefs;
import util.StringUtils;
import galtetia.smartstepcounter.R;

public final class StepGoalListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as Object because its class depends on the mode: ActionClickListener for mode 0,
     * SettingsFragment otherwise.
     */
    public final Object owner;
    public final Dialog dialog;
    public final EditText input;

    public StepGoalListener(Object owner, Dialog dialog, EditText input, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                SettingsFragment settingsFragment  = ((ActionClickListener) owner).owner;
                // A click on any other view, a finishing activity or a dialog that is no longer
                // showing does nothing.
                if (v.getId() == R.id.bunConfirm) {
                    if (!settingsFragment.getActivity().isFinishing()) {
                        Dialog dialog = this.dialog;
                        if (dialog.isShowing()) {
                            EditText input = this.input;
                            if (!StringUtils.isEmpty(input.getText().toString())) {
                                // Zero is accepted; a negative value, or text that does not
                                // parse as an int (letters, or beyond int range), is not stored,
                                // but the dialog still closes.
                                int entered;
                                try {
                                    entered = Integer.parseInt(input.getText().toString());
                                } catch (NumberFormatException e) {
                                    entered = -1;
                                }
                                if (entered >= 0) {
                                    // The text is parsed again here; it already parsed once above,
                                    // so this cannot throw. For example, "007" stores 7.
                                    StepPrefs.putInputValue(settingsFragment.prefs, Integer.parseInt(input.getText().toString()));
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                }
                return;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) owner;
                if (v.getId() == R.id.bunConfirm) {
                    if (!settingsFragment.getActivity().isFinishing()) {
                        Dialog dialog = this.dialog;
                        if (dialog.isShowing()) {
                            EditText input = this.input;
                            // In this mode empty input leaves the dialog open, while mode 0 closes
                            // it.
                            if (!StringUtils.isEmpty(input.getText().toString())) {
                                // Only values above zero are saved; zero, negative or unparsable
                                // input leaves the dialog open.
                                int entered;
                                try {
                                    entered = Integer.parseInt(input.getText().toString());
                                } catch (NumberFormatException e) {
                                    entered = 0;
                                }
                                if (entered > 0) {
                                    SharedPreferences prefs = settingsFragment.prefs;
                                    int value = Integer.parseInt(input.getText().toString());
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putInt("dsg", value);
                                    edit.apply();
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so reads made right after already
                                    // see the new value.
                                    settingsFragment.updateGoalLabel();
                                    StepPrefs.putCounterState(settingsFragment.prefs, 0);
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
