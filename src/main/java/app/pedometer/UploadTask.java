/*
 * A Runnable that reads step and active-time totals for today, yesterday and two days ago from the
 * shared step database and posts them as a form with OkHttp. taskType picks the request. Values 0
 * and 1 send the three-day totals to two different endpoints, each only when at least one day has
 * steps. Any other value sends only the id stored under the "eh" preference. Each request uses a
 * fresh client whose interceptor is built from a timestamp in seconds and its signature. Sending
 * is asynchronous, so run returns before any response arrives, and the callback given to enqueue
 * handles the result.
 */
package app.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import galtetia.smartstepcounter.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import callbacks.EverhealthCallback;

import network.RequestCallback;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.ui.SignedHeaderInterceptor;

import prefs.StepPrefs;

public final class UploadTask implements Runnable {

  /**
   * Supplies the Context for preferences, string resources and opening the database. run reads it
   * on every call.
   */
  public final ContextHolder holder;
  /**
   * Chooses the branch in run: 0, 1, or any other value for the default branch.
   */
  public final int taskType;

  public UploadTask(ContextHolder holder, int taskType) {
    this.taskType = taskType;
    this.holder = holder;
  }

  /**
   * Returns the default locale as text, for example en_US, or an empty string if reading it
   * throws.
   */
  private static String getRegion() {
    try {
      if (Locale.getDefault() != null) {
        return Locale.getDefault().toString();
      }
      return "";
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public final void run() {
    // Each branch repeats its own preference read, date computation and database read, so a change
    // in one branch does not carry over to the others.
    switch (taskType) {
      case 0:
        Context context = holder.context;
        try {
          // The private STEP_P preferences file supplies both the document id and the value under
          // key "eh"; both go into the form.
          SharedPreferences pre = context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
          String docId = StepPrefs.getDocId(pre);
          String yesterday = DateLocaleUtil.getYesterday();
          // 오늘의 날짜
          String today = DateLocaleUtil.getToday();

          // Steps back two days from now; Calendar.add rolls over month and year ends. The result
          // is formatted as yyyy-MM-dd, the form the database getters expect.
          Calendar cal = Calendar.getInstance();
          cal.add(Calendar.DATE, -2);
          String dateBefore = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

          // The database is opened on every run and closed once the totals are read.
          SQLiteDatabase database =
                  context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);

          // Each lookup returns 0 when the day has no row or the query fails, so a missing day is
          // sent as 0 and does not stop the upload.
          int steps_2 = StepDatabase.getStepsByDate(database, yesterday);
          int step = StepDatabase.getStepsByDate(database, today);
          int steps_3 = StepDatabase.getStepsByDate(database, dateBefore);

          int time_2 = StepDatabase.getActiveTimeByDate(database, yesterday);
          int time = StepDatabase.getActiveTimeByDate(database, today);
          int time_3 = StepDatabase.getActiveTimeByDate(database, dateBefore);
          // Closed before any network work. The getters catch their own errors, so this line is
          // reached whenever the database opened.
          database.close();

          if(step != 0 || steps_2 != 0 || steps_3 != 0) {
            // 보안 Header 추가
            String tsStr = String.valueOf(System.currentTimeMillis() / 1000L);
            // The timestamp is whole seconds since the epoch. The same tsStr goes to both
            // createSignature and the interceptor, so the header timestamp matches the signed
            // value.
            String signature = StatsFormatter.createSignature(tsStr);
            // A new client on every run, with 15-second connect and read timeouts. The first
            // interceptor argument is 1 here, 2 in the second branch and 3 in the default branch.
            OkHttpClient client =
                    new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new SignedHeaderInterceptor(1, tsStr, signature))
                            .build();

            String nickname = context.getResources().getString(R.string.txt25);
            // The three days are sent as slash-joined lists in one order, yesterday/today/two days
            // ago, across step, activateTime and date, so values pair up by position. For example,
            // steps_2 = 5000, step = 1200 and steps_3 = 0 give step = "5000/1200/0". A missing
            // "eh" value is sent as an empty string.
            FormBody body =
                    new FormBody.Builder()
                            .add("docId", docId)
                            .add("nickName", nickname)
                            .add("step", "" + steps_2 + "/" + step + "/" + steps_3)
                            .add("activateTime", "" + time_2 + "/" + time + "/" + time_3)
                            .add("date", "" + yesterday + "/" + today + "/" + dateBefore)
                            .add("region", getRegion())
                            .add("everhealth_id", pre.getString("eh", ""))
                            .build();

            Request request =
                    new Request.Builder()
                            .url("https://stepcounter.example/pedometer/upload_rank.php")
                            .post(body)
                            .build();
            Logger.info("PEDOMETER_API","\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            Logger.info("PEDOMETER_API","│ signature :"+signature);
            Logger.info("PEDOMETER_API","│ call URL: "+"https://stepcounter.example/pedometer/upload_rank.php" );
            // enqueue returns at once. The response arrives later on an OkHttp thread and is
            // handled by RequestCallback.
            client.newCall(request).enqueue(new RequestCallback(21));
          }

        } catch (Exception e) {
          // Any failure before enqueue, such as opening the database or building the request, is
          // printed, and the run ends with no request sent and no retry.
          e.printStackTrace();
        }
        break;
      // Uses the same reads, zero check and form as branch 0, but posts to a second endpoint, logs
      // every form field first, and gives the response to a callback that receives the holder and
      // the preferences.
      case 1:
        try {
          SharedPreferences pre = holder.context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
          String docId = StepPrefs.getDocId(pre);
          String yesterday = DateLocaleUtil.getYesterday();
          // 오늘의 날짜
          String today = DateLocaleUtil.getToday();
          Calendar cal = Calendar.getInstance();
          cal.add(Calendar.DATE, -2);
          String dateBefore = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
          SQLiteDatabase database = holder.context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
          int steps_2 = StepDatabase.getStepsByDate(database, yesterday);
          int step = StepDatabase.getStepsByDate(database, today);
          int steps_3 = StepDatabase.getStepsByDate(database, dateBefore);
          int time_2 = StepDatabase.getActiveTimeByDate(database, yesterday);
          int time = StepDatabase.getActiveTimeByDate(database, today);
          int time_3 = StepDatabase.getActiveTimeByDate(database, dateBefore);
          database.close();
          if(step != 0 || steps_2 != 0 || steps_3 != 0) {
            // 보안 Header 추가
            String tsStr = String.valueOf(System.currentTimeMillis() / 1000L);
            String signature = StatsFormatter.createSignature(tsStr);
            OkHttpClient client =
                    new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new SignedHeaderInterceptor(2, tsStr, signature))
                            .build();

            String nickname = holder.context.getResources().getString(R.string.txt25);
            FormBody body =
                    new FormBody.Builder()
                            .add("docId", docId)
                            .add("nickName", nickname)
                            .add("step", "" + steps_2 + "/" + step + "/" + steps_3)
                            .add("activateTime", "" + time_2 + "/" + time + "/" + time_3)
                            .add("date", "" + yesterday + "/" + today + "/" + dateBefore)
                            .add("region", getRegion())
                            .add("everhealth_id", pre.getString("eh", ""))
                            .build();

            Request request =
                    new Request.Builder()
                            .url("https://stepcounter.example/pedometer/everhealth_link.php")
                            .post(body)
                            .build();
            Logger.info("PEDOMETER_API","\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            Logger.info("PEDOMETER_API","│ signature :"+signature);
            Logger.info("PEDOMETER_API","│ call URL: "+"https://stepcounter.example/pedometer/everhealth_link.php" );
            if(body != null) {
              Logger.info("PEDOMETER_API","\u250c\u2500\u2500 EverHealth \uc804\uc1a1 \ud30c\ub77c\ubbf8\ud130 \ud655\uc778 \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
              // FormBody keeps fields in the order they were added, so the log lists them in that
              // order.
              for (int i = 0; i < body.size(); i++) {
                Logger.info("PEDOMETER_API", "│ " + body.name(i) + " : " + body.value(i));
              }
              Logger.info("PEDOMETER_API","\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            }

            // The callback gets holder, pre and the numeric code 17; the default branch passes 16.
            client.newCall(request)
                    .enqueue(new EverhealthCallback(holder, pre, 17, false));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default:
        try {
          SharedPreferences pre = holder.context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
          StepPrefs.getDocId(pre);
          String yesterday = DateLocaleUtil.getYesterday();
          // 오늘의 날짜
          String today = DateLocaleUtil.getToday();
          Calendar cal = Calendar.getInstance();
          cal.add(Calendar.DATE, -2);
          String dateBefore = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
          SQLiteDatabase database = holder.context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
          int steps_2 = StepDatabase.getStepsByDate(database, yesterday);
          int step = StepDatabase.getStepsByDate(database, today);
          int steps_3 = StepDatabase.getStepsByDate(database, dateBefore);
          StepDatabase.getActiveTimeByDate(database, yesterday);
          StepDatabase.getActiveTimeByDate(database, today);
          StepDatabase.getActiveTimeByDate(database, dateBefore);
          database.close();
          // The cancel body holds no steps, so it is sent whatever the totals are.
          // 보안 Header 추가
          String tsStr = String.valueOf(System.currentTimeMillis() / 1000L);
          String signature = StatsFormatter.createSignature(tsStr);
          OkHttpClient client =
                  new OkHttpClient.Builder()
                          .connectTimeout(15, TimeUnit.SECONDS)
                          .readTimeout(15, TimeUnit.SECONDS)
                          .addInterceptor(new SignedHeaderInterceptor(3, tsStr, signature))
                          .build();


          // Only the value under "eh" is posted, sent empty if the key is missing.
          FormBody body =
                  new FormBody.Builder()
                          .add("everhealth_id", pre.getString("eh", ""))
                          .build();

          Request request =
                  new Request.Builder()
                          .url("https://stepcounter.example/pedometer/everhealth_cancel_link.php")
                          .post(body)
                          .build();
          Logger.info("PEDOMETER_API","\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
          Logger.info("PEDOMETER_API","│ signature :"+signature);
          Logger.info("PEDOMETER_API","│ call URL: "+"https://stepcounter.example/pedometer/everhealth_cancel_link.php" );
          if(body != null) {
            Logger.info("PEDOMETER_API","\u250c\u2500\u2500 EverHealth \uc804\uc1a1 \ud30c\ub77c\ubbf8\ud130 \ud655\uc778 \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            for (int i = 0; i < body.size(); i++) {
              Logger.info("PEDOMETER_API", "│ " + body.name(i) + " : " + body.value(i));
            }
            Logger.info("PEDOMETER_API","\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
          }
          // Sent asynchronously like the other branches, with code 16 passed to the callback.
          client.newCall(request)
                  .enqueue(new EverhealthCallback(holder, pre, 16, false));
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }
}
