/*
 * Handles the two buttons of a dialog shown for the intro activity. Action 0 closes the dialog on
 * buttonCancel; any other action closes it on buttonConfirm and opens the app's notification
 * settings through the activity's batteryLauncher.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import galtetia.smartstepcounter.IntroActivity;
import galtetia.smartstepcounter.R;

public final class IntroDialogClickListener implements View.OnClickListener {
   public final int action;
   public final IntroActivity activity;
   /**
    * The dialog both branches dismiss; it is passed in rather than read from the activity's
    * permissionDialog.
    */
   public final Dialog dialog;

   public IntroDialogClickListener(IntroActivity activity, Dialog dialog, int action) {
      this.action = action;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            if(view.getId() == R.id.buttonCancel && !this.activity.isFinishing()) {
               if(this.dialog != null && this.dialog.isShowing()) {
                  this.dialog.dismiss();
               }
            }
            return;
         default:
            if(view.getId() == R.id.buttonConfirm) {
               if(!this.activity.isFinishing()) {
                  if(this.dialog.isShowing()) {
                     this.dialog.dismiss();
                  }
               }

               // Opens the app's notification settings.
               try {
                  Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                  // The package extra tells the settings screen which app to show. Any exception
                  // from building or launching is swallowed, so the click then only closes the
                  // dialog.
                  intent.putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName());
                  this.activity.batteryLauncher.launch(intent);
               } catch (Exception e) {}
            }
            return;
      }
   }
}
