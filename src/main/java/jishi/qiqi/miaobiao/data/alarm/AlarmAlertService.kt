/*
 * Rings an alarm as a started service. Each start intent that carries an alarm id becomes a
 * high-priority alarm notification, the service moves to the foreground with it, a looping
 * ringtone plays on the alarm stream, an optional repeating vibration starts, and the alert
 * activity opens with the same extras. The mediaPlayer, vibrator and isPlaying fields are shared
 * state: playRingtone fills them, and stopPlaying cancels the vibration and, once a player has
 * started, clears them. playRingtone calls stopPlaying first, so a second alarm replaces the sound
 * instead of stacking it. A start intent with the stop action, sent by the notification's button,
 * ends sound, vibration and the service, and onDestroy does the same cleanup.
 */
package jishi.qiqi.miaobiao.data.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import androidx.core.app.NotificationCompat

import jishi.qiqi.miaobiao.R

/**
 * 闹钟警报服务
 * 负责闹钟响起时的声音和震动
 */
class AlarmAlertService : Service() {

    companion object {
        private const val TAG = "AlarmAlertService"
        /**
         * A fixed id, so the notification of a later alarm replaces the earlier one instead of
         * adding a second.
         */
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "alarm_channel"
        /**
         * An intent with this action makes onStartCommand stop everything instead of starting an
         * alarm; the notification's stop button sends it.
         */
        const val ACTION_STOP_ALARM = "jishi.qiqi.miaobiao.STOP_ALARM"
        /**
         * A fixed request code with FLAG_UPDATE_CURRENT means every stop PendingIntent shares one
         * slot and is updated, not duplicated.
         */
        private const val STOP_REQUEST_CODE = 100
    }

    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    /**
     * Becomes true only after a MediaPlayer has started; stopPlaying uses it to decide whether a
     * player must be released.
     */
    private var isPlaying = false
    private val binder = LocalBinder()

