/*
 * Handles clicks on the EverHealth screen, with the action code given at construction choosing the
 * branch. Action 0 resets the form when the preference "eh" is blank; otherwise it checks the
 * typed email and starts an UploadTask in mode 2 on a new thread. Action 1 swaps save for cancel
 * when "eh" is set; otherwise it checks the email, saves it and starts an UploadTask in mode 1.
 * Any other action opens a web page.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import galtetia.smartstepcounter.EverHealthActivity;
import galtetia.smartstepcounter.R;

import app.pedometer.ContextHolder;
import app.pedometer.UploadTask;
import prefs.StepPrefs;
import util.StringUtils;

public final class EverHealthClickListener implements View.OnClickListener {
   /**
    * Chooses the branch in onClick: 0, 1, or any other value for the web-page case.
    */
   public final int action;
   public final EverHealthActivity activity;

   public EverHealthClickListener(EverHealthActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            // With nothing stored, this only resets the form: save shown, cancel hidden.
            if(StringUtils.isBlank(this.activity.prefs.getString("eh", ""))) {
               this.activity.emailField.setText("");
               this.activity.saveButton.setVisibility(View.VISIBLE);
               this.activity.cancelButton.setVisibility(View.GONE);
            } else {
               // The text is trimmed before any check, so leading or trailing spaces never fail
               // the email pattern.
               String email = this.activity.emailField.getText().toString().trim();
               // Blank input shows string e_7 and an ill-formed address shows e_8, and nothing is
               // uploaded in either case.
               if(StringUtils.isBlank(email)) {
                  Toast.makeText(this.activity, this.activity.getResources().getString(R.string.e_7), Toast.LENGTH_SHORT).show();
               } else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                  Toast.makeText(this.activity, this.activity.getResources().getString(R.string.e_8), Toast.LENGTH_SHORT).show();
               } else {
                  // The upload runs on its own thread so the click returns at once; the task gets
                  // a ContextHolder built from the activity.
                  ContextHolder holder = new ContextHolder(this.activity);
                  (new Thread(new UploadTask(holder, 2))).start();
               }
            }
            return;
         case 1:
            {
               String email = this.activity.emailField.getText().toString().trim();
               // A stored email wins over the typed one: the typed text is read but not checked,
               // and only the buttons switch to show cancel.
               if(!StringUtils.isBlank(this.activity.prefs.getString("eh", ""))) {
                  this.activity.saveButton.setVisibility(View.GONE);
                  this.activity.cancelButton.setVisibility(View.VISIBLE);
               } else if(StringUtils.isBlank(email)) {
                  Toast.makeText(this.activity, this.activity.getResources().getString(R.string.e_7), Toast.LENGTH_SHORT).show();
               } else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                  Toast.makeText(this.activity, this.activity.getResources().getString(R.string.e_8), Toast.LENGTH_SHORT).show();
               } else {
                  // The email is written to prefs before the upload thread is started.
                  StepPrefs.saveEmail(this.activity.prefs, email);
                  ContextHolder holder = new ContextHolder(this.activity);
                  (new Thread(new UploadTask(holder, 1))).start();
               }
               return;
            }
         default:
            // Every action other than 0 and 1 lands here and opens the fixed address through
            // ACTION_VIEW.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://partner.example")));
            return;
      }
   }

}
