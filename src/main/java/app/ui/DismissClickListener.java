/*
 * Closes a dialog on click, with a mode fixed at construction deciding which button counts. Mode 0
 * closes on any click, modes 1 and 2 only on buttonCancel, and any other mode only on btnClose.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import galtetia.smartstepcounter.R;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // There is no id check in this mode, so the listener can sit on any view of the
                // dialog.
                dialog.dismiss();
                return;
            }
            case 1: {
                if (v.getId() == R.id.buttonCancel) {
                    dialog.dismiss();
                }
                return;
            }
            case 2: {
                if (v.getId() == R.id.buttonCancel) {
                    dialog.dismiss();
                }
                return;
            }
            default: {
                if (v.getId() == R.id.btnClose) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
