/*
 * Holds one alarm's settings as a serializable value, with the formatting methods chaining hour,
 * minute and AM/PM flag into one display string.
 */
package jishi.qiqi.miaobiao.data.model

import java.io.Serializable

data class Alarm(
    val id: Long = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var isAM: Boolean = true,
    var isEnabled: Boolean = true,
    var repeatDays: MutableList<Int> = mutableListOf(),
    var ringtone: String = "默认铃声",
    var ringtoneUri: String = "",
    var snoozeTime: Int = 5,
    var vibrate: Boolean = true
) : Serializable {
    
    fun getFormattedTime(): String {
        // Minute is padded to two digits, hour is not: 7 and 5 give "7:05".
        return String.format("%d:%02d", hour, minute)
    }

    fun getAmPmString(): String {
        return if (isAM) "AM" else "PM"
    }

    fun getFullTimeString(): String {
        return "${getFormattedTime()} ${getAmPmString()}"
    }
}
