/*
 * Turns a theme name and a dark-mode flag into color resource IDs and resolved color ints, and
 * paints an Activity's status bar, navigation bar, content background and action bar with them.
 * Each color role has a ...Res method that picks the ID and a matching method that resolves it
 * through ContextCompat.getColor. The theme name and the flag are kept in the "app_settings"
 * preferences under "theme" and "dark_mode". saveTheme writes the name and refreshThemeComponents
 * reads both values back, while applyTheme takes the name as an argument and only reads the flag.
 */
package jishi.qiqi.miaobiao.utils

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import jishi.qiqi.miaobiao.R

object ThemeUtils {
    
    // 应用主题到当前 Activity
    fun applyTheme(activity: Activity, themeName: String) {
        // The flag comes from the app's own "dark_mode" preference, not the system night mode, so
        // it stays false until something stores true.
        val isDarkMode = isDarkModeEnabled(activity)
        
        val primaryColor = getPrimaryColor(activity, themeName, isDarkMode)
        // The background is resolved even in dark mode, where it is always R.color.black, but it
        // is applied below only when dark mode is off.
        val backgroundColor = getBackgroundColor(activity, themeName, isDarkMode)
        
        // 设置状态栏和导航栏颜色
        activity.window.statusBarColor = primaryColor
        activity.window.navigationBarColor = primaryColor
        
        // 设置背景颜色（仅在非深色模式下）
        if (!isDarkMode) {
            // In dark mode the content view keeps whatever background it already had. The safe
            // call skips this step when the content view is not found.
            activity.findViewById<View>(android.R.id.content)?.setBackgroundColor(backgroundColor)
        }
        
        // 设置 Toolbar 颜色（如果有的话）
        if (activity is AppCompatActivity) {
            // The action bar gets a drawable built from the primary resource ID rather than from
            // the resolved int. Activities that are not AppCompatActivity, or that have no support
            // action bar, are left unchanged.
            activity.supportActionBar?.let { actionBar ->
                actionBar.setBackgroundDrawable(ContextCompat.getDrawable(activity, getPrimaryColorRes(themeName, isDarkMode)))
            }
        }
    }
    
