/*
 * Each time the switch changes, its checked state is stored as the boolean "dnsd" in the intro
 * activity's preferences.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import galtetia.smartstepcounter.IntroActivity;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
   public final IntroActivity activity;

   public NotificationSwitchListener(IntroActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      SharedPreferences.Editor editor = this.activity.prefs.edit();
      editor.putBoolean("dnsd", isChecked);
      // commit() writes synchronously on the calling thread, unlike apply().
      editor.commit();
   }
}
