/*
 * Chooses what the user sees at launch. On the first run it shows a privacy dialog; accepting
 * stores the first-run flag and opens MainActivity after a short delay, while exiting closes the
 * app. On later runs it initialises the ad SDK and, once the current time passes a fixed target,
 * fetches a splash ad into the container. The activity is its own ad listener. Dismissal goes
 * through next(), which uses canJump together with onPause/onResume so MainActivity opens only
 * while this activity is in the foreground. A failed fetch first waits until a minimum splash time
 * has passed.
 */
package jishi.qiqi.miaobiao

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import jishi.qiqi.miaobiao.app.Constants
import jishi.qiqi.miaobiao.databinding.ActivitySplashBinding
import jishi.qiqi.miaobiao.ui.settings.PrivacyPolicyActivity
import jishi.qiqi.miaobiao.utils.LanguageUtils
import jishi.qiqi.miaobiao.utils.ThemeUtils
import jishi.qiqi.miaobiao.view.PrivacyDialog

class SplashActivity : AppCompatActivity(), SplashADListener {

    /**
     * Holds the ad created by fetchSplashAD; it stays null when no fetch has run.
     */
    var splashAD: SplashAD? = null

    /**
     * Two-step gate for next(): the first call only sets it true, and a later call navigates.
     * onResume sets it true and onPause sets it false. If the ad is dismissed while paused, next()
     * just sets it true, and the following onResume sees true and navigates.
     */
    var canJump = false

    private lateinit var binding: ActivitySplashBinding

    /**
     * Milliseconds between accepting the privacy dialog and opening MainActivity.
     */
    private val SPLASH_DELAY = 1500L // 1.5秒
    private val PREFS_NAME = "app_settings"
    private val KEY_FIRST_TIME = "isFirstTime"

    /**
     * When false, next() finishes without starting MainActivity; nothing in this class sets it to
     * false.
     */
    var needStartMainActivity = true

    /**
     * 拉取开屏广告开始的时间
     */
    var fetchSplashADTime:Long = 0

    /**
     * 当拉取广告失败的时候，等待一段时间再进入主界面，保证开屏最短展示时间
     */
    val minSplashTimeWhenNoAD = 2000

