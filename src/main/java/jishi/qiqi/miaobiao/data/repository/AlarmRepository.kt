/*
 * Keeps the alarm list in memory as a state flow and persists it as one Gson JSON string under a
 * single key in private shared preferences. initialize must run first to load the saved list or
 * seed the defaults. getLatestAlarms and addAlarm re-read storage, while update, delete and toggle
 * edit the in-memory list and then write it back. Toggling and scheduleAllEnabledAlarms also pass
 * alarms to AlarmScheduler.
 */
package jishi.qiqi.miaobiao.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import jishi.qiqi.miaobiao.data.alarm.AlarmScheduler
import jishi.qiqi.miaobiao.data.model.Alarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 闹钟数据仓库 - 统一的数据操作接口
 */
class AlarmRepository(private val context: Context) {
    
    /**
     * Lazy, so the preferences file opens on first use; every use of it in this class happens
     * inside a Dispatchers.IO block.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE)
    }
    private val gson = Gson()
    /**
     * Starts empty, so collectors see an empty list until initialize or getLatestAlarms loads
     * data.
     */
    private val _alarms = MutableStateFlow<List<Alarm>>(emptyList())
    val alarms: Flow<List<Alarm>> = _alarms.asStateFlow()

    companion object {
        private const val ALARM_PREFS = "alarm_preferences"
        private const val ALARMS_KEY = "saved_alarms"
    }
    
    // 初始化时加载已保存的闹钟，没有则写入预设闹钟
    suspend fun initialize() {
        withContext(Dispatchers.IO) {
            val saved = sharedPreferences.getString(ALARMS_KEY, null)
            if (saved != null) {
                // The anonymous TypeToken subclass keeps the generic List<Alarm> type, so Gson
                // builds Alarm elements instead of untyped maps.
                val type = object : com.google.gson.reflect.TypeToken<List<Alarm>>() {}.type
                _alarms.value = gson.fromJson(saved, type)
            } else {
                // 第一次启动，使用默认闹钟
                val defaultAlarms = listOf(
                    Alarm(1, 1, 30, true, false),
                    Alarm(2, 4, 15, true, true),
                    Alarm(3, 6, 35, true, true),
                    Alarm(4, 12, 30, false, false),
                    Alarm(5, 3, 30, false, true),
                    Alarm(6, 5, 30, false, false)
                )
                _alarms.value = defaultAlarms
                val json = gson.toJson(defaultAlarms)
                // apply writes in the background; the flow already holds the defaults, so readers
                // are not kept waiting.
                sharedPreferences.edit().putString(ALARMS_KEY, json).apply()
            }
        }
    }

    /**
     * Serialises whatever _alarms holds, so callers must assign the new list before calling this.
     */
    private suspend fun saveAlarms() {
        withContext(Dispatchers.IO) {
            val json = gson.toJson(_alarms.value)
            sharedPreferences.edit().putString(ALARMS_KEY, json).apply()
        }
    }

    val allAlarms: Flow<List<Alarm>> get() = alarms

    /**
     * Overwrites the in-memory list with the stored one; with nothing saved it yields and
     * publishes an empty list instead of seeding defaults.
     */
    suspend fun getLatestAlarms(): List<Alarm> = withContext(Dispatchers.IO) {
        val saved = sharedPreferences.getString(ALARMS_KEY, null)
        val alarmsList: List<Alarm> = if (saved != null) {
            val type = object : com.google.gson.reflect.TypeToken<List<Alarm>>() {}.type
            gson.fromJson(saved, type)
        } else emptyList()
        _alarms.value = alarmsList
        alarmsList
    }

    suspend fun addAlarm(alarm: Alarm) {
        withContext(Dispatchers.IO) {
            // Builds on the stored list rather than _alarms, so the new alarm is appended to what
            // was last persisted.
            val saved = sharedPreferences.getString(ALARMS_KEY, null)
            val currentAlarms = if (saved != null) {
                val type = object : com.google.gson.reflect.TypeToken<List<Alarm>>() {}.type
                gson.fromJson<List<Alarm>>(saved, type).toMutableList()
            } else mutableListOf()
            // 新闹钟的ID为当前最大ID加一
            val nextId = if (currentAlarms.isEmpty()) 1L else currentAlarms.maxOf { it.id } + 1
            val newAlarm = alarm.copy(id = nextId)
            currentAlarms.add(newAlarm)
            _alarms.value = currentAlarms
            val json = gson.toJson(currentAlarms)
            sharedPreferences.edit().putString(ALARMS_KEY, json).apply()
        }
    }

    suspend fun updateAlarm(alarm: Alarm) {
        val current = _alarms.value.toMutableList()
        // An unknown id leaves both the flow and storage untouched.
        val index = current.indexOfFirst { it.id == alarm.id }
        if (index != -1) {
            current[index] = alarm
            _alarms.value = current
            saveAlarms()
        }
    }

    suspend fun deleteAlarm(alarmId: Long) {
        val current = _alarms.value.toMutableList()
        // Saves even when no alarm matched, rewriting the same list.
        current.removeIf { it.id == alarmId }
        _alarms.value = current
        saveAlarms()
    }

    suspend fun toggleAlarmEnabled(alarmId: Long, isEnabled: Boolean) {
        val current = _alarms.value.toMutableList()
        val index = current.indexOfFirst { it.id == alarmId }
        if (index != -1) {
            // 更新内存和存储
            val updatedAlarm = current[index].copy(isEnabled = isEnabled)
            current[index] = updatedAlarm
            _alarms.value = current
            saveAlarms()
            
            // 同步系统闹钟调度
            val alarmScheduler = AlarmScheduler(context)
            if (isEnabled) {
                alarmScheduler.schedule(updatedAlarm)
            } else {
                alarmScheduler.cancel(updatedAlarm)
            }
        }
    }

    /**
     * 启动所有已启用的系统闹钟
     */
    suspend fun scheduleAllEnabledAlarms() {
        val alarmScheduler = AlarmScheduler(context)
        // Reads only the in-memory list, so before initialize has run nothing is scheduled.
        _alarms.value
            .filter { it.isEnabled }
            .forEach { alarm ->
                alarmScheduler.schedule(alarm)
            }
    }
    
    /**
     * 根据ID获取闹钟
     */
    fun getAlarmById(alarmId: Long): Alarm? {
        // Searches memory only and returns null when no alarm has that id.
        return _alarms.value.find { it.id == alarmId }
    }
}
