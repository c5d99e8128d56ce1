/*
 * Checks the about screen under Robolectric: the version label, where the rate and feedback
 * buttons send the user depending on which apps can handle each intent, and the banner ad slot.
 * The helper handles registers a fake handler with the shadow package manager, and the test calls
 * it between clicks, so each click sees only the handlers added before it. Activity checking is
 * turned on first, so a click that starts an unresolvable intent would throw instead of passing
 * unnoticed.
 */
package jishi.qiqi.miaobiao.ui.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.banner2.UnifiedBannerView
import jishi.qiqi.miaobiao.R
import jishi.qiqi.miaobiao.app
import jishi.qiqi.miaobiao.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    private val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jishi.qiqi.miaobiao"))
    private val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jishi.qiqi.miaobiao"))
    private val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"))

    /** Installs an app that handles [intent]. */
    private fun handles(intent: Intent) {
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Handler" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, handler)
    }

    @Test
    fun versionRateFeedbackAndBanner() {
        // Saved before the activity is built, so the screen inflates with Chinese strings and the
        // version label, subject and body compare against Chinese text.
        app.getSharedPreferences("app_settings", 0).edit().putString("language", "zh_CN").commit()
        shadowOf(app).checkActivities(true)
        handles(web)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("版本 2.2.2 (222)", about.findViewById<TextView>(R.id.tvAppVersion).text.toString())

        // Only the web page has a handler yet, so rating falls back to it; once the store intent
        // resolves too, the next click goes to the store instead.
        about.findViewById<View>(R.id.btnRateApp).performClick()
        assertEquals(web.data, shadowOf(about).nextStartedActivity.data)
        handles(store)
        about.findViewById<View>(R.id.btnRateApp).performClick()
        assertEquals(store.data, shadowOf(about).nextStartedActivity.data)

        about.findViewById<View>(R.id.btnFeedback).performClick()
        // No mail app resolves yet, so feedback starts nothing at all.
        assertNull(shadowOf(about).nextStartedActivity)
        handles(mail)
        about.findViewById<View>(R.id.btnFeedback).performClick()
        val feedback = shadowOf(about).nextStartedActivity
        assertEquals(mail.data, feedback.data)
        assertEquals("奇奇秒表意见反馈", feedback.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body starts with the same version label followed by two blank-line characters.
        assertEquals("版本 2.2.2 (222)\n\n", feedback.getStringExtra(Intent.EXTRA_TEXT))

        val banner = about.findViewById<FrameLayout>(R.id.banner_about)
        assertTrue(banner.getChildAt(0) is UnifiedBannerView)
        // The stub banner posts its onNoAD callback to the main looper, so the log line only
        // exists after the looper has run.
        idle()
        assertTrue(ShadowLog.getLogsForTag("QQAd").any { it.msg.startsWith("onNoAD") })
    }
}
