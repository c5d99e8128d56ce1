package jishi.qiqi.miaobiao

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import jishi.qiqi.miaobiao.data.alarm.RingtonePickerActivity
import jishi.qiqi.miaobiao.ui.alarm.AlarmFragment
import jishi.qiqi.miaobiao.ui.settings.AboutUsActivity
import jishi.qiqi.miaobiao.ui.settings.PrivacyPolicyActivity
import jishi.qiqi.miaobiao.ui.settings.SettingsFragment
import jishi.qiqi.miaobiao.ui.stopwatch.StopwatchFragment
import jishi.qiqi.miaobiao.ui.timer.TimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun eachTabOpensItsFragment() {
        val tabs = mapOf(
            R.id.navigation_timer to TimerFragment::class.java,
            R.id.navigation_alarm to AlarmFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.navigation_stopwatch to StopwatchFragment::class.java
        )
        for ((tab, fragment) in tabs) {
            val activity = openTab(tab)
            assertEquals(fragment, activity.currentFragment().javaClass)
            assertTrue(activity.currentFragment().requireView().isShown)
        }
    }

    @Test
    fun aboutPrivacyAndRingtoneScreensOpen() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("Version 2.2.2 (222)", about.findViewById<TextView>(R.id.tvAppVersion).text.toString())

        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        assertEquals("Privacy policy", privacy.findViewById<Toolbar>(R.id.toolbar).title)

        val picker = Robolectric.buildActivity(RingtonePickerActivity::class.java).setup().get()
        assertEquals("Selected: Default ringtone",
            picker.findViewById<TextView>(R.id.tvSelectedRingtone).text.toString())
    }
}
