/*
 * Formats and parses dates with per-pattern SimpleDateFormat instances, builds elapsed-time
 * strings and shifts dates with Calendar. Most conversions take a language-chosen default pattern,
 * an explicit pattern or a ready DateFormat, and the first two go through getSafeDateFormat. With
 * isSupportZone true, that method pins both the process default zone and the formatter to GMT+7;
 * with false, it restores the zone saved in preTimeZone, if one is saved. Because these calls
 * change the JVM default zone, their order affects any later date code.
 */
package id.vellatec.utils

import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    /**
     * Millisecond lengths of each unit, used by getTimeSpan to split a duration.
     */
    const val MSEC = 1
    const val SEC = 1000
    const val MIN = 60000
    const val HOUR = 3600000
    const val DAY = 86400000

    /**
     * Holds the zone id seen before the first switch to GMT+7. It is empty until then, and both
     * branches that assign it require it to be empty, so once set it is never replaced.
     */
    private var preTimeZone = ""
    fun getCurrentTimeZone(): String {
        val sourceZone = TimeZone.getDefault()
        return sourceZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault())
    }

    private fun getDefaultFormat(isSupportZone: Boolean = true): SimpleDateFormat =
        if (LanguageUtils.getLanguage().contains("id") ) {
            getSafeDateFormat("dd-MM-yyyy HH:mm", isSupportZone)
        } else
            getSafeDateFormat("yyyy-MM-dd HH:mm", isSupportZone)

    private val SDF_THREAD_LOCAL =
        object : ThreadLocal<Map<String, SimpleDateFormat>>() {
            override fun initialValue(): Map<String, SimpleDateFormat> {
                return HashMap()
            }
        }

    private val idFormat = "dd-MM-yyyy HH:mm"

    fun getSafeDateFormat(
        pattern: String,
        isSupportZone: Boolean = true
    ): SimpleDateFormat {
        if (isSupportZone){
            val currentTimeZone = TimeZone.getDefault().id
            if (preTimeZone.isEmpty()) {
                preTimeZone = currentTimeZone
            }
            // Changes the default zone for the whole process, not only for this formatter.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+7"))
        } else {
            if (preTimeZone.isNotEmpty()){
                TimeZone.setDefault(TimeZone.getTimeZone(preTimeZone))
            }
        }
        // Lookups and inserts go to a copy of the thread's map
        val sdfMap = SDF_THREAD_LOCAL.get()!!.toMutableMap()
        var sdf = sdfMap[pattern]
        if (sdf == null) {
            sdf = SimpleDateFormat(pattern)
            sdfMap[pattern] = sdf
        }
        if (isSupportZone){
            val currentTimeZone = getCurrentTimeZone()
            if (preTimeZone.isEmpty()) {
                preTimeZone = currentTimeZone
            }
            // The formatter's own zone is set as well, so its output follows the chosen zone
            // whatever the default was when it was created.
            sdf.timeZone = TimeZone.getTimeZone("GMT+7")
        } else {
            if (preTimeZone.isNotEmpty()){
                sdf.timeZone = TimeZone.getTimeZone(preTimeZone)
            }
        }
        return sdf
    }

    fun date2String(date: Date, isSupportZone: Boolean = true): String = date2String(date, getDefaultFormat(isSupportZone))

    fun date2String(
        date: Date,
        pattern: String,
        isSupportZone: Boolean = true
    ): String = date2String(date, getSafeDateFormat(pattern, isSupportZone))

    fun date2String(date: Date, format: DateFormat): String {
        return format.format(date)
    }

    fun string2Millis(time: String, isSupportZone: Boolean = true): Long =
        string2Millis(
            time,
            getDefaultFormat(isSupportZone)
        )

    fun string2Millis(
        time: String,
        pattern: String,
        isSupportZone: Boolean = true
    ): Long = string2Millis(time, getSafeDateFormat(pattern, isSupportZone))

    fun string2Millis(time: String, format: DateFormat): Long {
        try {
            // A parse failure is printed and the method returns -1.
            return format.parse(time).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return -1
    }

    fun millis2String(millis: Long, isSupportZone: Boolean = true): String =
        millis2String(millis, getDefaultFormat(isSupportZone))

    fun millis2String(
        millis: Long,
        pattern: String,
        isSupportZone: Boolean = true
    ): String = millis2String(millis, getSafeDateFormat(pattern, isSupportZone))

    fun millis2String(millis: Long, format: DateFormat): String {
        return format.format(Date(millis))
    }

    fun getNowMills(): Long {
        return System.currentTimeMillis()
    }

    fun getTimeSpan(startTime: Long): String {
        // Zero means not started. For example, a duration of 3,725,000 ms gives 1 hour and leaves
        // 125,000 ms, which gives 2 minutes and leaves 5,000 ms, which gives 5 seconds, so the
        // result is "01:02:05".
        if (startTime == 0L) return "00:00:00"
        val durTime = getNowMills() - startTime
        val format = DecimalFormat("00")
        var durBuf = durTime
        val hours = format.format(durBuf / HOUR)
        durBuf %= HOUR
        val mins = format.format(durBuf / MIN)
        durBuf %= MIN
        val secs = format.format(durBuf / SEC)
        return "$hours:$mins:$secs"
    }

    fun getTime(millis: Long): String {
        // Uses the same language test as getDefaultFormat, and the "id" branch passes the same
        // day-first pattern explicitly.
        return if (LanguageUtils.getLanguage().contains("id") ) {
            millis2String(millis, idFormat)
        } else
            millis2String(millis)
    }

    fun thanCurrent(date: Date, current: Date, isSupportZone: Boolean = true): Boolean {
        // Both dates go through the default minute-precision format and back, so seconds are
        // dropped and two times in the same minute do not count as earlier.
        return string2Millis(date2String(date, isSupportZone), isSupportZone) <
                string2Millis(date2String(current, isSupportZone), isSupportZone)
    }

    fun after2Week(current: Date): Date? {
        // Adds 2 to the DAY_OF_WEEK_IN_MONTH field through getChangeDate, which returns null only
        // if Calendar throws.
        return getChangeDate(current, Calendar.DAY_OF_WEEK_IN_MONTH, 2)
    }

    fun getChangeDate(current: Date, changeType: Int, changeValue: Int): Date? {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = current
            calendar.add(changeType, changeValue)
            return calendar.time
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
