/*
 * Holds the fields of an alarm being created as state flows that a screen can observe, and changes
 * them only through the setters. saveAlarm builds an Alarm from the current values, then runs the
 * save in viewModelScope. The save adds the alarm to the repository, reloads the list and
 * schedules the last alarm in that list with AlarmScheduler if it is enabled. It then resets every
 * field to its default and calls the callback. The defaults are 6:00 AM, no repeat days, snooze 5
 * and vibrate on.
 */
package jishi.qiqi.miaobiao.ui.alarm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import jishi.qiqi.miaobiao.data.alarm.AlarmScheduler
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.data.repository.AlarmRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 添加闹钟视图模型
 * 处理闹钟创建时的业务逻辑
 */
class AddAlarmViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AlarmRepository(application)
    
    /**
     * Together with _isAM's default of true this starts the form at 6:00 AM; the setters store
     * whatever value they receive without range checks.
     */
    private val _hour = MutableStateFlow(6)
    val hour: StateFlow<Int> = _hour.asStateFlow()
    
    private val _minute = MutableStateFlow(0)
    val minute: StateFlow<Int> = _minute.asStateFlow()
    
    private val _isAM = MutableStateFlow(true)
    val isAM: StateFlow<Boolean> = _isAM.asStateFlow()
    
    private val _repeatDays = MutableStateFlow<List<Int>>(emptyList())
    val repeatDays: StateFlow<List<Int>> = _repeatDays.asStateFlow()
    
    private val _ringtone = MutableStateFlow("默认铃声")
    val ringtone: StateFlow<String> = _ringtone.asStateFlow()
    
    private val _ringtoneUri = MutableStateFlow("")
    val ringtoneUri: StateFlow<String> = _ringtoneUri.asStateFlow()
    
    private val _snoozeTime = MutableStateFlow(5)
    val snoozeTime: StateFlow<Int> = _snoozeTime.asStateFlow()
    
    private val _vibrate = MutableStateFlow(true)
    val vibrate: StateFlow<Boolean> = _vibrate.asStateFlow()
    
    fun setHour(hour: Int) {
        _hour.value = hour
    }
    
    fun setMinute(minute: Int) {
        _minute.value = minute
    }
    
    fun setAM(isAM: Boolean) {
        _isAM.value = isAM
    }
    
    /**
     * Works on a copy so the flow receives a new list object. For example, [1, 3] with day 3 gives
     * [1], then day 5 gives [1, 5], because days keep the order they were toggled in and are not
     * sorted.
     */
    fun toggleRepeatDay(day: Int) {
        val currentDays = _repeatDays.value.toMutableList()
        if (currentDays.contains(day)) {
            currentDays.remove(day)
        } else {
            currentDays.add(day)
        }
        _repeatDays.value = currentDays
    }
    
    fun setRingtone(ringtone: String) {
        _ringtone.value = ringtone
    }
    
    fun setRingtoneUri(uri: String) {
        _ringtoneUri.value = uri
    }
    
    fun setSnoozeTime(minutes: Int) {
        _snoozeTime.value = minutes
    }
    
    fun setVibrate(vibrate: Boolean) {
        _vibrate.value = vibrate
    }
    
    /**
     * 保存闹钟并注册到系统
     * @param onComplete 保存完成后的回调
     */
    fun saveAlarm(onComplete: () -> Unit) {
        // The id is passed as 0, and the stored id is read back from the reloaded list before
        // scheduling.
        val newAlarm = Alarm(
            id = 0,
            hour = hour.value,
            minute = minute.value,
            isAM = isAM.value,
            isEnabled = true, // 新添加的闹钟默认开启状态
            repeatDays = repeatDays.value.toMutableList(),
            ringtone = ringtone.value,
            ringtoneUri = ringtoneUri.value,
            snoozeTime = snoozeTime.value,
            vibrate = vibrate.value
        )

        viewModelScope.launch {
            // 将闹钟添加到持久化存储
            repository.addAlarm(newAlarm)

            // 注册闹钟到系统
            val alarmScheduler = AlarmScheduler(getApplication<Application>().applicationContext)

            // 获取包含新添加闹钟的最新列表
            val allAlarmsAfterInsert = repository.getLatestAlarms()

            // 从插入后的列表中找到新添加的闹钟（通常是列表的最后一个元素）
            val insertedAlarmWithId = allAlarmsAfterInsert.lastOrNull()

            // An empty list after the reload gives null, and then nothing is scheduled.
            if (insertedAlarmWithId != null && insertedAlarmWithId.isEnabled) {
                alarmScheduler.schedule(insertedAlarmWithId)
            }

            // 重置状态
            resetFields()
            // Runs after resetFields inside the coroutine, so the caller sees the defaults already
            // restored.
            onComplete()
        }
    }
    
    /**
     * These values must match the initial values of the fields above so that a second alarm starts
     * from the same form.
     */
    private fun resetFields() {
        _hour.value = 6
        _minute.value = 0
        _isAM.value = true
        _repeatDays.value = emptyList()
        _ringtone.value = "默认铃声"
        _ringtoneUri.value = ""
        _snoozeTime.value = 5
        _vibrate.value = true
    }
}
