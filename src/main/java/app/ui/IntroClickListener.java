/*
 * Handles the buttons of the intro activity's permission dialog, with one branch per action code
 * given at construction. Each branch first checks the clicked view's id, so a click on any other
 * button does nothing. It then dismisses the activity's permissionDialog if the activity is not
 * finishing and the dialog is showing. After that it moves on to the battery dialog, requests
 * ACTIVITY_RECOGNITION or POST_NOTIFICATIONS, starts a PostedTask thread, or opens the
 * battery-optimisation settings through the activity's permissionLauncher.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import galtetia.smartstepcounter.IntroActivity;
import galtetia.smartstepcounter.R;

public final class IntroClickListener implements View.OnClickListener {
   /**
    * Codes 0 and 3 react only to btn_cancel, and codes 1, 2 and any other value react only to
    * bun_confirm.
    */
   public final int action;
   public final IntroActivity activity;

   public IntroClickListener(IntroActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      IntroActivity intro;
      switch(this.action) {
         case 0:
            if(view.getId() == R.id.btn_cancel) {
               intro = this.activity;
               // Only the dismissal is skipped while the activity is finishing; the toast and the
               // next step in the branch still run.
               if(!intro.isFinishing()) {
                  Dialog dialog = intro.permissionDialog;
                  if(dialog != null && dialog.isShowing()) {
                     intro.permissionDialog.dismiss();
                  }
               }

               // Cancel in this branch moves straight on to showBatteryDialog().
               Toast.makeText(intro, intro.getResources().getString(R.string.txt22), Toast.LENGTH_LONG).show();
               intro.showBatteryDialog();
            }
            break;
         case 1:
            if(view.getId() == R.id.bun_confirm) {
               intro = this.activity;
               if(!intro.isFinishing()) {
                  Dialog dialog = intro.permissionDialog;
                  if(dialog != null && dialog.isShowing()) {
                     intro.permissionDialog.dismiss();
                  }
               }

               // The result goes back to the activity under request code 1024, which keeps it
               // apart from the 1048 notification request.
               ActivityCompat.requestPermissions(intro, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1024);
            }
            break;
         case 2:
            if(view.getId() == R.id.bun_confirm) {
               intro = this.activity;
               if(!intro.isFinishing()) {
                  Dialog dialog = intro.permissionDialog;
                  if(dialog != null && dialog.isShowing()) {
                     intro.permissionDialog.dismiss();
                  }
               }

               // POST_NOTIFICATIONS is requested, with code 1048, only when it is not yet granted.
               int permissionCheck = ContextCompat.checkSelfPermission(intro, "android.permission.POST_NOTIFICATIONS");
               if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                  ActivityCompat.requestPermissions(intro, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1048);
               }
            }
            break;
         case 3:
            if(view.getId() == R.id.btn_cancel) {
               intro = this.activity;
               if(!intro.isFinishing()) {
                  Dialog dialog = intro.permissionDialog;
                  if(dialog != null && dialog.isShowing()) {
                     intro.permissionDialog.dismiss();
                  }
               }

               // After the c_4 toast, the remaining work runs off the UI thread in a PostedTask
               // built with code 22 and this listener.
               Toast.makeText(intro, intro.getResources().getString(R.string.c_4), Toast.LENGTH_LONG).show();
               (new Thread(new PostedTask(22, this))).start();
            }
            break;
         default:
            if(view.getId() == R.id.bun_confirm) {
               intro = this.activity;
               if(!intro.isFinishing()) {
                  Dialog dialog = intro.permissionDialog;
                  if(dialog != null && dialog.isShowing()) {
                     intro.permissionDialog.dismiss();
                  }
               }

               Intent intent = new Intent();
               // The data Uri must be "package:" followed by this app's package name so that the
               // settings request names this app.
               intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
               intent.setData(Uri.parse("package:" + intro.getPackageName()));
               intro.permissionLauncher.launch(intent);
            }
      }
   }

}