    // 检查深色模式是否启用
    private fun isDarkModeEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // A missing key reads as false, so dark mode is off by default.
        return prefs.getBoolean("dark_mode", false)
    }
    
    // 获取主色调资源ID
    fun getPrimaryColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        // Names match exactly and case-sensitively, and any unlisted name falls to the orange
        // entry. For example, ("white", true) gives R.color.black, ("white", false) gives
        // theme_white_primary, and ("Teal", false) gives theme_orange_primary. Only "white"
        // differs between the two branches.
        return if (isDarkMode) {
            when (themeName) {
                "white" -> R.color.black
                "black" -> R.color.theme_black_primary
                "teal" -> R.color.theme_teal_primary
                else -> R.color.theme_orange_primary
            }
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_primary
                "black" -> R.color.theme_black_primary
                "teal" -> R.color.theme_teal_primary
                else -> R.color.theme_orange_primary
            }
        }
    }
    
    // 获取主色调
    fun getPrimaryColor(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        // The ID is resolved against the given Context, so the resulting int comes from that
        // Context's resources.
        return ContextCompat.getColor(context, getPrimaryColorRes(themeName, isDarkMode))
    }
    
    // 获取次要色调资源ID
    fun getAccent1ColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        return if (isDarkMode) {
            when (themeName) {
                "white" -> R.color.theme_white_accent1
                "black" -> R.color.theme_black_accent1
                "teal" -> R.color.theme_teal_accent1
                else -> R.color.theme_orange_accent1
            }
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_accent1
                "black" -> R.color.theme_black_accent1
                "teal" -> R.color.theme_teal_accent1
                else -> R.color.theme_orange_accent1
            }
        }
    }
    
    // 获取次要色调
    fun getAccent1Color(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getAccent1ColorRes(themeName, isDarkMode))
    }
    
    // 获取强调色资源ID
    fun getAccent2ColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        return if (isDarkMode) {
            when (themeName) {
                "white" -> R.color.theme_white_accent2
                "black" -> R.color.theme_black_accent2
                "teal" -> R.color.theme_teal_accent2
                else -> R.color.theme_orange_accent2
            }
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_accent2
                "black" -> R.color.theme_black_accent2
                "teal" -> R.color.theme_teal_accent2
                else -> R.color.theme_orange_accent2
            }
        }
    }
    
    // 获取强调色
    fun getAccent2Color(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getAccent2ColorRes(themeName, isDarkMode))
    }
    
    // 获取背景色资源ID
    fun getBackgroundColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        // Dark mode ignores the theme name here, so every theme, including unknown ones, gets
        // R.color.black.
        return if (isDarkMode) {
            R.color.black
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_background
                "black" -> R.color.theme_black_background
                "teal" -> R.color.theme_teal_background
                else -> R.color.theme_orange_background
            }
        }
    }
    
    // 获取背景色
    fun getBackgroundColor(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getBackgroundColorRes(themeName, isDarkMode))
    }
    
    // 获取主要文字色资源ID
    fun getTextPrimaryColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        // In dark mode the primary text is R.color.white for every theme, which contrasts with the
        // black background chosen by getBackgroundColorRes.
        return if (isDarkMode) {
            R.color.white
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_text_primary
                "black" -> R.color.theme_black_text_primary
                "teal" -> R.color.theme_teal_text_primary
                else -> R.color.theme_orange_text_primary
            }
        }
    }
    
    // 获取主要文字色
    fun getTextPrimaryColor(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getTextPrimaryColorRes(themeName, isDarkMode))
    }
    
    // 获取次要文字色资源ID
    fun getTextSecondaryColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        // In dark mode the secondary text is R.color.mediumGray for every theme. Only light mode
        // picks a per-theme color.
        return if (isDarkMode) {
            R.color.mediumGray
        } else {
            when (themeName) {
                "white" -> R.color.theme_white_text_secondary
                "black" -> R.color.theme_black_text_secondary
                "teal" -> R.color.theme_teal_text_secondary
                else -> R.color.theme_orange_text_secondary
            }
        }
    }
    
    // 获取次要文字色
    fun getTextSecondaryColor(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getTextSecondaryColorRes(themeName, isDarkMode))
    }
    
    // 获取高亮色资源ID
    fun getHighlightColorRes(themeName: String, isDarkMode: Boolean = false): Int {
        return when (themeName) {
            "white" -> R.color.theme_white_highlight
            "black" -> R.color.theme_black_highlight
            "teal" -> R.color.theme_teal_highlight
            else -> R.color.theme_orange_highlight
        }
    }
    
    // 获取高亮色
    fun getHighlightColor(context: Context, themeName: String, isDarkMode: Boolean = false): Int {
        return ContextCompat.getColor(context, getHighlightColorRes(themeName, isDarkMode))
    }
    
    // 获取当前主题
    fun getCurrentTheme(context: Context): String {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // A missing key already yields "orange". The elvis fallback turns the platform String?
        // into a non-null result with the same default.
        return prefs.getString("theme", "orange") ?: "orange"
    }
    
    // 保存主题
    fun saveTheme(context: Context, themeName: String) {
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The name is stored exactly as given, with no check against the four known themes. An
        // unknown name later resolves to the orange colors. apply() writes to disk asynchronously,
        // but the in-memory preferences update at once, so an immediate getCurrentTheme call sees
        // the new name.
        prefs.edit()
            .putString("theme", themeName)
            .apply()
    }
    
    // 刷新主题组件颜色
    fun refreshThemeComponents(activity: Activity) {
        // Unlike applyTheme, this reads the stored theme and leaves the content background alone.
        // A theme change shows up here only after saveTheme has stored it.
        val currentTheme = getCurrentTheme(activity)
        val isDarkMode = isDarkModeEnabled(activity)
        
        // 刷新状态栏和导航栏颜色
        activity.window.statusBarColor = getPrimaryColor(activity, currentTheme, isDarkMode)
        // The navigation bar gets the same primary color as the status bar, resolved a second
        // time.
        activity.window.navigationBarColor = getPrimaryColor(activity, currentTheme, isDarkMode)
        
        // 刷新 Toolbar 颜色
        if (activity is AppCompatActivity) {
            // The same action-bar rule as in applyTheme applies: only an AppCompatActivity with a
            // support action bar is repainted.
            activity.supportActionBar?.let { actionBar ->
                actionBar.setBackgroundDrawable(ContextCompat.getDrawable(activity, getPrimaryColorRes(currentTheme, isDarkMode)))
            }
        }
    }
}
