package jishi.qiqi.miaobiao.data.alarm

import android.app.AlarmManager
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.VibratorManager
import android.view.View
import android.widget.TextView
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.alarmId
import jishi.qiqi.miaobiao.app
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.data.repository.AlarmRepository
import jishi.qiqi.miaobiao.idle
import jishi.qiqi.miaobiao.scheduledAlarms
import jishi.qiqi.miaobiao.storedAlarms
import jishi.qiqi.miaobiao.useThisTestsApplication
import jishi.qiqi.miaobiao.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AlarmGoesOffTest {

    private val vibrator get() = app.getSystemService(VibratorManager::class.java).defaultVibrator

    @Before
    fun setUp() {
        useThisTestsApplication()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val defaultAlarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, defaultAlarm), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    private fun AlarmAlertService.player(): MediaPlayer? = ReflectionHelpers.getField(this, "mediaPlayer")

    /**
     * Stores [alarm] among the defaults, schedules it with the app's scheduler, fires its trigger,
     * then runs the service the receiver starts and the alert screen the service opens.
     */
    private fun ring(alarm: Alarm): Pair<AlarmAlertService, AlarmAlertActivity> {
        runBlocking { AlarmRepository(app).apply { initialize(); updateAlarm(alarm) } }
        AlarmScheduler(app).schedule(alarm)
        val trigger = scheduledAlarms().single { it.alarmId() == alarm.id }
        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(trigger)
        idle()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(AlarmAlertService::class.java.name, serviceIntent.component!!.className)
        val service = Robolectric.buildService(AlarmAlertService::class.java, serviceIntent).create()
            .startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AlarmAlertService::class.java), service.onBind(null))
        val alertIntent = shadowOf(app).nextStartedActivity
        val alert = Robolectric.buildActivity(AlarmAlertActivity::class.java, alertIntent).setup().get()
        idle()
        ShadowChoreographer.setPaused(true)
        return service to alert
    }

    @Test
    fun ringsAndStopDisablesAOneTimeAlarm() {
        val (service, alert) = ring(Alarm(2, 4, 15, true, true))

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Alarm", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Current time: 4:15 AM", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Stop", notification.actions.single().title)
        assertTrue(service.player()!!.isPlaying)
        assertTrue(shadowOf(vibrator).isVibrating)
        assertEquals("4:15", alert.findViewById<TextView>(R.id.tvAlarmTime).text.toString())
        assertEquals("AM", alert.findViewById<TextView>(R.id.tvAmPm).text.toString())
        assertTrue(alert.findViewById<TextView>(R.id.tvCurrentTime).text.matches(Regex("Current time: \\d\\d:\\d\\d:\\d\\d")))

        alert.findViewById<View>(R.id.btnStopAlarm).performClick()
        assertNull(service.player())
        assertFalse(shadowOf(vibrator).isVibrating)
        assertEquals(AlarmAlertService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(alert.isFinishing)
        waitUntil { !storedAlarms().single { it.id == 2L }.isEnabled }
    }

    @Test
    fun snoozeRearmsAfterTheAlarmsOwnMinutes() {
        val (service, alert) = ring(Alarm(3, 6, 35, true, true, snoozeTime = 10))
        val pressed = System.currentTimeMillis()
        alert.findViewById<View>(R.id.btnSnooze).performClick()
        val snooze = scheduledAlarms().single { it.alarmId() == 3L }
        assertTrue(snooze.triggerAtMs - pressed in 10 * 60_000L..System.currentTimeMillis() - pressed + 10 * 60_000L)
        assertNull(service.player())
        assertTrue(alert.isFinishing)
    }

    @Test
    fun snoozeWithoutExactAlarmPermissionSetsNothing() {
        val (service, alert) = ring(Alarm(3, 6, 35, true, true))
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        alert.findViewById<View>(R.id.btnSnooze).performClick()
        idle()
        assertTrue(scheduledAlarms().none { it.alarmId() == 3L })
        assertEquals("请在系统设置中授予精确闹钟权限", ShadowToast.getTextOfLatestToast())
        assertNull(service.player())
    }

    @Test
    fun stopEndsAVibrationThatRangWithoutSound() {
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("sound_effects", false).commit()
        val (service, alert) = ring(Alarm(2, 4, 15, true, true))
        assertNull(service.player())
        assertTrue(shadowOf(vibrator).isVibrating)
        alert.findViewById<View>(R.id.btnStopAlarm).performClick()
        assertFalse(shadowOf(vibrator).isVibrating)
    }

    @Test
    fun soundAndVibrationFollowSettingsAndStopKeepsARepeatingAlarm() {
        app.getSharedPreferences("app_settings", 0).edit()
            .putBoolean("sound_effects", false).putBoolean("vibration", false).commit()
        val (service, alert) = ring(Alarm(5, 3, 30, false, true, mutableListOf(1, 5)))
        assertNull(service.player())
        assertFalse(shadowOf(vibrator).isVibrating)

        alert.findViewById<View>(R.id.btnStopAlarm).performClick()
        Thread.sleep(200)
        idle()
        assertTrue(storedAlarms().single { it.id == 5L }.isEnabled)
    }

    @Test
    fun withoutAnAlarmIdNothingRings() {
        AlarmReceiver().onReceive(app, Intent(AlarmScheduler.ACTION_ALARM_TRIGGERED))
        assertNull(shadowOf(app).nextStartedService)
        val alert = Robolectric.buildActivity(AlarmAlertActivity::class.java, Intent()).setup().get()
        assertTrue(alert.isFinishing)
    }
}
