/*
 * Shows the about screen. In onCreate it applies the saved language and theme, then inflates the
 * view binding and sets up the toolbar, the version text, two buttons and a banner. Colours are
 * read from ThemeUtils in updateUIComponentColors and applied to the background, toolbar, text
 * views and buttons. That method runs at the end of onCreate and again in every onResume, so a
 * theme changed on another screen shows when the user returns. The rate button opens a store page
 * with a web fallback, and the feedback button starts an email only when some app can handle it.
 */
package jishi.qiqi.miaobiao.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.ads.QqAd
import jishi.qiqi.miaobiao.app.Constants
import jishi.qiqi.miaobiao.databinding.ActivityAboutUsBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils
import jishi.qiqi.miaobiao.utils.ThemeUtils

/**
 * 关于我们页面
 */
class AboutUsActivity : AppCompatActivity() {
    
    /**
     * Assigned in onCreate before any setup or colour method runs, and every one of them reads it,
     * so none may be called earlier.
     */
    private lateinit var binding: ActivityAboutUsBinding
    
    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources resolve in the saved language from the very first
        // lookup, before onCreate.
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase))
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.applyLanguageToActivity(this)
        // 重新应用主题以确保配置变化时主题不丢失
        applyCurrentTheme()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 应用保存的语言设置（确保语言同步）
        LanguageUtils.applyLanguageToActivity(this)
        
        // 应用保存的主题（确保主题同步）
        applyCurrentTheme()
        
        // Inflation comes after the language and theme steps, so whatever they set on the activity
        // is in place when the views are built.
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupToolbar()
        setupUI()
        setupAds()
        
        // 更新UI组件颜色以匹配主题
        updateUIComponentColors()
    }
    
    /**
     * 应用当前保存的主题
     */
    private fun applyCurrentTheme() {
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        ThemeUtils.applyTheme(this, currentTheme)
    }
    
    /**
     * 更新UI组件颜色以匹配当前主题
     */
    private fun updateUIComponentColors() {
        // 更新主题引用值
        ThemeUtils.refreshThemeComponents(this)
        
        // 获取当前主题和夜间模式状态
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        // Night mode comes from the stored "dark_mode" flag, which is false when unset, not from
        // the system configuration.
        val sharedPref = getSharedPreferences("app_settings", MODE_PRIVATE)
        val isNightMode = sharedPref.getBoolean("dark_mode", false)
        
        // 使用ThemeUtils获取当前有效的颜色
        val primaryColor = ThemeUtils.getPrimaryColor(this, currentTheme, isNightMode)
        val textPrimaryColor = ThemeUtils.getTextPrimaryColor(this, currentTheme, isNightMode)
        val textSecondaryColor = ThemeUtils.getTextSecondaryColor(this, currentTheme, isNightMode)
        val backgroundColor = ThemeUtils.getBackgroundColor(this, currentTheme, isNightMode)
        val accent1Color = ThemeUtils.getAccent1Color(this, currentTheme, isNightMode)
        
        // 更新主页面背景 - 重要：使用动态颜色
        binding.root.setBackgroundColor(backgroundColor)
        
        // 更新工具栏
        binding.toolbar.setBackgroundColor(primaryColor)
        
        // 更新文本颜色
        binding.tvAppName.setTextColor(textPrimaryColor)
        // Titles such as the app name, developer info and contact use the primary text colour; the
        // descriptive lines below use the secondary one.
        binding.tvAppDescription.setTextColor(textSecondaryColor)
        binding.tvCopyright.setTextColor(textSecondaryColor)
        binding.tvDeveloperInfo.setTextColor(textPrimaryColor)
        binding.tvContact.setTextColor(textPrimaryColor)
        binding.tvEmail.setTextColor(textSecondaryColor)
        binding.tvWebsite.setTextColor(textSecondaryColor)
        binding.tvAppVersion.setTextColor(textSecondaryColor)
        
        // 更新按钮背景为强调色1
        // A single-colour state list, so the tint stays the same when pressed or disabled.
        val accent1TintList = ColorStateList.valueOf(accent1Color)

        // Both buttons share one tint list, so they always show the same accent colour.
        binding.btnRateApp.backgroundTintList = accent1TintList
        binding.btnFeedback.backgroundTintList = accent1TintList
        
        // 确保按钮文字为白色，提高可读性
        binding.btnRateApp.setTextColor(android.graphics.Color.WHITE)
        binding.btnFeedback.setTextColor(android.graphics.Color.WHITE)
    }
    
    /**
     * 设置工具栏
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.about_us)
    }
    
    /**
     * 设置UI组件
     */
    private fun setupUI() {
        // 设置版本信息
        binding.tvAppVersion.text = getString(R.string.version_format, Constants.VERSION_NAME, Constants.VERSION_CODE)
        
        // 评分按钮
        binding.btnRateApp.setOnClickListener {
            // The store listing is keyed by this app's own package name, so it needs no hard-coded
            // id.
            openAppInPlayStore()
        }
        
        // 反馈按钮
        binding.btnFeedback.setOnClickListener {
            sendFeedbackEmail()
        }
    }
    
    /**
     * 设置广告
     */
    private fun setupAds() {
        // A new QqAd is created each time onCreate runs, and its banner loads into the bannerAbout
        // container.
        val qqAd = QqAd()
        qqAd.getBanner(this, binding.bannerAbout).loadAD()
    }
    
    /**
     * 在Google Play中打开应用
     */
    private fun openAppInPlayStore() {
        try {
            // The market: scheme only resolves when a store app is installed; otherwise
            // ActivityNotFoundException is caught and the same listing opens as an https page.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
    
    /**
     * 发送反馈邮件
     */
    private fun sendFeedbackEmail() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:feedback@mail.example")
            // The subject is the app name followed directly by the feedback string, with no
            // separator between them.
            putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)}${getString(R.string.send_feedback)}")
            // The body starts with the version line plus two blank lines for the user's text.
            putExtra(Intent.EXTRA_TEXT, "${getString(R.string.version_format, Constants.VERSION_NAME, Constants.VERSION_CODE)}\n\n")
        }
        // resolveActivity returns null when no app handles mailto, and in that case the click does
        // nothing instead of throwing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow closes this screen, and returning true marks the event as
                // handled.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    
    /**
     * onResume also runs right after onCreate, so on first display the colours are applied twice.
     */
    override fun onResume() {
        super.onResume()
        // 更新UI组件颜色以匹配主题（支持动态主题切换）
        updateUIComponentColors()
    }
}
