/*
 * Static helpers in a companion object hold a process-wide locale and reflection cache, and
 * format, parse and check values for callers. The locale is read from the "STEP_P" preferences by
 * loadLocale and is only put to use when applyLocale wraps a context, so loadLocale has to run
 * first. The date formatters pick one of six layouts from StepPrefs.getDateFormatStyle, and the
 * month-boundary helpers parse "year/month" strings like the ones those formatters emit in style
 * 0. isTraceEnabled keeps the reflected trace method and tag in shared fields so the lookup
 * happens once. Subclasses must implement the abstract sync, filter and state hooks.
 */
package app.pedometer

import prefs.StepPrefs
import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.text.InputFilter
import android.util.Log
import threading.PoolThreadFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import migration.MigrationScope
import migration.TaskStepCollector
import sync.SyncItem
import sync.SyncNode
import sync.SyncTarget

/**
 * Every concrete member is static in the companion, and none of them calls the abstract members
 * declared at the end of the class.
 */
abstract class DateLocaleUtil {

    companion object {
        /**
         * While this is null, applyLocale hands back the context it was given. Only loadLocale
         * sets it.
         */
        @JvmField
        var locale: Locale? = null

        /**
         * This is filled from Trace.TRACE_TAG_APP on the first reflective call and then passed as
         * the argument to every later isTagEnabled call.
         */
        @JvmField
        var traceTagApp: Long = 0
        /**
         * While this is null, isTraceEnabled first tries Trace.isEnabled directly. Once it is set,
         * the direct call is skipped entirely.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null


        @JvmStatic
        fun applyLocale(context: Context): Context {
            // Callers must use the returned context, because the locale only takes effect through
            // the configuration context created here.
            return locale?.let {
                val config = context.resources.configuration
                config.setLocale(it)
                context.createConfigurationContext(config)
            } ?: context
        }

        @JvmStatic
        fun toOneBasedValue(value: Int): Int {
            // This maps 0..5 to 1..6 and maps any other value to 1. For example, 3 gives 4, while
            // 7 or -1 gives 1.
            for (candidate in intArrayOf(1, 2, 3, 4, 5, 6)) {
                if (candidate -1 == value) {
                    return candidate
                }
            }
            return 1
        }

        @JvmStatic
        fun getCurrentTime(): String {
            // The formatter is built on each call and uses the default locale and time zone.
            val sdf = SimpleDateFormat("HH:mm:ss")
            return sdf.format(Date())
        }

        @JvmStatic
        fun readNullableParcelable(data: Parcel, creator: Parcelable.Creator<*>): Any? {
            // A leading int of 0 marks a null entry, and any other value means the object follows.
            // The writer side must use the same flag order.
            return if (data.readInt() != 0) creator.createFromParcel(data) else null
        }

        @JvmStatic
        fun createThreadPool(useDaemonThreads: Boolean): ExecutorService {
            val cores = Runtime.getRuntime().availableProcessors()
            val maxThreads = cores - 1
            // The pool size always ends up between 2 and 4. With 8 cores, 7 is capped to 4. With 4
            // cores it stays 3. With 2 cores, 1 is raised to 2.
            val minThreads = maxThreads.coerceAtMost(4).coerceAtLeast(2)
            return Executors.newFixedThreadPool(minThreads, PoolThreadFactory(useDaemonThreads))
        }

        // Runs every collected task even if earlier ones fail; the first failure is
        // rethrown with the later ones attached as suppressed exceptions.
        @JvmStatic
        suspend fun invokeAllSuspend(tasks: List<*>, scope: MigrationScope) {
            val deferred = ArrayList<suspend () -> Unit>()
            // The collector receives the still-empty deferred list, and the loop runs whatever it
            // holds after update returns. If nothing was added, the method returns without error.
            scope.update(TaskStepCollector(tasks, deferred, null))
            var collector: Throwable? = null
            for (item in deferred) {
                try {
                    item()
                } catch (ex: Throwable) {
                    // The var is copied to a local val so the compiler can smart-cast it to
                    // non-null.
                    val current = collector
                    if (current == null) {
                        collector = ex
                    } else {
                        current.addSuppressed(ex)
                    }
                }
            }
            // The tasks run one after another in list order, so the first failure thrown is the
            // earliest one by position.
            collector?.let { throw it }
        }

        @JvmStatic
        fun checkArgument(errorMessage: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNonNegative(number: Int) {
            if (number < 0) {
                // Negative values throw without a message, and zero is accepted.
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNull(errorMessage: String, value: Any?) {
            // A null value throws NullPointerException rather than IllegalArgumentException.
            if (value == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * index is shifted by one before printing, so index 2 prints as 03. Styles 0 to 5 choose
         * the field order, and any other style falls back to the style 0 layout. Example: year
         * 7, index 2, day 5 in style 1 gives "05-03-7".
         */
        @JvmStatic
        fun formatDateWithPattern(prefs: SharedPreferences, year: Int, index: Int, day: Int): String {
            val month = index + 1
            // This fallback string is identical to the style 0 output. The year is never padded.
            val str = "$year/${toTwoDigitString(month)}/${padTwoDigits(day)}"

            return when (StepPrefs.getDateFormatStyle(prefs)) {
                0 -> {
                    "$year/${toTwoDigitString(month)}/${padTwoDigits(day)}"
                }
                1 -> {
                    "${padTwoDigits(day)}-${toTwoDigitString(month)}-$year"
                    }
                2 -> {
                    "${toTwoDigitString(month)}-${padTwoDigits(day)}-$year"
                }
                3 -> {
                    "${toTwoDigitString(month)}/${padTwoDigits(day)}/$year"
                }
                4 -> {
                    "${padTwoDigits(day)}/${toTwoDigitString(month)}/$year"
                }
                5 -> {
                    "$year.${toTwoDigitString(month)}.${padTwoDigits(day)}"
                }
                else -> {
                    str
                }
            }
        }

        @JvmStatic
        fun formatYearMonth(prefs: SharedPreferences, year: Int, index: Int): String {
            // Styles 1 and 2 give the same output, and so do styles 3 and 4. For example, year 12
            // with index 0 in style 1 gives "01-12".
            val month = index + 1
            val str = "$year/${toTwoDigitString(month)}"

            return when (StepPrefs.getDateFormatStyle(prefs)) {
                0 -> {
                    "$year/${toTwoDigitString(month)}"
                }
                1 -> {
                    "${toTwoDigitString(month)}-$year"
                }
                2 -> {
                    "${toTwoDigitString(month)}-$year"
                }
                3 -> {
                    "${toTwoDigitString(month)}/$year"
                }
                4 -> {
                    "${toTwoDigitString(month)}/$year"
                }
                5 -> {
                    "$year.${toTwoDigitString(month)}"
                }
                else -> {
                    str
                }
            }
        }

        @JvmStatic
        fun formatCalendarDate(prefs: SharedPreferences, date: Calendar): String {
            val year = date.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so a calendar set to March reads 2 and prints as "03".
            val month = date.get(Calendar.MONTH) + 1
            val day = date.get(Calendar.DAY_OF_MONTH)
            val str = "$year/${toTwoDigitString(month)}/${padTwoDigits(day)}"

            return when (StepPrefs.getDateFormatStyle(prefs)) {
                0 -> {
                    "$year/${toTwoDigitString(month)}/${padTwoDigits(day)}"
                }
                1 -> {
                    "${padTwoDigits(day)}-${toTwoDigitString(month)}-${year}"
                }
                2 -> {
                    "${toTwoDigitString(month)}-${padTwoDigits(day)}-${year}"
                }
                3 -> {
                    "${toTwoDigitString(month)}/${padTwoDigits(day)}/${year}"
                }
                4 -> {
                    "${padTwoDigits(day)}/${toTwoDigitString(month)}/${year}"
                }
                5 -> {
                    "$year.${toTwoDigitString(month)}.${padTwoDigits(day)}"
                }
                else -> {
                    str
                }
            }
        }

        @JvmStatic
        fun getToday(): String {
            // This uses dashes, unlike the slash layouts that the style-based formatters produce.
            val format = SimpleDateFormat("yyyy-MM-dd")
            return format.format(Date())
        }

        @JvmStatic
        fun padTwoDigits(number: Int): String {
            // Only 1 to 9 get a leading zero. 0 stays "0" and -3 stays "-3". toTwoDigitString
            // behaves identically.
            return if (number > 0 && number < 10) "0$number" else number.toString()
        }

        @JvmStatic
        fun getLastDayOfMonth(yearmon: String): String {
            val cal = Calendar.getInstance()

            // Input must be "year/month" with numeric parts, for example the style 0 output of
            // formatYearMonth. A dash or dot layout fails toInt with NumberFormatException, and a
            // string without "/" fails at index 1.
            val yearMonArray = yearmon.split("/")
            cal.set(yearMonArray.get(0).toInt(), yearMonArray.get(1).toInt()-1, 1)
            // getActualMaximum reflects the year that was set, so February yields 28 or 29.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            Log.d(
                DateLocaleUtil::class.java.simpleName,
                "... sdf.format(cal.getTime()) : " + sdf.format(cal.getTime())
            )
            return sdf.format(cal.getTime())

        }

