package galtetia.smartstepcounter.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import prefs.StepPrefs;

/**
 * The app's broadcast receivers; the mode picks the owner. Mode 10 is StepService's screen
 * receiver: the service refreshes its notification only while the screen is on, so on SCREEN_ON
 * the notification is brought up to the stored total. SCREEN_OFF needs nothing.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object owner;

    public ScreenReceiver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 10:
            default:
                StepService service = (StepService) owner;
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    service.showNotification(service.getApplicationContext(), StepPrefs.getDbSteps(service.preferences));
                }
                break;
        }
    }
}
