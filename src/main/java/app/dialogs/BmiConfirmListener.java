/*
 * Handles dialog clicks, branching on mode. Modes 1 and 2 share saveBody, which parses both fields
 * and writes them to preferences; the dialog is dismissed only after a successful save. After
 * that, mode 1 opens MainActivity and closes the intro, and mode 2 refreshes the settings texts.
 * Mode 3 restores the tapped view's background and, while the history adapter's context is alive,
 * builds a question dialog whose confirm button hands this listener to ClickHandler. Each
 * constructor fills only the fields its modes read and nulls the rest.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.stats.HistoryAdapter;
import app.ui.ClickHandler;
import app.ui.DismissClickListener;
import app.ui.IntroSetupRunnable;
import app.ui.SettingsFragment;

import prefs.StepPrefs;

import galtetia.smartstepcounter.IntroActivity;
import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;

/**
 * Confirm buttons of the height/weight dialog (mode 1 from the intro setup, mode 2 from settings)
 * and the delete text of a history record (mode 3), which asks before ClickHandler deletes.
 */
public final class BmiConfirmListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object dialog;
    public final EditText heightInput;
    public final EditText weightInput;
    public final Object adapter;
    public final TextView triggerView;
    public final Object record;

    /**
     * Form for modes 1 and 2: owner is the IntroSetupRunnable or SettingsFragment, and both inputs
     * must be non-null because saveBody reads them.
     */
    public BmiConfirmListener(Object owner, Dialog dialog, EditText heightInput, EditText weightInput, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.heightInput = heightInput;
        this.weightInput = weightInput;
        this.adapter = null;
        this.triggerView = null;
        this.record = null;
    }

    /**
     * Form for mode 3; record is not read in this class, but the confirm button passes this
     * listener on to ClickHandler.
     */
    public BmiConfirmListener(Object adapter, TextView triggerView, Object record, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = null;
        this.dialog = dialog;
        this.heightInput = null;
        this.weightInput = null;
        this.adapter = adapter;
        this.triggerView = triggerView;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1: {
                IntroActivity activity = ((IntroSetupRunnable) owner).activity;
                if (!saveBody(activity.prefs)) {
                    return;
                }
                ((Dialog) dialog).dismiss();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                // The same flags IntroActivity opens it with.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                // Finishing the intro takes it off the back stack, so Back from MainActivity does
                // not return to setup.
                activity.finish();
                return;
            }
            case 2: {
                SettingsFragment fragment = (SettingsFragment) owner;
                if (!saveBody(fragment.prefs)) {
                    return;
                }
                ((Dialog) dialog).dismiss();
                // Values are read back through StepPrefs instead of echoing the inputs, so the
                // texts show what the getters return for the keys just written.
                fragment.heightText.setText(String.valueOf(StepPrefs.getHeight(fragment.prefs)));
                fragment.weightText.setText(String.valueOf(StepPrefs.getWeight(fragment.prefs)));
                return;
            }
            case 3: {
                Context context = ((HistoryAdapter) adapter).context;
                // The background is reset before the liveness check, so it is restored even when
                // no dialog can be shown.
                triggerView.setBackgroundResource(R.drawable.btn_m_selector);
                // A finishing or absent activity cannot host a dialog; the cast assumes the
                // adapter's context is an Activity.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                Dialog confirm = new Dialog(context);
                confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirm.setContentView(R.layout.activity_question_dialog);
                confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((Button) confirm.findViewById(R.id.buttonCancel)).setOnClickListener(new DismissClickListener(confirm, 2));
                // Any mode above 4 is ClickHandler's delete branch.
                ((Button) confirm.findViewById(R.id.buttonConfirm)).setOnClickListener(new ClickHandler(this, 5, confirm));
                confirm.show();
                return;
            }
        }
    }

    /**
     * Stores height ("h") and weight ("w"), the keys StepPrefs reads, when both fields hold
     * positive whole numbers. Otherwise nothing is stored and the dialog stays open.
     */
    private boolean saveBody(SharedPreferences prefs) {
        int height;
        int weight;
        try {
            // trim lets surrounding spaces through, e.g. " 170 " parses to 170, while "170.5" or
            // an empty field throws and returns false.
            height = Integer.parseInt(heightInput.getText().toString().trim());
            weight = Integer.parseInt(weightInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // Zero or negative values such as "-5" parse without error but are refused here.
        if (height <= 0 || weight <= 0) {
            return false;
        }
        prefs.edit().putInt("h", height).putInt("w", weight).apply();
        return true;
    }
}
