package jishi.qiqi.miaobiao.data.repository

import jishi.qiqi.miaobiao.app
import jishi.qiqi.miaobiao.data.model.Alarm
import jishi.qiqi.miaobiao.storedAlarms
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmRepositoryTest {

    @Test
    fun defaultsAreWrittenOnlyWhenNothingIsStored() = runBlocking {
        app.getSharedPreferences("alarm_preferences", 0).edit().putString("saved_alarms", "[]").commit()
        AlarmRepository(app).initialize()
        assertTrue(storedAlarms().isEmpty())
    }

    @Test
    fun newIdsFollowTheHighestAndChangesPersist() = runBlocking {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val repository = AlarmRepository(app)
        repository.initialize()
        repository.deleteAlarm(3)
        repository.addAlarm(Alarm(hour = 9))
        repository.addAlarm(Alarm(hour = 10))
        repository.toggleAlarmEnabled(1, true)
        repository.deleteAlarm(6)

        val stored = storedAlarms()
        assertEquals(listOf(1L, 2L, 4L, 5L, 7L, 8L), stored.map { it.id })
        assertTrue(stored.first().isEnabled)
        assertEquals(listOf(9, 10), stored.takeLast(2).map { it.hour })
    }
}
