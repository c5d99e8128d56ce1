package jishi.qiqi.miaobiao

import android.content.res.Configuration
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.util.Locale
import jishi.qiqi.miaobiao.ui.settings.PrivacyPolicyActivity
import jishi.qiqi.miaobiao.view.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private fun launch(): SplashActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun laterLaunchSkipsTheDialogAndOpensMainAfterTheNoAdWait() {
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("isFirstTime", false).commit()
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        idle(1000)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun exitLeavesTheFirstLaunchUnsettled() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        dialog.findViewById<TextView>(R.id.btn_exit).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(app.getSharedPreferences("app_settings", 0).contains("isFirstTime"))
        idle(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun privacyLinkOpensThePolicy() {
        val splash = launch()
        val tips = (ShadowDialog.getLatestDialog() as PrivacyDialog).findViewById<TextView>(R.id.tv_privacy_tips)
        val text = tips.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(tips)

        val open = shadowOf(splash).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, open.component!!.className)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, open).setup().get()
        assertEquals("Privacy policy", policy.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(policy.getString(R.string.privacy_policy_content),
            policy.findViewById<TextView>(R.id.tvPrivacyPolicy).text.toString())
        assertEquals("http://policy.example/yingshi/5.html",
            shadowOf(policy.findViewById<WebView>(R.id.upWebView)).lastLoadedUrl)
    }

    @Test
    fun everyLanguageHasTheLinkPhraseInItsTips() {
        for (locale in listOf(Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH)) {
            val config = Configuration(app.resources.configuration).apply { setLocale(locale) }
            val resources = app.createConfigurationContext(config).resources
            assertTrue(locale.toString(),
                resources.getString(R.string.privacy_tips).contains(resources.getString(R.string.privacy_tips_key2)))
        }
    }
}