    /**
     * Hands the running instance to an in-process client that binds, so it can call stopPlaying
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): AlarmAlertService = this@AlarmAlertService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "闹钟服务已创建")
        // The channel has to exist before onStartCommand posts its notification on it.
        createNotificationChannel()

        // 初始化振动器
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // VibratorManager exists only from API 31 (S); older versions use the deprecated
            // VIBRATOR_SERVICE.
            val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "闹钟服务开始执行")

        // A null intent, such as when the system restarts a START_STICKY service, takes the run
        // branch below and stops the service.
        intent?.let {
            // The stop action is checked before the id, so a stop intent works without any alarm
            // extras.
            if (it.action == ACTION_STOP_ALARM) {
                stopPlaying()
                stopSelf()
                return START_NOT_STICKY
            }

            // -1 marks a missing id; such an intent stops the service with no notification, sound
            // or activity.
            val alarmId = it.getLongExtra("alarm_id", -1)
            if (alarmId == -1L) {
                Log.e(TAG, "无效的闹钟ID，停止服务")
                stopSelf()
                return START_NOT_STICKY
            }

            val hour = it.getIntExtra("alarm_hour", 0)
            val minute = it.getIntExtra("alarm_minute", 0)
            val isAM = it.getBooleanExtra("alarm_is_am", true)
            // A missing name falls back to the localized default-ringtone string, which
            // playRingtone treats as the system default alarm sound.
            val ringtone = it.getStringExtra("alarm_ringtone") ?: getString(R.string.default_ringtone)
            val ringtoneUri = it.getStringExtra("alarm_ringtone_uri")
            val vibrate = it.getBooleanExtra("alarm_vibrate", true)
            val snoozeMinutes = it.getIntExtra("alarm_snooze_minutes", 5)

            // 创建 PendingIntent
            val intent = Intent(this, AlarmAlertActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("alarm_id", alarmId)
                putExtra("alarm_hour", hour)
                putExtra("alarm_minute", minute)
                putExtra("alarm_is_am", isAM)
                putExtra("alarm_ringtone", ringtone)
                putExtra("alarm_vibrate", vibrate)
                putExtra("alarm_snooze_minutes", snoozeMinutes)
                if (ringtoneUri != null) {
                    putExtra("alarm_ringtone_uri", ringtoneUri)
                }
            }
            // The request code is the low 32 bits of alarmId, so each alarm gets its own
            // PendingIntent (alarm 7 uses code 7), and FLAG_UPDATE_CURRENT refreshes its extras
            // when that alarm fires again.
            val pendingIntent = PendingIntent.getActivity(
                this,
                alarmId.toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // 创建停止操作的 PendingIntent
            val stopIntent = Intent(this, AlarmAlertService::class.java).apply {
                action = ACTION_STOP_ALARM
            }
            val stopPendingIntent = PendingIntent.getService(
                this,
                STOP_REQUEST_CODE,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // 构建通知
            val formattedMinute = String.format("%02d", minute)
            // The hour is not padded and the minute is: hour 7, minute 5, isAM true gives "7:05
            // AM".
            val time = "$hour:$formattedMinute ${if (isAM) "AM" else "PM"}"

            // The full-screen intent lets the alert activity appear over the lock screen, and
            // ongoing stops the user from swiping the notification away while it rings.
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.alarm))
                .setContentText(getString(R.string.current_time_format, time))
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_alarm, getString(R.string.stop), stopPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(pendingIntent, true)
                .setOngoing(true)
                .build()

            // This runs before the sound starts; a failure is only logged, and playback and
            // vibration still go ahead.
            startAlarmForegroundService(notification)

            // 播放声音
            playRingtone(ringtone, ringtoneUri)

            // 启动震动
            if (vibrate) {
                startVibration()
            }

            // 启动活动来显示闹钟UI
            try {
                startActivity(intent)
                Log.d(TAG, "成功启动闹钟提醒界面")
            } catch (e: Exception) {
                Log.e(TAG, "启动闹钟提醒界面失败", e)
            }
        } ?: run {
            Log.e(TAG, "意图为空，停止服务")
            stopSelf()
            return START_NOT_STICKY
        }

        // If the process is killed while ringing, the system may recreate the service with a null
        // intent, which then stops it.
        return START_STICKY
    }

    private fun createNotificationChannel() {
        val name = getString(R.string.alarm_notification_channel_name)
        val description = getString(R.string.alarm_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH

        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            this.description = description
            enableVibration(true)
            enableLights(true)
            // High importance lets the alarm show as heads-up, and bypassing Do Not Disturb keeps
            // it from being silenced there.
            setBypassDnd(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 播放闹钟铃声
     * @param ringtoneName 铃声名称
     * @param ringtoneUriString 铃声URI字符串
     */
    private fun playRingtone(ringtoneName: String, ringtoneUriString: String? = null) {
        // Releases any earlier player so two looping ringtones never overlap.
        stopPlaying() // 确保之前的播放已停止

        // 检查声音效果是否启用
        val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // A missing key counts as enabled; returning here leaves isPlaying false, so stopPlaying
        // will only cancel vibration.
        val soundEnabled = prefs.getBoolean("sound_effects", true)

        if (!soundEnabled) {
            Log.d(TAG, "声音效果已禁用，不播放铃声")
            return
        }

        try {
            // 首先尝试使用指定的URI
            val ringtoneUri = if (!ringtoneUriString.isNullOrEmpty()) {
                try {
                    Uri.parse(ringtoneUriString)
                } catch (e: Exception) {
                    Log.e(TAG, "无效的铃声URI: $ringtoneUriString", e)
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                }
            }
            // 如果没有指定URI，则回退到使用名称
            else if (ringtoneName == "默认铃声" || ringtoneName == getString(R.string.default_ringtone)) {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            }
            // 以content://或file://开头的话，视为URI
            else if (ringtoneName.startsWith("content://") || ringtoneName.startsWith("file://")) {
                try {
                    Uri.parse(ringtoneName)
                } catch (e: Exception) {
                    Log.e(TAG, "无效的铃声URI: $ringtoneName", e)
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                }
            }
            // 最后回退到默认铃声
            else {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            }

            // 获取音频管理器并检查当前音量
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The volume is read only for the log; playback leaves the alarm stream volume
            // unchanged.
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

            // 配置MediaPlayer
            // Assigned before setup, so a player whose setup throws is released in the catch.
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(this@AlarmAlertService, ringtoneUri)

                // 设置音频用途为闹钟
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )

                // Looping keeps it ringing until stopPlaying. prepare is synchronous, so start
                // runs once the source is ready.
                isLooping = true
                prepare()
                start()
            }

