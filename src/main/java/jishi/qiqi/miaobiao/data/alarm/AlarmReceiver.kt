/*
 * Receives the alarm broadcast, drops it if it has no alarm id, and passes the alarm's extras on.
 * On Android 10 (Q) and later it starts AlarmAlertService in the foreground, which posts the
 * notification, rings and opens the alert activity. On older versions it opens AlarmAlertActivity
 * directly.
 */
package jishi.qiqi.miaobiao.data.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

/**
 * 闹钟广播接收器，接收闹钟触发广播并启动服务来显示通知和播放声音
 */
class AlarmReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "闹钟触发：接收到闹钟广播")

        // -1 marks a missing id; such a broadcast is ignored with nothing shown.
        val alarmId = intent.getLongExtra("alarm_id", -1)
        if (alarmId == -1L) {
            Log.e(TAG, "闹钟触发：无效的闹钟ID")
            return
        }

        val hour = intent.getIntExtra("alarm_hour", 0)
        val minute = intent.getIntExtra("alarm_minute", 0)
        val isAM = intent.getBooleanExtra("alarm_is_am", true)
        // This literal is one of the names AlarmAlertService treats as the system default sound.
        val ringtone = intent.getStringExtra("alarm_ringtone") ?: "默认铃声"
        val vibrate = intent.getBooleanExtra("alarm_vibrate", true)
        val snoozeMinutes = intent.getIntExtra("alarm_snooze_minutes", 5)

        // 格式化时间字符串用于日志
        val formattedMinute = String.format("%02d", minute)
        val time = "$hour:$formattedMinute ${if (isAM) "AM" else "PM"}"

        Log.d(TAG, "闹钟触发：时间 $time, 铃声 $ringtone, 震动 $vibrate")

        // 启动闹钟提醒Activity
        val alertIntent = Intent(context, AlarmAlertActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("alarm_id", alarmId)
            putExtra("alarm_hour", hour)
            putExtra("alarm_minute", minute)
            putExtra("alarm_is_am", isAM)
            putExtra("alarm_ringtone", ringtone)
            putExtra("alarm_vibrate", vibrate)
            putExtra("alarm_snooze_minutes", snoozeMinutes)

            // 如果广播中包含铃声URI，也传递给Activity
            val ringtoneUri = intent.getStringExtra("alarm_ringtone_uri")
            // Empty URI strings are not forwarded, so the receiving side sees null, the same as an
            // absent URI.
            if (!ringtoneUri.isNullOrEmpty()) {
                putExtra("alarm_ringtone_uri", ringtoneUri)
            }
        }

        // Android 10及以上版本通过前台服务启动闹钟提醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 启动服务来处理闹钟唤醒
            val serviceIntent = Intent(context, AlarmAlertService::class.java).apply {
                putExtra("alarm_id", alarmId)
                putExtra("alarm_hour", hour)
                putExtra("alarm_minute", minute)
                putExtra("alarm_is_am", isAM)
                putExtra("alarm_ringtone", ringtone)
                putExtra("alarm_vibrate", vibrate)
                putExtra("alarm_snooze_minutes", snoozeMinutes)

                val ringtoneUri = intent.getStringExtra("alarm_ringtone_uri")
                if (!ringtoneUri.isNullOrEmpty()) {
                    putExtra("alarm_ringtone_uri", ringtoneUri)
                }
            }
            // The service calls startForeground in onStartCommand, as a foreground-service start
            // requires.
            context.startForegroundService(serviceIntent)
        } else {
            context.startActivity(alertIntent)
        }
    }
}
