/*
 * Connects the alarm list screen to AlarmRepository and AlarmScheduler. It exposes the
 * repository's alarm flow for the UI to collect. Each action runs as a coroutine in
 * viewModelScope, so pending work stops when the view model is cleared.
 */
package jishi.qiqi.miaobiao.ui.alarm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import jishi.qiqi.miaobiao.data.alarm.AlarmScheduler
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.data.repository.AlarmRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 闹钟列表视图模型
 */
class AlarmViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created once per view model from the application, so it does not hold a reference to an
     * activity.
     */
    private val repository = AlarmRepository(application)

    /**
     * The repository's own flow, passed through unchanged. Collectors receive whatever the
     * repository emits.
     */
    val alarms: Flow<List<Alarm>> = repository.alarms

    /**
     * Loads the stored alarms (the six defaults on first run), then schedules every enabled one.
     */
    fun refreshAlarms() {
        viewModelScope.launch {
            repository.initialize()
            repository.scheduleAllEnabledAlarms()
        }
    }

    /**
     * Runs asynchronously. Callers should read the result from alarms, not right after this call.
     */
    fun toggleAlarmEnabled(alarmId: Long, isEnabled: Boolean) {
        viewModelScope.launch {
            repository.toggleAlarmEnabled(alarmId, isEnabled)
        }
    }

    fun deleteAlarm(alarmId: Long) {
        viewModelScope.launch {
            // Reads the alarm before deleting it, because the lookup returns null once the row is
            // gone. An unknown id skips the cancel, and the delete still runs.
            repository.getAlarmById(alarmId)?.let { AlarmScheduler(getApplication()).cancel(it) }
            repository.deleteAlarm(alarmId)
        }
    }
}
