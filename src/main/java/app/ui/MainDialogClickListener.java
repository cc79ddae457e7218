/*
 * Click handler for MainActivity's report and exit dialogs, where the code fixed at construction
 * selects the behavior. Codes 0 and 1 close the report dialog and clear the activity's reference
 * to it, and code 0 then opens history. Code 2 only dismisses the exit dialog. Higher codes also
 * finish the activity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;

public final class MainDialogClickListener implements View.OnClickListener {
    public final int code ;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int i) {
        this.code = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0:
                // Code 0 acts only when the clicked view is btn_confirm; clicks on any other view
                // are ignored.
                if (view.getId() == R.id.btn_confirm) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.reportDialog.dismiss();
                    mainActivity.reportDialog = null;
                    MainActivity.openHistoryFragment(mainActivity);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.reportDialog.dismiss();
                mainActivity2.reportDialog = null;
                return;
            case 2:
                if (view.getId() == R.id.buttonCancel) {
                    MainActivity mainActivity3 = this.activity;
                    // The exit dialog is handled only while the activity is not finishing and the
                    // dialog is showing, so a repeated or late click does nothing.
                    if (mainActivity3.isFinishing()) {
                        return;
                    }
                    Dialog dialog = mainActivity3.exitDialog;
                    if (dialog != null && dialog.isShowing()) {
                        mainActivity3.exitDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (view.getId() == R.id.buttonConfirm) {
                    MainActivity mainActivity4 = this.activity;
                    if (mainActivity4.isFinishing()) {
                        return;
                    }
                    Dialog dialog2 = mainActivity4.exitDialog;
                    if (dialog2 != null && dialog2.isShowing()) {
                        mainActivity4.exitDialog.dismiss();
                        mainActivity4.finish();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
