/*
 * Starts StepService as a foreground service for whatever broadcast it receives, without checking
 * the action, and prints any exception instead of letting it leave onReceive.
 */
package galtetia.smartstepcounter.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver {

    public StartupReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Intent serviceIntent = new Intent(context, StepService.class);//서비스 시작위한 intent
            context.startForegroundService(serviceIntent);//서비스 시작
        }catch( Exception  e){
            e.printStackTrace();}



    }


}
