package jishi.qiqi.miaobiao.ads

import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerView
import jishi.qiqi.miaobiao.MainActivity
import jishi.qiqi.miaobiao.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class QqAdTest {

    @Test
    fun everyAdKindAnswersNoAdAndCleansUp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bannerSlot = FrameLayout(activity)
        val nativeSlot = FrameLayout(activity)
        val ad = QqAd()
        ad.getBanner(activity, bannerSlot).loadAD()
        val second = ad.getBanner(activity, bannerSlot)
        assertEquals(1, bannerSlot.childCount)
        assertTrue(bannerSlot.getChildAt(0) === second)
        ad.refreshAd(activity, nativeSlot)
        ad.getIAD(activity).loadAD()
        ad.getIAD(activity).loadAD()
        idle()

        val noAd = ShadowLog.getLogsForTag("QQAd").filter { it.msg.startsWith("onNoAD") }
        assertEquals(4, noAd.size)
        assertEquals(0, nativeSlot.childCount)
        assertEquals(0, (bannerSlot.getChildAt(0) as UnifiedBannerView).childCount)
        ad.destroyAd()
        ad.destroyIad()
        ad.closeBanner()
    }
}