        @JvmStatic
        fun getFirstDayOfMonth(yearmon: String): String {
            val cal = Calendar.getInstance()

            val yearMonArray = yearmon.split("/")
            // The month is made zero-based again, so "12/02" sets index 1 and day 1 of that month.
            cal.set(yearMonArray.get(0).toInt(), yearMonArray.get(1).toInt()-1, 1)
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(cal.getTime())

        }

        @JvmStatic
        fun toTwoDigitString(number: Int): String {
            return if (number > 0 && number < 10) "0$number" else number.toString()
        }

        @JvmStatic
        fun getStringPref(context: Context, key: String?): String? {
            // This stays empty when the key is missing or reading fails, so callers can treat an
            // empty string as not set.
            var str: String? = ""
            try {
                val prefs = context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE)
                str = prefs.getString(key, "")
            } catch (e: OutOfMemoryError) {
                // falls back to an empty value
            } catch (e: Exception) {
                // falls back to an empty value
            }
            return str
        }

        @JvmStatic
        fun formatSlashDate(rightNow: Calendar): String {
            // The result matches the style 0 layout whatever the stored preference is.
            return rightNow.get(Calendar.YEAR).toString() + "/" + toTwoDigitString(rightNow.get(Calendar.MONTH) + 1) + "/" + padTwoDigits(
                rightNow.get(Calendar.DAY_OF_MONTH)
            )
        }

        @JvmStatic
        fun getYesterday(): String {

            var cal = Calendar.getInstance()
            // Calendar.add rolls over month and year boundaries, so the first day of a month gives
            // the last day of the previous month.
            cal.add(Calendar.DATE, -1)

            var sdf = SimpleDateFormat("yyyy-MM-dd")

            try {
                return sdf.format(cal.getTime())
            } catch (exception: Exception) {
                exception.printStackTrace()
                return ""
            }
        }

        @JvmStatic
        fun getYesterdayAndLog(): String {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            val curr = System.currentTimeMillis()
            // Despite its name, yesterdayTime holds today's date string.
            val yesterdayTime = format.format(curr)
            var yesterday: Date? = null
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            try {
                // Parsing the date string back gives today at midnight in the default time zone,
                // which removes the time of day before the subtraction.
                yesterday = sdf.parse(yesterdayTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            cal.setTime(yesterday)
            try {
                cal.add(Calendar.DATE, -1) //오늘날짜 -1일 ->1일전
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The printed date equals what getYesterday returns. This variant also writes the
            // result to Logger.
            val s = format.format(cal.time)
            Logger.log("STEP", "${DateLocaleUtil::class.java.simpleName} : ===  계산된 이전일자(오늘 전날) : $s")

            return s
        }

        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                if (isTagEnabledMethod == null) {
                    // Where Trace.isEnabled is missing, the resulting NoSuchMethodError or
                    // NoClassDefFoundError is caught and the reflective path below is used
                    // instead.
                    return Trace.isEnabled()
                }
            } catch (e: NoSuchMethodError) {
                // falls back to reflection below
            } catch (e: NoClassDefFoundError) {
                // falls back to reflection below
            }
            return try {
                if (isTagEnabledMethod == null) {
                    // The field and the method are looked up only while the cache is empty, and
                    // they are stored in the companion fields for later calls.
                    val traceTagAppField = Trace::class.java.getField("TRACE_TAG_APP")
                    traceTagApp = traceTagAppField.getLong(null)
                    val argTypes = arrayOf<Class<*>?>(
                        java.lang.Long.TYPE
                    )
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", *argTypes)
                }
                isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An InvocationTargetException wraps what isTagEnabled itself threw. A runtime
                // cause is rethrown as is, and any other cause is wrapped. Lookup or access
                // failures are logged and give false, and because nothing was cached they are
                // retried on the next call.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    } else {
                        throw RuntimeException(cause)
                    }
                } else {
                    Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                    false
                }
            }
        }

        @JvmStatic
        fun loadLocale(context: Context) {
            try {
                // An empty or missing "sl" value leaves locale as it was.
                if (!getStringPref(context, "sl").isNullOrEmpty()) {
                    val language = getStringPref(context, "sl")!!
                    // "zh-rTW" is mapped to the predefined constant because Locale(language) would
                    // take the whole string as a language code. Every other value goes straight to
                    // Locale(language).
                    if (language == "zh-rTW") {
                        locale = Locale.TRADITIONAL_CHINESE
                    } else {
                        locale = Locale(language)
                    }

                }
            } catch (e: Exception) {
                // "sbl" is read only when the block above throws, not when "sl" is merely empty.
                // Any failure here also leaves locale unchanged.
                try {
                    val language = getStringPref(context, "sbl")!!
                    if (language == "zh-rTW") {
                        locale = Locale.TRADITIONAL_CHINESE
                    } else {
                        locale = Locale(language)
                    }
                } catch (ee: Exception) {
                    // locale stays unchanged
                }
            }
        }
    }
    /**
     * These hooks are left to subclasses, since the companion helpers neither implement nor call
     * them.
     */
    abstract fun applyFilters(filters: Array<InputFilter>): Array<InputFilter>
    abstract fun canSwapItems(target: SyncTarget, current: SyncItem, previous: SyncItem): Boolean
    abstract fun handleCrash(action: SyncNode, target: Thread)
    abstract fun isSameItem(target: SyncTarget, source: Any, other: Any): Boolean
    abstract fun isSameNode(target: SyncTarget, source: SyncNode, other: SyncNode): Boolean
    abstract fun onEnabledChanged(enable_scroll: Boolean)
    abstract fun onNodeMoved(target: SyncNode, action: SyncNode)
    abstract fun onStateChanged(target: Boolean)
}
