/*
 * Schedules alarms as exact, device-waking broadcasts to AlarmReceiver through AlarmManager,
 * cancels them, and sets one-off snooze broadcasts at a given time. Every PendingIntent is built
 * from the ACTION_ALARM_TRIGGERED action and the alarm id as request code. So schedule, cancel and
 * scheduleSnoozeAlarm for the same id all address one slot, and a later call replaces or removes
 * what an earlier one set. Alarm details travel in the Intent under the EXTRA_ keys. On Android 12
 * and later without the exact alarm permission, nothing is scheduled and a toast is posted to the
 * main thread instead.
 */
package jishi.qiqi.miaobiao.data.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.util.Calendar
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.data.model.Alarm

/**
 * 负责闹钟的设置和调度
 */
class AlarmScheduler(private val context: Context) {

    /**
     * Looked up once at construction and shared by every scheduling and cancelling call.
     */
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Posting through this main-looper Handler lets showToast be called from any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在主线程显示 Toast 通知
     */
    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        mainHandler.post {
            Toast.makeText(context, message, duration).show()
        }
    }

    /**
     * Keys under which alarm details are written into the broadcast Intent; whatever reads the
     * broadcast has to use the same names.
     */
    companion object {
        const val ACTION_ALARM_TRIGGERED = "jishi.qiqi.miaobiao.ALARM_TRIGGERED"
        const val EXTRA_ALARM_ID = "alarm_id"
        const val EXTRA_ALARM_HOUR = "alarm_hour"
        const val EXTRA_ALARM_MINUTE = "alarm_minute"
        const val EXTRA_ALARM_IS_AM = "alarm_is_am"
        const val EXTRA_ALARM_RINGTONE = "alarm_ringtone"
        const val EXTRA_ALARM_RINGTONE_URI = "alarm_ringtone_uri"
        const val EXTRA_ALARM_VIBRATE = "alarm_vibrate"
        const val EXTRA_ALARM_SNOOZE_MINUTES = "alarm_snooze_minutes"
    }

    /**
     * 设置闹钟
     */
    fun schedule(alarm: Alarm) {
        // 如果闹钟被禁用，取消任何现有的闹钟
        if (!alarm.isEnabled) {
            // Returning right after cancel means a disabled alarm leaves no pending broadcast
            // behind.
            cancel(alarm)
            return
        }

        // 创建一个日历实例，并设置目标时间
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR, if (alarm.hour == 12) 0 else alarm.hour)
            set(Calendar.MINUTE, alarm.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.AM_PM, if (alarm.isAM) Calendar.AM else Calendar.PM)
        }

        // 如果设置的时间已经过去，则设置为明天的同一时间
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            // Calendar.HOUR runs 0–11 and AM_PM picks the half, which is why hour 12 is mapped to
            // 0 above. That makes 12 AM 00:00, 12 PM 12:00 and 7 PM 19:00. The date fields keep
            // today's values, so if 19:00 today is already past or exactly now, the trigger moves
            // to 19:00 tomorrow.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        // 创建 intent，用于触发闹钟广播
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            // The action is part of PendingIntent matching; cancel and scheduleSnoozeAlarm set the
            // same action so they hit this alarm's slot.
            action = ACTION_ALARM_TRIGGERED
            putExtra(EXTRA_ALARM_ID, alarm.id)
            putExtra(EXTRA_ALARM_HOUR, alarm.hour)
            putExtra(EXTRA_ALARM_MINUTE, alarm.minute)
            putExtra(EXTRA_ALARM_IS_AM, alarm.isAM)
            putExtra(EXTRA_ALARM_RINGTONE, alarm.ringtone)
            putExtra(EXTRA_ALARM_VIBRATE, alarm.vibrate)
            putExtra(EXTRA_ALARM_SNOOZE_MINUTES, alarm.snoozeTime)
            // 添加自定义铃声URI，如果有的话
            if (alarm.ringtoneUri.isNotEmpty()) {
                putExtra(EXTRA_ALARM_RINGTONE_URI, alarm.ringtoneUri)
            }
        }

        // FLAG_UPDATE_CURRENT swaps new extras into an existing PendingIntent with the same
        // request code, so rescheduling an edited alarm carries its new values. FLAG_IMMUTABLE
        // supplies the mutability flag that Android 12 and later require. toInt keeps only the low
        // 32 bits of the id.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarm.id.toInt(), // 使用 alarm.id.toInt() 确保每个闹钟有独立的 PendingIntent
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 使用 AlarmManager 设置闹钟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // When this is false, schedule still returns normally after the toast, so the caller
            // cannot tell that no alarm was set.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else {
                // 当精确闹钟权限不可用时显示提示
                showToast("请在系统设置中授予精确闹钟权限", Toast.LENGTH_LONG)
            }
        } else {
            // 旧版 Android，直接设置
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        }
    }

    /**
     * 取消闹钟
     */
    fun cancel(alarm: Alarm) {
        // Extras are ignored when PendingIntents are matched, so component and action alone are
        // enough to find the one created by schedule or scheduleSnoozeAlarm.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = ACTION_ALARM_TRIGGERED
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarm.id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // If no matching broadcast was pending, getBroadcast above created a fresh PendingIntent,
        // and this call has nothing to remove.
        alarmManager.cancel(pendingIntent)
    }

    /**
     * 设置一个新的小睡闹钟
     *
     * @param alarmId 原始闹钟ID
     * @param triggerTimeMillis 触发时间（毫秒）
     */
    fun scheduleSnoozeAlarm(alarmId: Int, triggerTimeMillis: Long) {
        // 创建用于触发闹钟的意图
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = ACTION_ALARM_TRIGGERED
            // Stored as a Long to match the type schedule writes for the same key.
            putExtra(EXTRA_ALARM_ID, alarmId.toLong()) // 转换为Long类型
        }

        // 计算小睡闹钟的小时和分钟
        val calendar = Calendar.getInstance().apply {
            timeInMillis = triggerTimeMillis
        }
        // The 12-hour fields are read back from the trigger time. For 13:05 this gives HOUR 1,
        // minute 5 and isAM false. Noon and midnight give HOUR 0 here, not 12.
        val hour = calendar.get(Calendar.HOUR)
        val minute = calendar.get(Calendar.MINUTE)
        val isAM = calendar.get(Calendar.AM_PM) == Calendar.AM

        // Add alarm details to the intent
        intent.putExtra(EXTRA_ALARM_HOUR, hour)
        intent.putExtra(EXTRA_ALARM_MINUTE, minute)
        intent.putExtra(EXTRA_ALARM_IS_AM, isAM)

        // Create pending intent
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarmId, // 请求代码，作为唯一标识
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 设置小睡闹钟
        // As in schedule: without the exact alarm permission on Android 12 and later, the call
        // below would throw, so nothing is scheduled and only the toast appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            showToast("请在系统设置中授予精确闹钟权限", Toast.LENGTH_LONG)
            return
        }
        // The request code equals the one schedule uses for this alarm, so the snooze replaces
        // that alarm's pending trigger instead of adding a second one.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerTimeMillis,
            pendingIntent
        )

        // 计算小睡时间（分钟）
        val snoozeMinutes = Math.round((triggerTimeMillis - System.currentTimeMillis()) / (60 * 1000.0)).toInt()

        // 显示消息通知用户
        val message = context.getString(R.string.alarm_snoozed_for_minutes, snoozeMinutes)
        // Minutes are measured after scheduling and rounded, so the milliseconds that passed since
        // triggerTimeMillis was computed do not make 5 minutes show as 4.
        showToast(message)
    }
}