    override fun attachBaseContext(newBase: Context) {
        // 确保正确应用语言设置
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase))
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 应用配置变化时重新应用语言设置
        LanguageUtils.applyLanguageToActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用LanguageUtils应用语言到Activity
        LanguageUtils.applyLanguageToActivity(this)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 先应用主题，确保所有UI组件颜色正确
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        ThemeUtils.applyTheme(this, currentTheme)

        // 检查是否是第一次打开
        val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The default is true, so a missing key counts as a first launch.
        val isFirstTime = prefs.getBoolean(KEY_FIRST_TIME, true)
        
        if (isFirstTime) {
            // 第一次打开，显示隐私政策弹窗，不显示开屏广告
            showPrivacyPolicyDialog()
        } else {
            // 非第一次打开，显示开屏广告
            GDTAdSdk.initWithoutStart(this, Constants.adAppId)
            
            // 到达指定时间后才拉取开屏广告
            checkAndExecuteIfTimePassedModern("2025-05-09 18:38") {
                // A fetchDelay of 0 skips the range check in fetchSplashAD.
                fetchSplashAD(this, binding.splashContainer, Constants.splashPosId, this, 0)
            }
        }
        
        // 立即应用主题，确保UI元素显示正确
        applyCurrentTheme()
    }

    // 使用java.time判断当前时间是否已过目标时间
    fun checkAndExecuteIfTimePassedModern(targetTimeStr: String, action: () -> Unit) {
        // Parse errors are caught and printed, and then the action is not run. The comparison uses
        // local date-time without a zone, and isAfter is strict, so the exact target minute does
        // not count.
        try {
            // 解析目标时间
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            val targetDateTime = LocalDateTime.parse(targetTimeStr, formatter)

            // 获取当前时间并比较
            val now = LocalDateTime.now()
            if (now.isAfter(targetDateTime)) {
                action()
            }
        } catch (e: Exception) {
            e.printStackTrace() // 处理无效时间格式
        }
    }

    private fun showPrivacyPolicyDialog() {
        showPrivacy()
    }

    /**
     * The dialog's text, link span, width and buttons are set up after show().
     */
    private fun showPrivacy() {
        // 初始化弹窗对象
        val privacyDialog = PrivacyDialog(this)
        // 获取按钮与文字提示控件
        val tipsTV: TextView = privacyDialog.findViewById(R.id.tv_privacy_tips)
        val cancelBtn: TextView = privacyDialog.findViewById(R.id.btn_exit)
        val enterBtn: TextView = privacyDialog.findViewById(R.id.btn_enter)
        // 将弹窗展示在界面上
        privacyDialog.show()
        // 设置提示内容
        val text = getString(R.string.privacy_tips)
        val policyKey = getString(R.string.privacy_tips_key2)
        // privacy_tips must contain privacy_tips_key2 in every language. The spans start at its
        // first occurrence, e.g. a key at index 10 with length 4 covers characters 10 to 13.
        val policyStart = text.indexOf(policyKey)
        val style = SpannableString(text)
        // 设置文字的前景色
        style.setSpan(
            ForegroundColorSpan(getColor(R.color.colorBlue)),
            policyStart,
            policyStart + policyKey.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // 设置字号为18dp
        style.setSpan(
            AbsoluteSizeSpan(18, true),
            policyStart,
            policyStart + policyKey.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Tapping the highlighted key opens PrivacyPolicyActivity on top while the dialog stays
        // open.
        val policyLink: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@SplashActivity, PrivacyPolicyActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // 设置部分文字点击事件
        style.setSpan(
            policyLink,
            policyStart,
            policyStart + policyKey.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // A highlight colour of 0 is transparent, so a tap leaves no coloured flash.
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tipsTV.setHighlightColor(0)
        tipsTV.setMovementMethod(LinkMovementMethod.getInstance())
        tipsTV.setText(style)
        val dialogWindow: Window? = privacyDialog.getWindow()
        if (dialogWindow != null) {
            val p: WindowManager.LayoutParams = dialogWindow.attributes // 获取对话框当前的参数值
            // Uses 80% of the display width, truncated, e.g. 1080 px gives 864 px.
            p.width = (windowManager.defaultDisplay.width * 0.8).toInt() // 宽度设置为屏幕的0.8
            dialogWindow.attributes = p
        }

        //按钮监听
        cancelBtn.setOnClickListener {
            privacyDialog.dismiss()
            finish()
        }

        // The flag is saved before navigating. apply() writes asynchronously, but the in-memory
        // preferences are updated at once.
        enterBtn.setOnClickListener {
            saveFirstTimeStatus(false) // 更新为非第一次
            privacyDialog.dismiss()
            delayedNavigateToMain()
        }
    }

    /**
     * 延迟导航到主界面
     */
    private fun delayedNavigateToMain() {
        // Posted to the main looper, so it runs SPLASH_DELAY ms later even if the dialog is gone.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, SPLASH_DELAY)
    }

    /**
     * 保存是否第一次打开的状态
     */
    private fun saveFirstTimeStatus(isFirstTime: Boolean) {
        val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_FIRST_TIME, isFirstTime)
        editor.apply()
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长：取值为0或范围[3000, 5000]
     */
    private fun fetchSplashAD(
        activity: Activity,
        adContainer: ViewGroup,
        posId: String,
        adListener: SplashADListener,
        fetchDelay: Int = 0
    ) {
        if (fetchDelay != 0) {
            // require throws IllegalArgumentException for 1 to 2999 or 5001 and above, e.g. 2000
            // fails and 3000 passes.
            require(!(3000 > fetchDelay || fetchDelay >= 5001)) { "fetchDelay must be 0 or in [3000, 5000]" }
        }
        // Recorded before the ad object is created; onNoAD measures the elapsed time from this
        // moment.
        fetchSplashADTime = System.currentTimeMillis()
        val splashAD = SplashAD(activity, posId, adListener, fetchDelay)
        // 先拉取广告，再展示到容器中
        splashAD.fetchAdOnly()
        splashAD.showAd(adContainer)
        this.splashAD = splashAD
    }

    /**
     * Each dismissal goes through next() so the canJump gate decides whether navigation happens
     * now or at the next onResume.
     */
    override fun onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed")
        next()
    }

    private fun next() {
        if (canJump) {
            if (needStartMainActivity) {
                this.startActivity(Intent(this, MainActivity::class.java))
            }
            this.finish()
        } else {
            // Reached when next() runs before onResume has armed the gate; the navigation is
            // deferred until the next next() call.
            canJump = true
        }
    }

    /**
     * Pads the splash to at least minSplashTimeWhenNoAD ms, e.g. a failure after 500 ms waits 1500
     * ms and one after 2500 ms waits 0. It starts MainActivity without checking canJump or
     * needStartMainActivity.
     */
    override fun onNoAD(error: AdError?) {
        val alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime
        val shouldDelayMills = if (alreadyDelayMills > minSplashTimeWhenNoAD)
            0L
        else
            minSplashTimeWhenNoAD - alreadyDelayMills
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, shouldDelayMills)
    }

    override fun onADPresent() {
        // INVISIBLE hides the placeholder but keeps its layout space.
        binding.splashHolder.visibility = View.INVISIBLE
    }

    override fun onADClicked() {
    }

    override fun onADTick(millisUntilFinished: Long) {
    }

    override fun onADExposure() {
    }

    override fun onADLoaded(expireTimestamp: Long){
    }

    override fun onPause() {
        super.onPause()
        // 在onPause时标记不能跳转，这样onResume时就不会执行next方法
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // 在canJump为true且恢复正常执行时才调用next方法
        if (canJump) {
            next()
        }
        // 设置可以跳转
        canJump = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called in onCreate after the content is set, so the theme is applied a second time there.
     */
    private fun applyCurrentTheme() {
        val currentTheme = ThemeUtils.getCurrentTheme(this)
        ThemeUtils.applyTheme(this, currentTheme)
    }
}
