/*
 * Each stopwatch phase carries elapsed time; only Running also keeps a start time.
 */
package jishi.qiqi.miaobiao.data.model

sealed class StopwatchState {
    data class Idle(val elapsedTime: Long = 0L) : StopwatchState()
    data class Running(val startTime: Long, val elapsedTime: Long = 0L) : StopwatchState()
    data class Paused(val elapsedTime: Long) : StopwatchState()
}
