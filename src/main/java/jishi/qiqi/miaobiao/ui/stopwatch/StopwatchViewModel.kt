/*
 * Runs the stopwatch. The state flow moves between Idle, Running and Paused, and four string flows
 * carry the displayed hours, minutes, seconds and hundredths. Each run keeps a start time and the
 * time counted so far, and totalOf adds the time since the start. While running, one coroutine
 * repeats updateDigits about every 10 ms. pause and reset cancel it, and lap prepends a Lap
 * computed from the same total.
 */
package jishi.qiqi.miaobiao.ui.stopwatch

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jishi.qiqi.miaobiao.data.model.Lap
import jishi.qiqi.miaobiao.data.model.StopwatchState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 秒表视图模型
 * Time comes from SystemClock.elapsedRealtime(), as in TimerViewModel.
 */
class StopwatchViewModel : ViewModel() {

    /**
     * Starts in Idle. start reads Idle's elapsedTime, which lets it carry time in from Idle as
     * well as from Paused.
     */
    private val _state = MutableStateFlow<StopwatchState>(StopwatchState.Idle())
    val state: StateFlow<StopwatchState> = _state.asStateFlow()

    /**
     * Held as zero-padded strings so the UI can show them directly.
     */
    private val _hours = MutableStateFlow("00")
    val hours: StateFlow<String> = _hours.asStateFlow()

    private val _minutes = MutableStateFlow("00")
    val minutes: StateFlow<String> = _minutes.asStateFlow()

    private val _seconds = MutableStateFlow("00")
    val seconds: StateFlow<String> = _seconds.asStateFlow()

    // 百分之一秒
    private val _milliseconds = MutableStateFlow("00")
    val milliseconds: StateFlow<String> = _milliseconds.asStateFlow()

    // 最新的一圈在最前面
    private val _laps = MutableStateFlow<List<Lap>>(emptyList())
    val laps: StateFlow<List<Lap>> = _laps.asStateFlow()

    /**
     * The single ticking coroutine. It is cancelled before a new one starts and on pause, reset
     * and onCleared.
     */
    private var tickJob: Job? = null

    /**
     * Starts from Idle or resumes from Paused, keeping the time already counted.
     */
    fun start() {
        // Returns on Running, so a second start neither resets startTime nor launches a second
        // loop.
        val counted = when (val currentState = _state.value) {
            is StopwatchState.Idle -> currentState.elapsedTime
            is StopwatchState.Paused -> currentState.elapsedTime
            is StopwatchState.Running -> return
        }
        // startTime marks this run, and elapsedTime keeps what earlier runs counted.
        _state.value = StopwatchState.Running(
            startTime = SystemClock.elapsedRealtime(),
            elapsedTime = counted
        )
        // Cancels any leftover loop, so at most one coroutine writes the digits.
        tickJob?.cancel()
        tickJob = viewModelScope.launch {
            while (true) {
                // The loop stops itself as soon as the state is no longer Running.
                val currentState = _state.value as? StopwatchState.Running ?: break
                updateDigits(totalOf(currentState))
                // A 10 ms step matches the hundredths digit.
                delay(10)
            }
        }
    }

    fun pause() {
        // Pausing only works while running. In any other state it does nothing.
        val currentState = _state.value as? StopwatchState.Running ?: return
        tickJob?.cancel()
        // The total is taken from the Running state before it is replaced, and the final digits
        // then show exactly the stored total.
        val total = totalOf(currentState)
        _state.value = StopwatchState.Paused(total)
        updateDigits(total)
    }

    fun reset() {
        tickJob?.cancel()
        // Idle with its default, which the digits below treat as zero time.
        _state.value = StopwatchState.Idle()
        _laps.value = emptyList()
        updateDigits(0L)
    }

    /**
     * Records a lap while running: its own time is the total less the previous lap's total.
     */
    fun lap() {
        val currentState = _state.value as? StopwatchState.Running ?: return
        val total = totalOf(currentState)
        val laps = _laps.value
        // With no laps yet, the first lap's time equals the total. For example, if the earlier lap
        // ended at 5000 ms and the total is now 12000 ms, the new lap is 7000 ms.
        val previousTotal = laps.firstOrNull()?.totalTime ?: 0L
        // The id counts up from 1, and the new lap goes in front to keep newest-first order.
        _laps.value = listOf(Lap(id = laps.size + 1, lapTime = total - previousTotal, totalTime = total)) + laps
    }

    /**
     * "mm:ss.hh", with "h:" in front once there are hours; 3723450 ms gives "1:02:03.45".
     */
    fun formatTime(timeInMillis: Long): String {
        // Hours are not wrapped, so 90000000 ms (25 hours) gives "25:00:00.00".
        val hours = timeInMillis / 3_600_000
        val text = String.format(
            "%02d:%02d.%02d",
            timeInMillis / 60_000 % 60,
            timeInMillis / 1000 % 60,
            timeInMillis / 10 % 100
        )
        return if (hours > 0) "$hours:$text" else text
    }

    /**
     * elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock changes.
     * For example, with 4000 ms counted and a resume at 100000, a reading of 102500 gives 6500 ms.
     */
    private fun totalOf(running: StopwatchState.Running): Long =
        running.elapsedTime + SystemClock.elapsedRealtime() - running.startTime

    private fun updateDigits(timeInMillis: Long) {
        // Hours are padded to two digits but not capped, so 100 hours shows as "100".
        _hours.value = String.format("%02d", timeInMillis / 3_600_000)
        _minutes.value = String.format("%02d", timeInMillis / 60_000 % 60)
        _seconds.value = String.format("%02d", timeInMillis / 1000 % 60)
        // Divides by 10 and then takes the result mod 100 to get hundredths. For example, 12345 ms
        // gives "34".
        _milliseconds.value = String.format("%02d", timeInMillis / 10 % 100)
    }

    override fun onCleared() {
        super.onCleared()
        tickJob?.cancel()
    }
}
