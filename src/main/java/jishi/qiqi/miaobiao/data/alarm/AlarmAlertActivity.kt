/*
 * Full-screen alarm alert that can light the screen and show over the lock screen. onCreate reads
 * the alarm fields from intent extras and closes at once if no ID was supplied. Otherwise it fills
 * in the UI, starts the icon animation and a once-a-second clock, and binds to AlarmAlertService
 * to control the ringtone. Both buttons tear down the same way: they stop playback, send
 * ACTION_STOP_ALARM, unbind, stop the service and finish. Stop also disables a one-time alarm in
 * the repository, while snooze first schedules a new alarm. The isBound flag is shared by the
 * connection callbacks, both teardown paths and onDestroy so that unbindService is never called on
 * a connection that is not bound.
 */
package jishi.qiqi.miaobiao.data.alarm

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.data.repository.AlarmRepository
import jishi.qiqi.miaobiao.databinding.ActivityAlarmAlertBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlarmAlertActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "AlarmAlertActivity"
    }

    private lateinit var binding: ActivityAlarmAlertBinding
    /**
     * Set only in onServiceConnected and cleared after each successful unbind or on disconnect.
     * Every unbindService call checks it first.
     */
    private var isBound = false
    /**
     * This stays null until the binding completes. If a button is tapped before then, the direct
     * stopPlaying call is skipped and only the ACTION_STOP_ALARM intent reaches the service.
     */
    private var alarmAlertService: AlarmAlertService? = null
    private val repository by lazy { AlarmRepository(applicationContext) }
    /**
     * -1 marks a missing extra; onCreate finishes the activity when it sees this value.
     */
    private var alarmId: Long = -1
    private var snoozeMinutes: Int = 5
    private var hour: Int = 0  // 闹钟小时
    private var minute: Int = 0  // 闹钟分钟
    /**
     * Only selects the AM/PM label; the hour is displayed exactly as received.
     */
    private var isAM: Boolean = true  // 是否为上午

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as AlarmAlertService.LocalBinder
            alarmAlertService = binder.getService()
            isBound = true
            Log.d(TAG, "Service connected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            alarmAlertService = null
            isBound = false
            Log.d(TAG, "Service disconnected")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the chosen language before anything is inflated, so
        // resources resolve in that language.
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.applyLanguageToActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageUtils.applyLanguageToActivity(this)

        // 设置窗口标志，使Activity可以在锁屏上显示
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        // 初始化ViewBinding
        binding = ActivityAlarmAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取Intent数据
        alarmId = intent.getLongExtra("alarm_id", -1)
        snoozeMinutes = intent.getIntExtra("alarm_snooze_minutes", 5)
        hour = intent.getIntExtra("alarm_hour", 0)
        minute = intent.getIntExtra("alarm_minute", 0)
        isAM = intent.getBooleanExtra("alarm_is_am", true)

        // By this point binding is already set and isBound is still false, so finishing early
        // leaves onDestroy nothing to unbind.
        if (alarmId == -1L) {
            Log.e(TAG, "Invalid alarm ID, closing activity")
            finish()
            return
        }

        // 设置UI数据
        binding.tvAlarmTime.text = "$hour:${String.format("%02d", minute)}"
        binding.tvAmPm.text = getString(if (isAM) R.string.am else R.string.pm)
        updateCurrentTime()

        // 设置动画
        setupAnimation()

        // 设置按钮点击事件
        setupButtons()

        // 绑定服务以获取闹钟铃声控制权
        bindAlarmService()

        // 启动定时任务更新当前时间
        startTimeUpdates()
    }

    private fun startTimeUpdates() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, and delay is the
        // suspension point where that cancellation takes effect.
        lifecycleScope.launch {
            while (true) {
                updateCurrentTime()
                delay(1000) // 每秒更新一次
            }
        }
    }

    private fun bindAlarmService() {
        val intent = Intent(this, AlarmAlertService::class.java)
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    private fun stopAlarm() {
        // 停止播放并关闭闹钟
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.getLatestAlarms()
                val alarm = repository.getAlarmById(alarmId)
                if (alarm != null) {
                    // Only alarms with no repeat days are switched off; repeating alarms stay
                    // enabled for their next occurrence.
                    if (alarm.repeatDays.isEmpty()) {
                        alarm.isEnabled = false
                        repository.updateAlarm(alarm)
                        Log.d(TAG, getString(R.string.alarm_disabled))
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error stopping alarm: ${e.message}")
            }
        }

        // 通知服务停止闹钟
        alarmAlertService?.stopPlaying()

        val stopIntent = Intent(this, AlarmAlertService::class.java).apply {
            action = AlarmAlertService.ACTION_STOP_ALARM
        }
        startService(stopIntent)

        // 解绑服务
        if (isBound) {
            try {
                unbindService(serviceConnection)
                isBound = false
            } catch (e: Exception) {
                Log.e(TAG, "Error unbinding service: ${e.message}")
            }
        }

        // 停止服务
        stopService(Intent(this, AlarmAlertService::class.java))

        Toast.makeText(this, getString(R.string.alarm_stopped), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun snoozeAlarm() {
        try {
            // 计算延迟时间
            val calendar = Calendar.getInstance().apply {
                // The snooze time is counted from now rather than from the original alarm time:
                // snoozing at 7:02 with 5 minutes schedules 7:07.
                add(Calendar.MINUTE, snoozeMinutes)
            }

            // 使用AlarmScheduler设置延迟闹钟
            val scheduler = AlarmScheduler(applicationContext)
            // The alarm ID is passed as an Int, together with the absolute trigger time in epoch
            // milliseconds.
            scheduler.scheduleSnoozeAlarm(alarmId.toInt(), calendar.timeInMillis)

            // 通知服务停止当前闹钟
            alarmAlertService?.stopPlaying()

            val stopIntent = Intent(this, AlarmAlertService::class.java).apply {
                action = AlarmAlertService.ACTION_STOP_ALARM
            }
            startService(stopIntent)

            // 解绑服务
            if (isBound) {
                try {
                    unbindService(serviceConnection)
                    isBound = false
                } catch (e: Exception) {
                    Log.e(TAG, "Error unbinding service: ${e.message}")
                }
            }

            // 停止服务
            stopService(Intent(this, AlarmAlertService::class.java))

            Toast.makeText(this, getString(R.string.alarm_snoozed_for_minutes, snoozeMinutes), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "Error snoozing alarm: ${e.message}")
            Toast.makeText(this, getString(R.string.alarm_snooze_failed), Toast.LENGTH_SHORT).show()
        } finally {
            // Runs whether or not scheduling threw, so the alert always closes; on failure the
            // user sees the failure toast instead.
            finish()
        }
    }

    private fun updateCurrentTime() {
        val currentTime = Calendar.getInstance().time
        // HH is the 24-hour clock, so the current time reads like 19:05:03 even though the alarm
        // time above carries an AM/PM label.
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        binding.tvCurrentTime.text = getString(R.string.current_time_format, format.format(currentTime))
    }

    private fun setupAnimation() {
        // 创建旋转动画
        ObjectAnimator.ofFloat(binding.ivAlarmIcon, "rotation", 0f, 360f).apply {
            // One full turn per second, accelerating within each turn and jumping back to 0° at
            // the start of the next, indefinitely.
            duration = 1000
            interpolator = AccelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    private fun setupButtons() {
        binding.btnStopAlarm.setOnClickListener {
            stopAlarm()
        }
        
        binding.btnSnooze.setOnClickListener {
            snoozeAlarm()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where the activity is destroyed without either button being tapped,
        // which would otherwise leave the service bound.
        if (isBound) {
            try {
                unbindService(serviceConnection)
                isBound = false
            } catch (e: Exception) {
                Log.e(TAG, "Error unbinding service in onDestroy: ${e.message}")
            }
        }
    }
}
