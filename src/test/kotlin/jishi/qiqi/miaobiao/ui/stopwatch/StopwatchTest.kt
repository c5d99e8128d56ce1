/*
 * Checks the stopwatch both through the tab's views and directly on StopwatchViewModel, with idle
 * advancing the clock in set steps so elapsed times are exact. digits joins the four display
 * fields as hours:minutes:seconds.hundredths, and row reads the lap number, lap time and running
 * total from one visible lap row, so both tests compare plain strings.
 */
package jishi.qiqi.miaobiao.ui.stopwatch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jishi.qiqi.miaobiao.MainActivity
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.click
import jishi.qiqi.miaobiao.text
import jishi.qiqi.miaobiao.data.model.Lap
import jishi.qiqi.miaobiao.data.model.StopwatchState
import jishi.qiqi.miaobiao.idle
import jishi.qiqi.miaobiao.openTab
import jishi.qiqi.miaobiao.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopwatchTest {

    private fun MainActivity.digits() =
        "${text(R.id.tvHours)}:${text(R.id.tvMinutes)}:${text(R.id.tvSeconds)}.${text(R.id.tvMilliseconds)}"

    private fun RecyclerView.row(position: Int): List<String> {
        val row = getChildAt(position)
        return listOf(R.id.tvLapNumber, R.id.tvLapTime, R.id.tvTotalTime)
            .map { row.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun startLapPauseResumeReset() {
        val activity = openTab(R.id.navigation_stopwatch)
        val laps = activity.findViewById<RecyclerView>(R.id.rvLaps)

        activity.click(R.id.btnStartPause)
        // 1235 ms shows as 01.23: the last field holds hundredths, and the 5 ms remainder is
        // dropped.
        idle(1235)
        assertEquals("00:00:01.23", activity.digits())
        assertEquals("Pause", activity.text(R.id.tvStartPause))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnLap).visibility)

        activity.click(R.id.btnLap)
        idle(765)
        activity.click(R.id.btnLap)
        activity.click(R.id.btnStartPause)
        // Rows are read only once the list has laid out both of them.
        waitUntil { laps.childCount == 2 }
        // Newest lap first: lap 1 at 1235 ms, lap 2 after 765 more for a total of 2000 ms; lap
        // rows use the shorter minutes:seconds.hundredths form, so 765 ms reads 00:00.76.
        assertEquals(listOf("Lap 2", "00:00.76", "00:02.00"), laps.row(0))
        assertEquals(listOf("Lap 1", "00:01.23", "00:01.23"), laps.row(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvLapTitle).visibility)

        // Paused at 2000 ms, so five seconds later the display has not moved.
        idle(5000)
        assertEquals("00:00:02.00", activity.digits())
        assertEquals("Resume", activity.text(R.id.tvStartPause))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnLap).visibility)

        activity.click(R.id.btnStartPause)
        // Resuming adds to the counted time: 2000 + 505 = 2505 ms, shown as 02.50.
        idle(505)
        assertEquals("00:00:02.50", activity.digits())

        activity.click(R.id.btnReset)
        waitUntil { laps.childCount == 0 }
        assertEquals("00:00:00.00", activity.digits())
        assertEquals("Start", activity.text(R.id.tvStartPause))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvLapTitle).visibility)
    }

    @Test
    fun formatTimeShowsHoursOnlyWhenThereAreSome() {
        val viewModel = StopwatchViewModel()
        // Below one hour there is no hours field: 3_599_999 ms is 59 min 59.999 s, shown as
        // 59:59.99, while 3_723_450 ms is 1 h 2 min 3.45 s and the hours appear unpadded.
        assertEquals("00:00.00", viewModel.formatTime(0))
        assertEquals("59:59.99", viewModel.formatTime(3_599_999))
        assertEquals("1:02:03.45", viewModel.formatTime(3_723_450))
    }

    @Test
    fun lapsOnlyWhileRunningAndResumeKeepsCountedTime() {
        val viewModel = StopwatchViewModel()
        viewModel.lap()
        // A lap before start records nothing.
        assertEquals(emptyList<Lap>(), viewModel.laps.value)

        viewModel.start()
        idle(3_600_000 + 1500)
        viewModel.pause()
        // One hour plus 1500 ms splits into hours 01, minutes 00, seconds 01 and hundredths 50.
        assertEquals(StopwatchState.Paused(3_601_500), viewModel.state.value)
        assertEquals(listOf("01", "00", "01", "50"),
            listOf(viewModel.hours.value, viewModel.minutes.value, viewModel.seconds.value, viewModel.milliseconds.value))
        viewModel.lap()
        // A lap while paused records nothing either.
        assertTrue(viewModel.laps.value.isEmpty())

        viewModel.start()
        idle(500)
        viewModel.lap()
        // 500 ms more on top of 3_601_500 gives 3_602_000; as the first lap, its lap time equals
        // the total.
        assertEquals(listOf(Lap(1, 3_602_000, 3_602_000)), viewModel.laps.value)
        viewModel.reset()
    }
}