            // Set only after start succeeds, so a failed setup leaves it false.
            isPlaying = true
            Log.d(TAG, "铃声开始播放：$ringtoneName，使用系统当前音量：$currentVolume/$maxVolume")
        } catch (e: Exception) {
            Log.e(TAG, "铃声播放失败", e)
            // Releases a player that was created but failed during setup.
            mediaPlayer?.release()
            mediaPlayer = null

            // 尝试使用系统默认铃声作为备选
            if (ringtoneName != "默认铃声" && ringtoneName != getString(R.string.default_ringtone)) {
                try {
                    val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)

                    // 同样获取一次音量信息
                    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)

                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.apply {
                        setDataSource(this@AlarmAlertService, defaultUri)
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                        )
                        isLooping = true
                        prepare()
                        start()
                    }

                    isPlaying = true
                    Log.d(TAG, "使用默认铃声作为备选，系统当前音量：$currentVolume/$maxVolume")
                } catch (e2: Exception) {
                    // When both attempts fail, the alarm goes on silently with only its
                    // notification and any vibration.
                    Log.e(TAG, "默认铃声播放也失败", e2)
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
            }
        }
    }

    /**
     * 启动震动
     */
    private fun startVibration() {
        // 检查震动效果是否启用
        val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val vibrationEnabled = prefs.getBoolean("vibration", true)

        if (!vibrationEnabled) {
            Log.d(TAG, "振动已禁用，不启动振动")
            return
        }

        // Skips when there is no vibrator or the hardware can't vibrate.
        if (vibrator?.hasVibrator() != true) {
            Log.d(TAG, "设备不支持震动")
            return
        }

        // 设置震动模式：0ms延迟，1000ms震动，500ms暂停，重复
        val pattern = longArrayOf(0, 1000, 500, 1000)

        // Each cycle spans 2500 ms, and repeat index 0 restarts from the first entry until
        // stopPlaying calls cancel.
        val vibrationEffect = VibrationEffect.createWaveform(pattern, 0) // 0表示无限循环
        vibrator?.vibrate(vibrationEffect)

        Log.d(TAG, "震动已启动")
    }

    /**
     * 停止播放声音和震动
     */
    fun stopPlaying() {
        // playRingtone sets isPlaying only after a player has started, so the vibrator is
        // cancelled outside the block: it may vibrate with no sound playing.
        vibrator?.cancel()
        if (isPlaying) {
            mediaPlayer?.apply {
                // Inside apply, isPlaying is MediaPlayer's own property, not the service field;
                // stop runs only on a player that is playing, but release runs in every case.
                if (isPlaying) {
                    stop()
                }
                release()
            }
            mediaPlayer = null

            isPlaying = false
            Log.d(TAG, "铃声和震动已停止")
        }
    }

    override fun onDestroy() {
        // Ensures the sound and vibration end even when the service is destroyed without a stop
        // intent.
        stopPlaying()
        Log.d(TAG, "闹钟服务已销毁")
        super.onDestroy()
    }

    /**
     * 启动前台服务
     */
    private fun startAlarmForegroundService(notification: Notification) {
        try {
            // A service started with startForegroundService must call startForeground promptly;
            // here a failure is only logged.
            startForeground(NOTIFICATION_ID, notification)
            Log.d(TAG, "成功启动前台服务 (Android O+)")
        } catch (e: Exception) {
            Log.e(TAG, "启动前台服务失败", e)
        }
    }
}
