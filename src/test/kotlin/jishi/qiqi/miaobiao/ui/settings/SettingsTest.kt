/*
 * Drives the settings tab of the main activity through themes, dark mode, switches, volume, links
 * and the language dialog, and checks both the values saved in the app_settings preferences and
 * what the screen shows afterwards. Theme and dark-mode changes recreate the activity after a
 * short wait, so each check reopens the tab with openTab before reading colours. A language choice
 * finishes the activity and restarts through the splash screen; chooseLanguage follows that chain
 * and returns the new main activity, so calls can be chained one after another.
 */
package jishi.qiqi.miaobiao.ui.settings

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import jishi.qiqi.miaobiao.MainActivity
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.click
import jishi.qiqi.miaobiao.text
import jishi.qiqi.miaobiao.SplashActivity
import jishi.qiqi.miaobiao.app
import jishi.qiqi.miaobiao.idle
import jishi.qiqi.miaobiao.openTab
import jishi.qiqi.miaobiao.wasRecreated
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val prefs get() = app.getSharedPreferences("app_settings", 0)

    /**
     * Reads the bottom bar's background, which must be a plain ColorDrawable or the cast throws.
     */
    private fun MainActivity.barColor() =
        (findViewById<BottomNavigationView>(R.id.bottomNavView).background as ColorDrawable).color
    /**
     * The first child of the content frame is the root of the activity's layout, and its
     * background colour stands for the screen colour.
     */
    private fun MainActivity.screenColor() =
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color

    @Test
    fun themesAndDarkModeAreSavedAndRecolourTheApp() {
        val themes = listOf(
            Triple(R.id.themeBlack, "black", R.color.theme_black_primary),
            Triple(R.id.themeWhite, "white", R.color.theme_white_primary),
            Triple(R.id.themeTeal, "teal", R.color.theme_teal_primary),
            Triple(R.id.themeOrange, "orange", R.color.theme_orange_primary)
        )
        // A set, so its size counts distinct descriptions: four means each theme shows its own
        // text.
        val descriptions = mutableSetOf<String>()
        for ((swatch, name, primary) in themes) {
            val activity = openTab(R.id.navigation_settings)
            activity.click(swatch)
            assertEquals(name, prefs.getString("theme", null))
            descriptions.add(activity.text(R.id.tvThemeDescription))
            // Recreation is only seen after this wait, and the colour check below reads a freshly
            // opened activity rather than the old one held in activity.
            idle(300)
            assertTrue(activity.wasRecreated())
            assertEquals(app.getColor(primary), openTab(R.id.navigation_settings).barColor())
        }
        assertEquals(4, descriptions.size)

        // The loop ends on orange, so the light screen background must be orange's.
        val light = openTab(R.id.navigation_settings)
        assertEquals(app.getColor(R.color.theme_orange_background), light.screenColor())
        light.click(R.id.switchDarkMode)
        assertTrue(prefs.getBoolean("dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        idle(200)
        assertTrue(light.wasRecreated())
        assertEquals(app.getColor(R.color.black), openTab(R.id.navigation_settings).screenColor())
    }

    @Test
    fun switchesVolumeAndLinksWork() {
        val activity = openTab(R.id.navigation_settings)
        activity.click(R.id.switchSoundEffects)
        activity.click(R.id.switchVibration)
        assertFalse(prefs.getBoolean("sound_effects", true))
        assertFalse(prefs.getBoolean("vibration", true))

        val seekBar = activity.findViewById<SeekBar>(R.id.seekBarVolume)
        // Calls the listener directly with fromUser true, as a drag would; 40% of the alarm
        // stream's maximum, in integer division, becomes the stream volume, so a maximum of 7
        // gives 280 / 100 = 2, and 40 itself is saved.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 40, true)
        val audio = activity.getSystemService(AudioManager::class.java)
        assertEquals(40 * audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 100,
            audio.getStreamVolume(AudioManager.STREAM_ALARM))
        assertEquals(40, prefs.getInt("volume", 0))

        activity.click(R.id.layoutPrivacyPolicy)
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.click(R.id.layoutAboutUs)
        assertEquals(AboutUsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Picks language [index] in the settings dialog and follows the restart to the main screen. */
    private fun chooseLanguage(activity: MainActivity, index: Int): MainActivity {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.navigation_settings
        idle(100)
        activity.click(R.id.layoutLanguage)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog lists languages in this fixed order, so the index passed in means 0
        // simplified Chinese, 1 traditional Chinese, 2 English, 3 system default.
        assertArrayEquals(arrayOf("简体中文", "繁體中文", "English", activity.getString(R.string.system_default)),
            shadowOf(dialog).items.map { it.toString() }.toTypedArray())
        shadowOf(dialog).clickOnItem(index)
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The flags must be exactly these two; any extra flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).setup().get()
        // Lets 2000 ms of queued work run so the splash screen has started its next activity,
        // whose intent is then read back and built.
        idle(2000)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun MainActivity.tabTitles(): List<String> {
        val menu = findViewById<BottomNavigationView>(R.id.bottomNavView).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun languageChoiceRestartsTheAppInThatLanguage() {
        prefs.edit().putBoolean("isFirstTime", false).commit()
        val traditional = chooseLanguage(openTab(R.id.navigation_settings), 1)
        assertEquals("zh_TW", prefs.getString("language", null))
        assertEquals(listOf("碼錶", "計時器", "鬧鐘", "設定"), traditional.tabTitles())

        val system = chooseLanguage(traditional, 3)
        // System default is stored as an empty string, and in this test environment it yields
        // English tab titles, the same as choosing English.
        assertEquals("", prefs.getString("language", null))
        assertEquals(listOf("Stopwatch", "Timer", "Alarm", "Settings"), system.tabTitles())

        val english = chooseLanguage(system, 2)
        assertEquals("en", prefs.getString("language", null))
        assertEquals(listOf("Stopwatch", "Timer", "Alarm", "Settings"), english.tabTitles())
    }
}
