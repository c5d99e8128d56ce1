/*
 * Runs a countdown timer and publishes its state, the hour, minute and second fields, the
 * remaining time, a progress percentage and final-countdown signals as StateFlows for the UI. The
 * fields serve as input while Idle and are rewritten by the running loop and by pause, reset and
 * finish. start launches a coroutine that wakes every 100 ms. Each wake recomputes the remaining
 * time from SystemClock.elapsedRealtime and stores it in a fresh Running state. Countdown number,
 * flag and animation pulse are derived from the remaining time whenever it is at most 10 seconds.
 */
package jishi.qiqi.miaobiao.ui.timer

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jishi.qiqi.miaobiao.data.model.TimerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TimerViewModel : ViewModel() {
    
    private val _state = MutableStateFlow<TimerState>(TimerState.Idle())
    val state: StateFlow<TimerState> = _state.asStateFlow()
    
    private val _hours = MutableStateFlow(0)
    val hours: StateFlow<Int> = _hours.asStateFlow()
    
    private val _minutes = MutableStateFlow(0)
    val minutes: StateFlow<Int> = _minutes.asStateFlow()
    
    private val _seconds = MutableStateFlow(0)
    val seconds: StateFlow<Int> = _seconds.asStateFlow()
    
    private val _remainingTime = MutableStateFlow(0L)
    val remainingTime: StateFlow<Long> = _remainingTime.asStateFlow()
    
    private val _progress = MutableStateFlow(100)
    val progress: StateFlow<Int> = _progress.asStateFlow()
    
    private var totalTimeMillis = 0L
    private var timerJob: Job? = null
    
    // 最后倒计时状态
    private val _isFinalCountdown = MutableStateFlow(false)
    val isFinalCountdown: StateFlow<Boolean> = _isFinalCountdown.asStateFlow()
    
    // 倒计时数字
    private val _countdownNumber = MutableStateFlow(0)
    val countdownNumber: StateFlow<Int> = _countdownNumber.asStateFlow()
    
    // 数字动画触发
    private val _animateNumber = MutableStateFlow(false)
    val animateNumber: StateFlow<Boolean> = _animateNumber.asStateFlow()
    
    // 最后倒计时触发时间（10秒）
    private val finalCountdownThreshold = 10000L // 10秒，单位毫秒
    
    /**
     * Input is accepted only while Idle. Running, Paused and Finished all ignore it. Each change
     * recomputes the total and resets the remaining time to it.
     */
    fun setHours(hours: Int) {
        if (_state.value is TimerState.Idle) {
            _hours.value = hours
            updateTotalTime()
        }
    }
    
    fun setMinutes(minutes: Int) {
        if (_state.value is TimerState.Idle) {
            _minutes.value = minutes
            updateTotalTime()
        }
    }
    
    fun setSeconds(seconds: Int) {
        if (_state.value is TimerState.Idle) {
            _seconds.value = seconds
            updateTotalTime()
        }
    }
    
    private fun updateTotalTime() {
        // Example: 1 h, 2 min, 3 s gives (3600 + 120 + 3) * 1000 = 3,723,000 ms.
        totalTimeMillis = (_hours.value * 3600L + _minutes.value * 60L + _seconds.value) * 1000L
        _remainingTime.value = totalTimeMillis
        updateProgress()
        
        // 检查是否进入最后倒计时
        checkFinalCountdown(totalTimeMillis)
    }
    
    private fun updateProgress() {
        // The value is truncated toward zero. For example, 45,000 ms left of 60,000 gives 75. A
        // zero total reports 100 to avoid dividing by zero.
        _progress.value = if (totalTimeMillis > 0) {
            ((_remainingTime.value.toFloat() / totalTimeMillis) * 100).toInt()
        } else {
            100
        }
    }
    
    private fun checkFinalCountdown(timeMillis: Long) {
        val wasFinalCountdown = _isFinalCountdown.value
        
        // 检查是否进入最后倒计时阶段
        val isNowFinalCountdown = timeMillis in 1..finalCountdownThreshold
        _isFinalCountdown.value = isNowFinalCountdown
        
        if (isNowFinalCountdown) {
            // Whole seconds are truncated and then clamped. 9,950 ms shows 9, 500 ms shows 1 and
            // 10,000 ms shows 10.
            val remainingSeconds = (timeMillis / 1000).toInt()
            val newNumber = remainingSeconds.coerceIn(1, 10)
            
            // 当数字变化时更新
            if (newNumber != _countdownNumber.value) {
                _countdownNumber.value = newNumber
                
                // 仅在之前已处于最后倒计时时触发动画
                if (wasFinalCountdown) {
                    triggerNumberAnimation()
                }
            }
        } else {
            _countdownNumber.value = 0
        }
    }
    
    private fun triggerNumberAnimation() {
        // 触发数字动画
        viewModelScope.launch {
            _animateNumber.value = true
            delay(100)
            _animateNumber.value = false
        }
    }
    
    fun start() {
        when (val currentState = _state.value) {
            is TimerState.Idle -> {
                if (totalTimeMillis <= 0) return
                _state.value = TimerState.Running(
                    startTime = SystemClock.elapsedRealtime(),
                    remainingTime = totalTimeMillis
                )
                startTimer()
            }
            is TimerState.Paused -> {
                // The new start time means the time spent paused is not subtracted from the
                // remaining time.
                _state.value = TimerState.Running(
                    startTime = SystemClock.elapsedRealtime(),
                    remainingTime = currentState.remainingTime
                )
                startTimer()
            }
            is TimerState.Finished -> {
                // Restarting recomputes the duration from the current hour, minute and second
                // values, which the loop set back to the configured duration when it finished.
                updateTotalTime()
                if (totalTimeMillis <= 0) return
                _state.value = TimerState.Running(
                    startTime = SystemClock.elapsedRealtime(),
                    remainingTime = totalTimeMillis
                )
                startTimer()
            }
            is TimerState.Running -> TODO()
        }
    }
    
    private fun startTimer() {
        // Cancelling any previous job keeps a single loop writing to the flows.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                val currentState = _state.value
                if (currentState is TimerState.Running) {
                    val now = SystemClock.elapsedRealtime()
                    // startTime is moved to now on every tick, so elapsed is only the time since
                    // the previous tick. For example, with 5,000 ms left, a tick 100 ms later
                    // yields 4,900.
                    val elapsed = now - currentState.startTime
                    val remaining = currentState.remainingTime - elapsed
                    
                    if (remaining > 0) {
                        _remainingTime.value = remaining
                        updateProgress()
                        updateTimeComponents(remaining)
                        
                        // 检查是否进入或退出最后倒计时阶段
                        checkFinalCountdown(remaining)
                        
                        // Storing the rebased pair is what makes the next tick and pause measure
                        // from this moment.
                        _state.value = TimerState.Running(
                            startTime = now,
                            remainingTime = remaining
                        )
                        delay(100)
                    } else {
                        _remainingTime.value = 0
                        // The ticks counted the fields down; they go back to the configured
                        // duration.
                        updateTimeComponents(totalTimeMillis)
                        _state.value = TimerState.Finished
                        updateProgress()
                        checkFinalCountdown(0) // 重置最后倒计时状态
                        break
                    }
                } else {
                    // The loop stops as soon as the state is no longer Running.
                    break
                }
            }
        }
    }
    
    fun pause() {
        val currentState = _state.value
        if (currentState is TimerState.Running) {
            timerJob?.cancel()
            // Uses the same arithmetic as the loop to count the time since the last tick, which a
            // cancelled loop never recorded.
            val elapsed = SystemClock.elapsedRealtime() - currentState.startTime
            val remaining = currentState.remainingTime - elapsed
            _remainingTime.value = remaining
            _state.value = TimerState.Paused(remaining)
            updateTimeComponents(remaining)
            checkFinalCountdown(remaining) // 检查暂停时的状态
        }
    }
    
    fun reset() {
        timerJob?.cancel()
        // Returning to Idle with the fields restored to the configured duration lets the setters
        // take effect again and start begin from the full time.
        _state.value = TimerState.Idle(totalTimeMillis)
        _remainingTime.value = totalTimeMillis
        updateTimeComponents(totalTimeMillis)
        updateProgress()
        checkFinalCountdown(totalTimeMillis) // 重置时检查状态
    }
    
    private fun updateTimeComponents(timeMillis: Long) {
        // Sub-second remainders are dropped. For example, 3,723,999 ms becomes 1 h, 2 min and 3 s.
        val totalSeconds = (timeMillis / 1000).toInt()
        _hours.value = totalSeconds / 3600
        _minutes.value = (totalSeconds % 3600) / 60
        _seconds.value = totalSeconds % 60
    }
    
    fun formatTime(timeInMillis: Long): String {
        val totalSeconds = (timeInMillis / 1000).toInt()
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        // The hour part appears only when nonzero. 65,000 ms gives "01:05" and 3,723,000 ms gives
        // "1:02:03". String.format applies the default locale.
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
    
    fun getCurrentTotalTimeMillis(): Long {
        // Reads the current fields. While running or paused these hold the counted-down time, and
        // while Idle or Finished they hold the configured duration.
        return (hours.value * 3600L + minutes.value * 60L + seconds.value) * 1000L
    }
    
    override fun onCleared() {
        super.onCleared()
        // Stops the tick loop when the ViewModel is discarded.
        timerJob?.cancel()
    }
}
