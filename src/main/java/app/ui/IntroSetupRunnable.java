/*
 * A runnable whose action code picks the work. Codes 0 and 1 both wait one second and then call
 * the activity's handleIntentAction(). Any other code builds a height and weight dialog that
 * cannot be cancelled and gives its confirm button a BmiConfirmListener. The sleep blocks
 * whichever thread runs this.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import galtetia.smartstepcounter.IntroActivity;
import galtetia.smartstepcounter.R;

import app.dialogs.BmiConfirmListener;

public final class IntroSetupRunnable implements Runnable {
   public final int action;
   public final IntroActivity activity;

   public IntroSetupRunnable(IntroActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            try {
               // An interrupt only prints the trace, and handleIntentAction() still runs, possibly
               // before the full second has passed.
               Thread.sleep(1000L);
            } catch (Throwable e) {
               e.printStackTrace();
            }

            this.activity.handleIntentAction();
            return;
         case 1:
            try {
               Thread.sleep(1000L);
            } catch (Throwable e) {
               e.printStackTrace();
            }

            this.activity.handleIntentAction();
            return;
         default:
            {
               // Asks for height and weight in a dialog that cannot be cancelled.
               Activity host = this.activity;
               try {
                  // Nothing is built once the activity is finishing, and the same check is
                  // repeated just before show().
                  if(!host.isFinishing()) {
                     Dialog dialog = new Dialog(host);
                     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     dialog.setContentView(R.layout.dialog_bmi);
                     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                     // With cancelable off, neither the back key nor a tap outside closes the
                     // dialog.
                     dialog.setCancelable(false);
                     Button confirmButton = dialog.findViewById(R.id.bunConfirm);
                     EditText heightText = dialog.findViewById(R.id.editHeightText);
                     EditText weightText = dialog.findViewById(R.id.editWeightText);
                     // The listener gets this runnable, the dialog, both input fields and mode 1.
                     confirmButton.setOnClickListener(new BmiConfirmListener(this, dialog, heightText, weightText, 1));
                     if(!host.isFinishing() && !dialog.isShowing()) {
                        dialog.show();
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               return;
            }
      }
   }

}
