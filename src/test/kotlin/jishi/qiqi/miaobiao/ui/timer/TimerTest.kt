/*
 * Runs the timer tab of the main activity, and TimerViewModel on its own, with idle advancing time
 * so remaining times are exact. The end-to-end test goes from the no-duration prompt through
 * picking 1:05, start, pause, resume, the final ten-second countdown and finish, to restart and
 * reset, reading state from the fragment's own view model. pick turns a picker as a user would,
 * because setting value alone does not call the change listener that feeds the view model.
 */
package jishi.qiqi.miaobiao.ui.timer

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import jishi.qiqi.miaobiao.MainActivity
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.text
import jishi.qiqi.miaobiao.currentFragment
import jishi.qiqi.miaobiao.data.model.TimerState
import jishi.qiqi.miaobiao.idle
import jishi.qiqi.miaobiao.openTab
import jishi.qiqi.miaobiao.useThisTestsApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerTest {

    private fun MainActivity.view(id: Int) = findViewById<View>(id)

    /** Turns a picker as a user does, so its change listener hears of it. */
    private fun MainActivity.pick(id: Int, newValue: Int) {
        val picker = findViewById<NumberPicker>(id)
        val old = picker.value
        picker.value = newValue
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, newValue)
    }

    @Test
    fun countsDownFromThePickedDurationToFinish() {
        val activity = openTab(R.id.navigation_timer)
        // The fragment-scoped viewModels delegate returns the instance the fragment already holds,
        // so its state matches what the screen shows.
        val viewModel = activity.currentFragment().viewModels<TimerViewModel>().value
        val progress = activity.findViewById<CircularProgressIndicator>(R.id.progressCircular)

        activity.view(R.id.btnStartPauseRect).performClick()
        idle(500)
        // With no duration, the rectangular start button shows a prompt instead of starting, and
        // the state stays Idle.
        assertEquals("Please select timer duration", activity.text(R.id.tvStartPauseRect))
        assertTrue(viewModel.state.value is TimerState.Idle)

        activity.pick(R.id.pickerMinutes, 1)
        activity.pick(R.id.pickerSeconds, 5)
        idle()
        assertEquals(View.VISIBLE, activity.view(R.id.btnStartPauseCircle).visibility)
        // 1 minute and 5 seconds, 65 s in all, reads 01:05 and brings up the circular start
        // button.
        assertEquals("01:05", activity.text(R.id.tvTimerTime))

        activity.view(R.id.btnStartPauseCircle).performClick()
        idle(1000)
        assertEquals("01:04", activity.text(R.id.tvTimerTime))
        assertEquals("Pause", activity.text(R.id.tvStartPauseCircle))
        // One second in, 64 of 65 seconds remain; 64 / 65 is about 98.5 and the indicator reads
        // 98, with the pickers locked while running.
        assertEquals(98, progress.progress)
        assertFalse(activity.view(R.id.pickerMinutes).isEnabled)

        activity.view(R.id.btnStartPauseCircle).performClick()
        idle(5000)
        // Paused: five seconds later the time still reads 01:04.
        assertEquals("01:04", activity.text(R.id.tvTimerTime))
        assertEquals("Resume", activity.text(R.id.tvStartPauseCircle))

        activity.view(R.id.btnStartPauseCircle).performClick()
        // 64 s remained; after 54_500 ms, 9.5 s are left, the large countdown number shows 9 and
        // the normal time is hidden.
        idle(54_500)
        assertEquals(View.VISIBLE, activity.view(R.id.tvCountdownNumber).visibility)
        assertEquals("9", activity.text(R.id.tvCountdownNumber))
        assertEquals(View.INVISIBLE, activity.view(R.id.tvTimerTime).visibility)

        // Another 10 s runs past the end, so the state is Finished, the time reads 00:00 and the
        // pickers work again.
        idle(10_000)
        assertEquals(TimerState.Finished, viewModel.state.value)
        assertEquals("00:00", activity.text(R.id.tvTimerTime))
        assertEquals(View.GONE, activity.view(R.id.tvCountdownNumber).visibility)
        assertTrue(activity.view(R.id.pickerMinutes).isEnabled)

        // Starting after finish counts from the full 65 s again, so one second later it reads
        // 01:04.
        activity.view(R.id.btnStartPauseCircle).performClick()
        idle(1000)
        assertEquals("01:04", activity.text(R.id.tvTimerTime))

        activity.view(R.id.btnReset).performClick()
        idle()
        assertEquals("01:05", activity.text(R.id.tvTimerTime))
        // Reset returns to Idle holding the picked 65_000 ms.
        assertEquals(TimerState.Idle(65_000), viewModel.state.value)
    }

    @Test
    fun leavingDuringTheNoDurationPromptIsSafe() {
        useThisTestsApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.navigation_timer
        idle(100)
        controller.get().view(R.id.btnStartPauseRect).performClick()
        // Tears the activity down right after the click that shows the prompt; 500 ms of queued
        // work then runs after destroy, and the test passes as long as nothing throws.
        controller.pause().stop().destroy()
        idle(500)
    }

    @Test
    fun zeroDurationNeverStarts() {
        val viewModel = TimerViewModel()
        viewModel.start()
        // Starting with no duration leaves the default Idle state unchanged.
        assertEquals(TimerState.Idle(), viewModel.state.value)
    }

    @Test
    fun finalCountdownShowsTenDownToOne() {
        val viewModel = TimerViewModel()
        viewModel.setSeconds(12)
        // Before start no countdown number is shown, which the value 0 stands for here.
        assertEquals(0, viewModel.countdownNumber.value)
        viewModel.start()
        val seen = mutableListOf<Int>()
        // 120 steps of 100 ms cover the 12 s; each new positive countdown value is recorded once.
        repeat(120) {
            idle(100)
            viewModel.countdownNumber.value.takeIf { it > 0 && seen.lastOrNull() != it }?.let { seen.add(it) }
        }
        // With 12 s the countdown runs exactly 10 down to 1, then the timer finishes with the
        // final-countdown flag cleared.
        assertEquals((10 downTo 1).toList(), seen)
        assertEquals(TimerState.Finished, viewModel.state.value)
        assertFalse(viewModel.isFinalCountdown.value)
    }
}
