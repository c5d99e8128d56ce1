/*
 * Provides Robolectric helpers for the alarm tests. They read what the app handed to the shadowed
 * AlarmManager and what AlarmRepository has stored. scheduledAlarms lists the pending alarms.
 * alarmId and scheduledIds recover the alarm_id extra from each alarm's PendingIntent, and
 * storedAlarms loads the repository's latest list on the test thread.
 */
package jishi.qiqi.miaobiao

import android.app.AlarmManager
import android.app.Application
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.data.repository.AlarmRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * A getter, so each use returns the application of the test that is currently running.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

/** What the app has handed to the system AlarmManager. */
fun scheduledAlarms(): List<ShadowAlarmManager.ScheduledAlarm> =
    shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

/**
 * Reads the extra from the intent saved in the PendingIntent. It gives -1 when the intent has no
 * alarm_id.
 */
fun ShadowAlarmManager.ScheduledAlarm.alarmId(): Long =
    shadowOf(operation).savedIntent.getLongExtra("alarm_id", -1)

/**
 * Collapses the ids into a set. Two pending alarms for one id appear once, and an alarm without
 * the extra shows up as -1.
 */
fun scheduledIds(): Set<Long> = scheduledAlarms().map { it.alarmId() }.toSet()

/** The alarms as stored in the app's preferences. */
fun storedAlarms(): List<Alarm> = runBlocking { AlarmRepository(app).getLatestAlarms() }
