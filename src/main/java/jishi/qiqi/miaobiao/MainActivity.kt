/*
 * Hosts the bottom-navigation screen: it sets the locale and theme, inflates the layout, connects
 * the bottom bar to the navigation host's controller, and then paints the bar and root background
 * with ThemeUtils colours. That repaint runs at startup, on every destination change, on each
 * resume and after configuration changes. Each repaint reads the stored theme and the "dark_mode"
 * flag in "app_settings" again, so a change made on another screen shows the next time the user
 * switches tabs or comes back. The locale is applied twice: to the base context before onCreate,
 * and to the activity itself inside onCreate.
 */
package jishi.qiqi.miaobiao

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import jishi.qiqi.miaobiao.databinding.ActivityMainBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils
import jishi.qiqi.miaobiao.utils.ThemeUtils

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Taken from the NavHostFragment in onCreate; being lateinit, any use before that throws.
     */
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Language and theme are applied here before the binding is inflated and set as content
        // further down.
        super.onCreate(savedInstanceState)
        
        // 使用LanguageUtils应用语言设置到Activity
        LanguageUtils.applyLanguageToActivity(this)
        
        // 首先应用当前主题
        applyCurrentTheme()
        
        // 加载视图绑定
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws ClassCastException unless the layout's R.id.nav_host_fragment is a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // 只使用BottomNavigationView
        val navView = binding.bottomNavView
        // Selecting a bottom-bar item navigates to the destination whose id matches the menu
        // item's id.
        navView.setupWithNavController(navController)
        
        // 监听导航目标变化以更新UI颜色
        navController.addOnDestinationChangedListener { _, destination, _ ->
            onDestinationChanged(destination)
        }
        
        // 初始化时更新UI组件颜色
        updateUIComponentColors()
    }
    
    /**
     * 应用当前主题
     */
    private fun applyCurrentTheme() {
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        ThemeUtils.applyTheme(this, currentTheme)
    }
    
    /**
     * The destination is ignored; every change triggers the same full recolour.
     */
    private fun onDestinationChanged(destination: NavDestination) {
        // 当导航目标变化时更新UI组件颜色
        updateUIComponentColors()
    }
    
    private fun updateUIComponentColors() {
        // 刷新所有主题组件
        ThemeUtils.refreshThemeComponents(this)
        
        // Theme and dark flag are read fresh on each call rather than cached, so edits made
        // elsewhere in the app take effect on the next call.
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        val prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
        val isDarkMode = prefs.getBoolean("dark_mode", false)
        
        // 获取当前主题的颜色
        val primaryColor = ThemeUtils.getPrimaryColor(this, currentTheme, isDarkMode)
        val backgroundColor = ThemeUtils.getBackgroundColor(this, currentTheme, isDarkMode)
        
        // 更新底部导航栏
        binding.bottomNavView.setBackgroundColor(primaryColor)
        
        // 更新根视图背景
        binding.root.setBackgroundColor(backgroundColor)
    }

    /**
     * Runs before onCreate; the context returned by LanguageUtils becomes the activity's base, so
     * resources resolve in the chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        // 在attachBaseContext中应用语言设置，这是最早可以应用的地方
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase))
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 重新应用语言设置
        LanguageUtils.applyLanguageToActivity(this)
        // 重新应用主题
        applyCurrentTheme()
        // 更新UI颜色
        updateUIComponentColors()
    }
    
    /**
     * onResume also follows onCreate on first start, so colours are computed twice at launch.
     */
    override fun onResume() {
        super.onResume()
        
        // 每次恢复时更新UI颜色
        updateUIComponentColors()
    }
}
