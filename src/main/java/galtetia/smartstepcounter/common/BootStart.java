/*
 * After boot completes, starts StepService in the foreground and, when the daily-report preference
 * is on, schedules the daily report again.
 */
package galtetia.smartstepcounter.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import scheduler.AlarmScheduler;

public class BootStart extends BroadcastReceiver {

    public BootStart(){ }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Any other action is ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            try { // 크래시 악성 syntax backgroud 실행 방지용 보호
                Intent serviceIntent = new Intent(context, StepService.class);//서비스 시작위한 intent
                context.startForegroundService(serviceIntent);//서비스 시작
            } catch(IllegalStateException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // Runs in its own try so a failed service start does not stop report rescheduling;
            // "dr" defaults to false, so nothing is scheduled until that preference has been
            // stored as true.
            try { // 보고서 다시시작
                SharedPreferences preferences = context.getSharedPreferences("STEP_P",Context.MODE_PRIVATE);
                boolean dailyReport = preferences.getBoolean("dr", false);
                if(dailyReport){ AlarmScheduler.scheduleDailyReport(context); }
            }catch (Exception e) { e.printStackTrace(); }
        }
    }
}
