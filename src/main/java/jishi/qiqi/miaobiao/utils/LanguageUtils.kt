/*
 * Keeps the user's language choice under the "language" key of the "app_settings" preferences and
 * turns it into a Locale. The flow is: saved code, then getLocaleFromLanguageCode, then the
 * process default and a Configuration. applyLanguage returns a new Context carrying that locale,
 * while applyLanguageToActivity rewrites an activity's own resources in place. changeLanguage
 * saves the code first and then restarts the task at SplashActivity, so later screens read the new
 * value. The accepted codes are "", zh_CN, zh_TW and en.
 */
package jishi.qiqi.miaobiao.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import jishi.qiqi.miaobiao.SplashActivity
import java.util.Locale

object LanguageUtils {
    
    /**
     * 应用语言设置到Context
     */
    fun applyLanguage(context: Context): Context {
        val languageCode = getSavedLanguageCode(context)
        val locale = getLocaleFromLanguageCode(languageCode)
        
        // This sets the process-wide default. The "" and unknown-code branches below read the
        // system's own locale, which this does not change.
        Locale.setDefault(locale)
        
        // The configuration is copied so the caller's context keeps its own, and only the returned
        // context sees the new locale; callers must use the return value.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocales(LocaleList(locale))
        
        return context.createConfigurationContext(configuration)
    }
    
    /**
     * 应用语言设置到Activity
     */
    fun applyLanguageToActivity(activity: Activity) {
        val resources = activity.resources
        // This mutates the activity's live configuration object in place, unlike the copy in
        // applyLanguage, and text already loaded from resources is not reloaded by this call.
        val config = resources.configuration
        val languageCode = getSavedLanguageCode(activity)
        val locale = getLocaleFromLanguageCode(languageCode)
        
        Locale.setDefault(locale)
        config.setLocales(LocaleList(locale))
        
        resources.updateConfiguration(config, resources.displayMetrics)
    }
    
    /**
     * 获取保存的语言代码
     */
    fun getSavedLanguageCode(context: Context): String {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // A missing key gives "", which getLocaleFromLanguageCode maps to the system locale.
        return prefs.getString("language", "") ?: "" // 默认跟随系统
    }
    
    /**
     * 根据语言代码获取Locale
     */
    fun getLocaleFromLanguageCode(languageCode: String): Locale {
        // Codes must match getLanguageDisplayName. "" and unrecognised codes fall back to the
        // system locale, not the default that an earlier choice set.
        return when (languageCode) {
            "" -> Resources.getSystem().configuration.locales[0] // 跟随系统
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "zh_TW" -> Locale.TRADITIONAL_CHINESE
            "en" -> Locale.ENGLISH
            else -> Resources.getSystem().configuration.locales[0]
        }
    }
    
    /**
     * 保存语言设置
     */
    fun saveLanguagePreference(context: Context, languageCode: String) {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getSavedLanguageCode call right after, as in the restarted task, already sees the new
        // code.
        prefs.edit()
            .putString("language", languageCode)
            .apply()
    }
    
    /**
     * 切换语言并重启应用
     */
    fun changeLanguage(activity: Activity, languageCode: String) {
        saveLanguagePreference(activity, languageCode)
        
        // 重启到启动页
        val intent = Intent(activity, SplashActivity::class.java).apply {
            // CLEAR_TASK, which only works together with NEW_TASK, removes every activity in the
            // task, so no screen built with the old locale stays in the back stack.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivity(intent)
        activity.finish()
    }
    
    /**
     * 获取语言显示名称
     */
    fun getLanguageDisplayName(languageCode: String): String {
        // The fallback label matches the fallback locale, so an unknown code such as "fr" shows
        // "System Default" and also resolves to the system locale.
        return when (languageCode) {
            "" -> "System Default"
            "zh_CN" -> "简体中文"
            "zh_TW" -> "繁體中文"
            "en" -> "English"
            else -> "System Default"
        }
    }
}
