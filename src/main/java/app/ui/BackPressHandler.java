package app.ui;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;

/**
 * The app's back-press handlers, picked by mode: 2 asks MainActivity's exit dialog, 1 leaves
 * EverHealthActivity with a success result, as its exit button does.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final Activity activity;
    public final int mode;

    public BackPressHandler(Activity activity, int mode) {
        super(true);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (mode) {
            case 2: {
                MainActivity main = (MainActivity) activity;
                if (main.isFinishing() || main.exitDialog == null || main.exitDialog.isShowing()) {
                    return;
                }
                // Cancel closes the dialog, confirm closes it and finishes the activity.
                main.exitDialog.findViewById(R.id.buttonCancel).setOnClickListener(new MainDialogClickListener(main, 2));
                main.exitDialog.findViewById(R.id.buttonConfirm).setOnClickListener(new MainDialogClickListener(main, 3));
                main.exitDialog.show();
                return;
            }
            case 1:
                // The same result the exit button gives.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
        }
    }
}
