/*
 * Sets up process-wide state before any activity runs. The locale is applied to the base context.
 * onCreate then reads "app_settings" to set the default night mode, apply the saved volume
 * percentage to the notification and music streams, and make sure a theme value exists. Each step
 * has its own try/catch, so a failure is logged and the later steps still run. The companion
 * object names the preference file and keys; other screens read the same file with literal strings
 * such as "dark_mode", so those names must stay in step.
 */
package jishi.qiqi.miaobiao

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import jishi.qiqi.miaobiao.utils.LanguageUtils

/**
 * 计时器应用的Application类
 * 负责在应用启动时初始化基本设置
 */
class StopwatchApplication : Application() {

    /**
     * Shared preference file name and keys; changing a value here without changing the literal
     * strings used elsewhere splits the settings.
     */
    companion object {
        const val PREFS_NAME = "app_settings"
        const val KEY_DARK_MODE = "dark_mode"
        const val KEY_THEME = "theme"
        const val KEY_SOUND_EFFECTS = "sound_effects"
        const val KEY_VIBRATION = "vibration"
        const val KEY_VOLUME = "volume"
        const val KEY_LANGUAGE = "language"
    }

    /**
     * Night mode is set here before any activity is created, so the first activity already uses
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        
        // 初始化深色模式设置
        loadDarkModeSettings()
        
        // 初始化声音设置
        loadSoundSettings()
        
        // 初始化主题设置
        initializeThemeSettings()
    }
    
    override fun attachBaseContext(base: Context) {
        // 应用语言设置到Application上下文
        super.attachBaseContext(LanguageUtils.applyLanguage(base))
    }
    
    /**
     * Re-applies the language using the application itself as the context.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 当配置改变时，重新应用语言设置
        LanguageUtils.applyLanguage(this)
    }
    
    /**
     * 加载深色模式设置
     */
    private fun loadDarkModeSettings() {
        try {
            val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val isDarkMode = prefs.getBoolean(KEY_DARK_MODE, false)
            
            // 根据保存的设置应用深色模式
            val mode = if (isDarkMode) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            
            AppCompatDelegate.setDefaultNightMode(mode)
            
            Log.d("StopwatchApp", "已应用深色模式设置: $isDarkMode")
        } catch (e: Exception) {
            Log.e("StopwatchApp", "应用深色模式设置时出错", e)
            // On any error the app falls back to forced light mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
    
    /**
     * 加载声音设置
     */
    private fun loadSoundSettings() {
        try {
            val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            
            // 应用音量设置
            val volume = prefs.getInt(KEY_VOLUME, 80)
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            
            // 设置通知音量和媒体音量
            val maxNotificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
            // A flag value of 0 changes the volume without showing the system volume UI or playing
            // a sound.
            audioManager.setStreamVolume(
                AudioManager.STREAM_NOTIFICATION,
                maxNotificationVolume * volume / 100,
                0
            )
            
            val maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                maxMusicVolume * volume / 100,
                0
            )
            
            Log.d("StopwatchApp", "已在应用启动时应用音量设置: $volume%")
        } catch (e: Exception) {
            Log.e("StopwatchApp", "应用音量设置时出错", e)
        }
    }
    
    /**
     * 初始化主题设置
     */
    private fun initializeThemeSettings() {
        try {
            val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            
            // 确保主题设置存在
            if (!prefs.contains(KEY_THEME)) {
                // 设置默认主题为橙色
                prefs.edit().putString(KEY_THEME, "orange").apply()
                Log.d("StopwatchApp", "已设置默认主题为橙色")
            } else {
                // 记录当前主题
                val currentTheme = prefs.getString(KEY_THEME, "orange")
                // getString can return null if the key holds a null string; the log then prints
                // the default name instead.
                Log.d("StopwatchApp", "当前应用主题: ${currentTheme ?: "orange"}")
            }
        } catch (e: Exception) {
            Log.e("StopwatchApp", "初始化主题设置时出错", e)
        }
    }
}
