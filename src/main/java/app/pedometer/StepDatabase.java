/*
 * Static SQLite helpers for two tables: a free-text log table and a history table whose rows hold
 * a step count and an active-time value. Each history row is stamped with text in the form
 * yyyy-MM-dd HH:mm:ss. Every read selects a day by comparing that text against date + " 00:00:00"
 * and date + " 23:59:59", which works because the fixed-width format sorts in time order. The
 * single-value getters turn a missing row or any failure into 0, while the two range queries hand
 * an open Cursor to the caller. Callers pass a database that is already open; nothing here opens
 * or closes one.
 */
package app.pedometer;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import prefs.StepPrefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class StepDatabase {
  /**
   * An absolute path under the platform data directory. UploadTask passes it to
   * openOrCreateDatabase, so all of its branches read this one file.
   */
  public static final String databasePath = Environment.getDataDirectory() + "/data/example.smartstepcounter/databases/smart_step_counter.db";

  /**
   * Repeated calls are harmless because of "if not exists". A null database returns silently, and
   * an SQL error is only printed, so the caller cannot tell whether the table exists afterwards.
   */
  public static void createLogTable(SQLiteDatabase db) {
    if (db == null) return;
    try {
      String sql = "CREATE TABLE if not exists TB_SMART_STEP_LOG" + " (" +
            "event_id integer PRIMARY KEY autoincrement," + "_contents VARCHAR(300)" + ");";
      db.execSQL(sql);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * _event_date is declared as text, so the date filtering below relies on string comparison
   * rather than on SQLite date types.
   */
  public static void createHistoryTable(SQLiteDatabase db) {
    if (db == null) return;
    try {
      String sql = "CREATE TABLE if not exists TB_SMART_STEP_HISTORY" + " (" +
            "event_id integer PRIMARY KEY autoincrement," + "_event_date VARCHAR(20),"
            + "_event_steps integer," + "_active_time integer," + "_contents VARCHAR(100),"
            + "_var_column1 VARCHAR(5)," + "_var_column2 VARCHAR(5)," + "_var_column3 VARCHAR(10),"
            + "_int_column1 integer," + "_int_column2 integer," + "_int_column3 integer" + ");";
      db.execSQL(sql);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void insertLog(SQLiteDatabase db, String contents) {
    if (db == null) return;
    try {
      // contents is bound as a parameter so quotes in the text cannot break the statement
      String sql = "INSERT INTO TB_SMART_STEP_LOG( _contents  ) VALUES ( ? )";
      db.execSQL(sql, new Object[] {contents});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each call appends a new row with the current time and does not look for an existing row for
   * today. To change a day that already has a row, use getEventIdByDate with updateHistory.
   */
  public static void insertHistory(SQLiteDatabase db, long step, int activeTime) {
    if (db == null) return;
    try {
      Logger.debug("STEP", StepDatabase.class.getSimpleName() + " : =========== Today 신규 등록  :  " + "steps:" + step);
      long currentTime = System.currentTimeMillis();
      // The pattern has only numeric, fixed-width fields, so the stored text sorts in time order
      // and falls inside the day bounds the getters build.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
      String curDateTime = dateFormat.format(currentTime);
      String sql = "INSERT INTO TB_SMART_STEP_HISTORY( _event_date, _event_steps , _active_time) VALUES ( '" + curDateTime + "'," + step + "," + activeTime + " )";
      db.execSQL(sql);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The log line is written before the null check, so it appears even when nothing is written. An
   * eventId of 0, which getEventIdByDate returns when no row is found, matches no row because
   * AUTOINCREMENT ids start at 1, so the update then changes nothing.
   */
  public static void updateHistory(SQLiteDatabase db, int eventId, long step, int activeTime) {
    Logger.debug("STEP", StepDatabase.class.getSimpleName() + " : =========== Today 업데이트  :  " + "steps:" + step + "   activeTime : " + activeTime);
    if (db == null) return;
    try {
      String sql = "UPDATE TB_SMART_STEP_HISTORY SET  _event_steps =" + step
            + " ,_active_time =" + activeTime + " WHERE event_id =" + eventId;
      db.execSQL(sql);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads only the first row in today's range; the query has no ORDER BY, so SQLite decides which
   * row comes first when a day has several. A null database, an empty result, a zero or negative
   * value and any exception all return 0.
   */
  public static int getTodaySteps(SQLiteDatabase db) {
    Cursor c = null;
    try {
      // The day string must use the yyyy-MM-dd form that insertHistory writes; otherwise the
      // bounds match nothing and the result is 0.
      String today = DateLocaleUtil.getToday();
      String sql =
            "SELECT  _event_steps AS _STEP FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + today + " 00:00:00' AND _event_date <='" + today + " 23:59:59' ";
      c = db.rawQuery(sql, null);
      if (c == null) return 0;
      if (c.getCount() <= 0) return 0;
      if (!c.moveToNext()) return 0;
      if (c.getInt(0) <= 0) return 0;
      return c.getInt(0);
    } catch (Exception e) {
      return 0;
    } finally {
      // The finally block runs after every return above, so the cursor is closed on each path.
      if (c != null) c.close();
    }
  }

  /**
   * Returns the id of the day's first row, or 0 when there is none. With no null check on the
   * cursor, a null cursor throws inside the try and also ends in 0.
   */
  public static int getEventIdByDate(SQLiteDatabase db, String date) {
    Cursor c = null;
    try {
      String sql =
            "SELECT  event_id AS _EVENT_ID  FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + date + " 00:00:00' AND _event_date <='" + date + " 23:59:59' ";
      c = db.rawQuery(sql, null);
      Logger.info("STEP", StepDatabase.class.getSimpleName() + " : cursor.getCount : " + c.getCount());
      if (c.getCount() <= 0) return 0;
      if (!c.moveToNext()) return 0;
      if (c.getInt(0) <= 0) return 0;
      return c.getInt(0);
    } catch (Exception e) {
      if (c != null) return 0;
      return 0;
    } finally {
      if (c != null) c.close();
    }
  }

  /**
   * The same lookup as getTodaySteps, but it reads _active_time.
   */
  public static int getTodayActiveTime(SQLiteDatabase db) {
    Cursor c = null;
    try {
      String today = DateLocaleUtil.getToday();
      String sql =
            "SELECT  _active_time AS _TIME FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + today + " 00:00:00' AND _event_date <='" + today + " 23:59:59' ";
      c = db.rawQuery(sql, null);
      if (c == null) return 0;
      if (c.getCount() <= 0) return 0;
      if (!c.moveToNext()) return 0;
      if (c.getInt(0) <= 0) return 0;
      return c.getInt(0);
    } catch (Exception e) {
      return 0;
    } finally {
      if (c != null) c.close();
    }
  }

  /**
   * getTodaySteps for an explicit yyyy-MM-dd date; UploadTask calls it for today, yesterday and
   * two days ago.
   */
  public static int getStepsByDate(SQLiteDatabase db, String date) {
    Cursor c = null;
    try {
      String sql =
            "SELECT  _event_steps AS _STEP FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + date + " 00:00:00' AND _event_date <='" + date + " 23:59:59' ";
      c = db.rawQuery(sql, null);
      if (c == null) return 0;
      if (c.getCount() <= 0) return 0;
      if (!c.moveToNext()) return 0;
      if (c.getInt(0) <= 0) return 0;
      return c.getInt(0);
    } catch (Exception e) {
      return 0;
    } finally {
      if (c != null) c.close();
    }
  }

  /**
   * The active-time counterpart of getStepsByDate, returning 0 in the same cases.
   */
  public static int getActiveTimeByDate(SQLiteDatabase db, String date) {
    Cursor c = null;
    try {
      String sql =
            "SELECT  _active_time AS _TIME FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + date + " 00:00:00' AND _event_date <='" + date + " 23:59:59' ";
      c = db.rawQuery(sql, null);
      if (c == null) return 0;
      if (c.getCount() <= 0) return 0;
      if (!c.moveToNext()) return 0;
      if (c.getInt(0) <= 0) return 0;
      return c.getInt(0);
    } catch (Exception e) {
      return 0;
    } finally {
      if (c != null) c.close();
    }
  }

  /**
   * Returns an open cursor that the caller must close. Both bounds cover whole days, and DATE()
   * drops the time part. Errors, including a null database, are not caught and reach the caller.
   */
  public static Cursor queryDateRange(SQLiteDatabase db, String startDate, String endDate) {
    Logger.info(StepDatabase.class.getSimpleName(), "=========== startDate: " + startDate + "        endDate:" + endDate);
    String sql =
            "SELECT  DATE(_event_date) as 날짜  , _event_steps as 걸음, _active_time as 활동  FROM TB_SMART_STEP_HISTORY WHERE _event_date >='"
                  + startDate
                  + " 00:00:00' AND _event_date <='"
                  + endDate
                  + " 23:59:59'";
    return db.rawQuery(sql, null);
  }

  /**
   * Like queryDateRange, but it adds the contents, event_id and time-of-day columns, formats the
   * date by the stored mode 0 to 5, and orders rows newest first. The caller owns the cursor and
   * must close it.
   */
  public static Cursor queryDailyRecords(SQLiteDatabase db, String startDate, String endDate, SharedPreferences prefs) {
    int mode = StepPrefs.getDateFormatMode(prefs);

    final String dateFormat;
    switch (mode) {
      case 0:
        dateFormat = "  strftime('%Y/%m/%d', _event_date) "; // 2022/12/31 형식
        break;
      case 1:
        dateFormat = " strftime('%d-%m-%Y', _event_date) "; // 31-12-2022 형식
        break;
      case 2:
        dateFormat = " strftime('%m-%d-%Y', _event_date) "; // 12-31-2022 형식
        break;
      case 3:
        dateFormat = " strftime('%m/%d/%Y', _event_date) "; // 12/31/2022 형식
        break;
      case 4:
        dateFormat = " strftime('%d/%m/%Y', _event_date) "; // 31/12/2022 형식
        break;
      case 5:
        dateFormat = " strftime('%Y.%m.%d', _event_date) "; // 2022.12.31 형식
        break;
      default:
        dateFormat = "";
        break;
    }

    Logger.info("STEP", StepDatabase.class.getSimpleName() + " : =========== startDate: " + startDate + "        endDate:" + endDate);

    String sql = "SELECT  " + dateFormat
            + " as 날짜, _event_steps  as  스탭 ,_contents as 내용 , event_id , time(_event_date) as 시간, _active_time as 활동 FROM TB_SMART_STEP_HISTORY " +
            "WHERE _event_date >='" + startDate
            + " 00:00:00' AND _event_date <='" + endDate
            + " 23:59:59' " +
            "ORDER BY _event_date desc";

    return db.rawQuery(sql, null);
  }
}
