/*
 * Shows the privacy policy as static text from a string resource together with a WebView that
 * loads a remote page. Language and theme are applied in the same order as on the about screen
 * before inflating the binding. Only the background and toolbar colours are themed, and they are
 * refreshed on every onResume. The WebView hides itself when its main page fails to load, and long
 * presses on it are blocked.
 */
package jishi.qiqi.miaobiao.ui.settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.databinding.ActivityPrivacyPolicyBinding
import jishi.qiqi.miaobiao.utils.LanguageUtils
import jishi.qiqi.miaobiao.utils.ThemeUtils

/**
 * 隐私政策和服务条款页面
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    
    /**
     * Set in onCreate; the WebView, toolbar and colour methods all read it, so they must run after
     * inflation.
     */
    private lateinit var binding: ActivityPrivacyPolicyBinding
    
    override fun attachBaseContext(newBase: Context) {
        // Resources resolve in the saved language from the first lookup, before onCreate runs.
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
        
        // Inflation comes after the language and theme steps, so whatever they set is in place
        // when the views are built.
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupToolbar()
        setupContent()
        
        // 更新UI组件颜色以匹配主题
        updateUIComponentColors()
        // The page starts loading only at the end of initWebView, after both clients and the
        // settings are in place.
        initWebView()
    }
    
    private fun initWebView() {
        binding.upWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        
        // 设置WebView客户端，加载出错时隐藏WebView
        binding.upWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // No code in this class sets the WebView visible again, so a main-frame failure
                // hides it for the rest of this activity's life.
                super.onReceivedError(view, request, error)
                // This callback also fires for subresources; only a failed main page hides the
                // WebView.
                if (request.isForMainFrame) binding.upWebView.visibility = android.view.View.GONE
            }
            
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        
        val webSettings: WebSettings = binding.upWebView.settings
        webSettings.apply {
            // JavaScript and DOM storage let the page's scripts run and keep data; images load by
            // themselves, while media waits for a tap.
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            // With useWideViewPort false, the page is laid out at the WebView's own width and any
            // viewport meta tag is ignored.
            useWideViewPort = false
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = true
            
            // 禁用水平滚动条
            binding.upWebView.isHorizontalScrollBarEnabled = false
            
            // 设置默认编码
            defaultTextEncodingName = "utf-8"
        }
        
        // 禁用长按功能
        binding.upWebView.setOnCreateContextMenuListener(null)
        // Returning true consumes the long press, so no selection or context menu appears.
        binding.upWebView.setOnLongClickListener{
            true
        }
        binding.upWebView.isLongClickable = false
        
        // 加载webview链接
        binding.upWebView.loadUrl("http://policy.example/yingshi/5.html")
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
        val backgroundColor = ThemeUtils.getBackgroundColor(this, currentTheme, isNightMode)
        
        // 更新主页面背景 - 重要：使用动态颜色
        binding.root.setBackgroundColor(backgroundColor)
        
        // 更新工具栏
        binding.toolbar.setBackgroundColor(primaryColor)
    }
    
    /**
     * 设置工具栏
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.privacy_policy)
    }
    
    /**
     * 设置内容
     */
    private fun setupContent() {
        // 设置隐私政策内容
        binding.tvPrivacyPolicy.text = getString(R.string.privacy_policy_content)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes this screen, and returning true marks the event as handled.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    
    /**
     * This runs right after onCreate too, so the colours are applied twice on first display.
     */
    override fun onResume() {
        super.onResume()
        // 更新UI组件颜色以匹配主题（支持动态主题切换）
        updateUIComponentColors()
    }
}
