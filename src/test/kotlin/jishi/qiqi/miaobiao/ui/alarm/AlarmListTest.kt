package jishi.qiqi.miaobiao.ui.alarm

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.openTab
import jishi.qiqi.miaobiao.scheduledIds
import jishi.qiqi.miaobiao.storedAlarms
import jishi.qiqi.miaobiao.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class AlarmListTest {

    @Before
    fun grantExactAlarms() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    private fun RecyclerView.rows(): List<String> = (0 until childCount).map {
        val row = getChildAt(it)
        row.findViewById<TextView>(R.id.tvAlarmTime).text.toString() + " " +
            row.findViewById<TextView>(R.id.tvAmPm).text
    }

    @Test
    fun defaultsAreListedScheduledToggledDeletedAndKept() {
        val activity = openTab(R.id.navigation_alarm)
        val list = activity.findViewById<RecyclerView>(R.id.rvAlarms)
        waitUntil { list.childCount == 6 && scheduledIds().size == 3 }
        assertEquals(listOf("1:30 AM", "4:15 AM", "6:35 AM", "12:30 PM", "3:30 PM", "5:30 PM"), list.rows())
        assertEquals(setOf(2L, 3L, 5L), scheduledIds())

        list.getChildAt(0).findViewById<SwitchCompat>(R.id.switchAlarm).performClick()
        waitUntil { storedAlarms()[0].isEnabled && 1L in scheduledIds() }
        assertEquals(setOf(1L, 2L, 3L, 5L), scheduledIds())

        list.getChildAt(1).findViewById<View>(R.id.btnDelete).performClick()
        waitUntil { list.childCount == 5 && 2L !in scheduledIds() }
        assertEquals(listOf(1L, 3L, 4L, 5L, 6L), storedAlarms().map { it.id })
        assertEquals(listOf("1:30 AM", "6:35 AM", "12:30 PM", "3:30 PM", "5:30 PM"), list.rows())

        val info = activity.findViewById<TextView>(R.id.textToggleInfo)
        assertTrue(info.text.matches(Regex("今日已过 \\d+%")))
        info.performClick()
        assertTrue(info.text.matches(Regex("距离午夜还有 \\d+小时 \\d+分钟")))

        val reopened = openTab(R.id.navigation_alarm).findViewById<RecyclerView>(R.id.rvAlarms)
        waitUntil { reopened.childCount == 5 }
        assertTrue(reopened.getChildAt(0).findViewById<SwitchCompat>(R.id.switchAlarm).isChecked)
    }
}
