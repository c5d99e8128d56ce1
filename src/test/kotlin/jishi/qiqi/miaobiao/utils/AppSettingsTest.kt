/*
 * Checks the app-wide settings helpers: what StopwatchApplication applies when it starts,
 * ThemeUtils colour lookups, LanguageUtils locale mapping, SettingsUtils defaults, saving and
 * volume percentages, and the ringtone preview. All settings live in the app_settings preferences,
 * and the tests write them and then rerun onCreate or call the helpers to see the effect.
 */
package jishi.qiqi.miaobiao.utils

import android.content.Context
import android.content.res.Resources
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.AudioManager
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.StopwatchApplication
import jishi.qiqi.miaobiao.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    private val prefs get() = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val audio get() = app.getSystemService(AudioManager::class.java)

    @Test
    fun applicationStartAppliesSavedSettings() {
        // Before the test writes anything, the theme is already stored as orange and night mode is
        // off.
        assertEquals("orange", prefs.getString("theme", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        prefs.edit().putBoolean("dark_mode", true).putInt("volume", 50).putString("theme", "teal").commit()
        (app as StopwatchApplication).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("teal", prefs.getString("theme", null))
        for (stream in listOf(AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC)) {
            assertEquals(audio.getStreamMaxVolume(stream) * 50 / 100, audio.getStreamVolume(stream))
        }
    }

    @Test
    fun themeColoursFollowThemeAndDarkMode() {
        assertEquals(R.color.theme_white_primary, ThemeUtils.getPrimaryColorRes("white", false))
        // Dark mode replaces the white theme's primary with black, but teal keeps its own primary;
        // an unknown name such as purple falls back to orange.
        assertEquals(R.color.black, ThemeUtils.getPrimaryColorRes("white", true))
        assertEquals(R.color.theme_teal_primary, ThemeUtils.getPrimaryColorRes("teal", true))
        assertEquals(R.color.theme_orange_primary, ThemeUtils.getPrimaryColorRes("purple", false))
        assertEquals(R.color.theme_black_background, ThemeUtils.getBackgroundColorRes("black", false))
        // In dark mode the background is black whatever the theme.
        assertEquals(R.color.black, ThemeUtils.getBackgroundColorRes("teal", true))
        assertEquals(R.color.white, ThemeUtils.getTextPrimaryColorRes("black", true))
        assertEquals(R.color.mediumGray, ThemeUtils.getTextSecondaryColorRes("orange", true))
    }

    @Test
    fun languageCodesMapToLocales() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtils.getLocaleFromLanguageCode("zh_CN"))
        assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.getLocaleFromLanguageCode("zh_TW"))
        assertEquals(Locale.ENGLISH, LanguageUtils.getLocaleFromLanguageCode("en"))
        val system = Resources.getSystem().configuration.locales[0]
        // Codes other than the three known ones, the empty string included, fall back to the
        // system's first locale.
        assertEquals(system, LanguageUtils.getLocaleFromLanguageCode("fr"))
        assertEquals(system, LanguageUtils.getLocaleFromLanguageCode(""))
    }

    @Test
    fun settingsDefaultSaveAndVolumePercentage() {
        assertTrue(SettingsUtils.isSoundEffectsEnabled(app))
        assertTrue(SettingsUtils.isVibrationEnabled(app))
        // Defaults when nothing is saved: both switches on and volume 80.
        assertEquals(80, SettingsUtils.getVolumeSetting(app))
        SettingsUtils.saveSettings(app, false, false, 35)
        assertFalse(SettingsUtils.isSoundEffectsEnabled(app))
        assertFalse(SettingsUtils.isVibrationEnabled(app))
        assertEquals(35, SettingsUtils.getVolumeSetting(app))

        shadowOf(audio).setStreamMaxVolume(7)
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0)
        // 5 of a maximum of 7 on the alarm stream is 500 / 7 = 71.4, reported as 71.
        assertEquals(71, SettingsUtils.getCurrentSystemVolume(app))
    }

    @Test
    fun aPreviewStopsThePreviousOne() {
        val defaultAlarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // Gives the shadow media player a 60 s entry for the default alarm sound so it can be
        // prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, defaultAlarm), ShadowMediaPlayer.MediaInfo(60_000, 0))
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        SettingsUtils.playRingtonePreview(app)
        // Holds the first preview through the private previewRingtone field; the second call must
        // stop it.
        val first = ReflectionHelpers.getField<Ringtone>(SettingsUtils, "previewRingtone")
        assertTrue(first.isPlaying)
        SettingsUtils.playRingtonePreview(app)
        assertFalse(first.isPlaying)
    }
}
