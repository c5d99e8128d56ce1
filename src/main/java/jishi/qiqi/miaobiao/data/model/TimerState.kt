/*
 * Countdown phases: Idle holds the set time, Running and Paused the time left, Finished nothing.
 */
package jishi.qiqi.miaobiao.data.model

sealed class TimerState {
    data class Idle(val initialTime: Long = 0L) : TimerState()
    data class Running(val startTime: Long, val remainingTime: Long) : TimerState()
    data class Paused(val remainingTime: Long) : TimerState()
    object Finished : TimerState()
}
