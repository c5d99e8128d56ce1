/*
 * Drives three kinds of ads from one object: a native express ad rendered into a container the
 * caller supplies, an interstitial shown as soon as it arrives, and a banner sized to the screen
 * width. The class is itself the listener for all three SDK loaders, so their callbacks land here
 * and update the shared fields that hold the current container, native view, interstitial and
 * banner. refreshAd must run before the native callbacks so that container is set. Each getter and
 * refresh tears down the previous ad of its kind before creating a new one.
 */
package jishi.qiqi.miaobiao.ads

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError

import java.util.Locale

import jishi.qiqi.miaobiao.app.Constants
import jishi.qiqi.miaobiao.utils.AdUtil

class QqAd : NativeExpressAD.NativeExpressADListener, UnifiedInterstitialADListener,
        UnifiedBannerADListener {
    private val TAG = "QQAd"

    private var nativeExpressAD: NativeExpressAD? = null
    private var container: ViewGroup? = null
    private var bannerContainer: ViewGroup? = null
    private var nativeExpressADView: NativeExpressADView? = null
    private var mBannerView: UnifiedBannerView? = null
    /**
     * When true, a video native ad is added to the container only after its video has cached;
     * otherwise onADLoaded adds and renders it right away.
     */
    private var isPreloadVideo = false
    private var mediaListener = object : NativeExpressMediaListener {
        override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoInit: " +
                getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
        }

        override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoLoading")
        }

        // Uses the stored nativeExpressADView field rather than the adView argument, so it acts on
        // whichever ad onADLoaded kept last.
        override fun onVideoCached(adView: NativeExpressADView) {
            Log.i(TAG, "onVideoCached")
            if (isPreloadVideo && nativeExpressADView != null) {
                container?.apply {
                    if (childCount > 0) removeAllViews()
                    addView(nativeExpressADView)
                    nativeExpressADView?.render()
                }
            }
        }

        override fun onVideoReady(nativeExpressADView: NativeExpressADView, duration: Long) {
            Log.i(TAG, "onVideoReady")
        }

        override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoStart: " +
                getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
        }

        override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPause: " +
                getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
        }

        override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " +
                getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
        }

        override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError) {
            Log.i(TAG, "onVideoError")
        }

        override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen")
        }

        override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageClose")
        }
    }

    /**
     * Stores the container for later callbacks, then requests a single ad at full width with
     * height fitted to the content, accepting only videos between 15 and 30 seconds; results
     * arrive in onADLoaded or onNoAD.
     */
    fun refreshAd(pContext: Context, pViewGroup: ViewGroup) {
        container = pViewGroup
        try {
            NativeExpressAD(
                    pContext,
                    ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    Constants.nativeExpressPosId,
                    this)
                    .also {
                        it.setMinVideoDuration(15)
                        it.setMaxVideoDuration(30)
                        it.loadAD(1, AdUtil.getLoadAdParams("native_express"))
                        this.nativeExpressAD = it
                    }
        } catch (e: NumberFormatException) {
            Log.w("TAG", "ad size invalid." + "请输入合法的宽高数值")
        }
    }

    /**
     * Formats the player's state, duration and position for log lines, or returns null when the ad
     * has no video player.
     */
    private fun getVideoInfo(videoPlayer: AdData.VideoPlayer?): String? {
        return if (videoPlayer != null) {
            """
            {state:${videoPlayer.videoState},
            duration:${videoPlayer.duration},
            position:${videoPlayer.currentPosition}}
            """.trimIndent()
        } else null
    }

    override fun onADLoaded(adList: MutableList<NativeExpressADView>) {
        Log.i(TAG, "onADLoaded: " + adList.size)
        // Destroys the previous ad view before replacing it, so only one native ad is held at a
        // time.
        nativeExpressADView?.destroy()

        container?.apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
            if (childCount > 0) removeAllViews()
        }

         // Only the first ad is used, matching the count of 1 requested in refreshAd; an empty
         // list would throw here.
         adList[0].apply {
             // 2: video ad pattern
             if (boundData.adPatternType == 2) {
                 setMediaListener(mediaListener)
                 if (isPreloadVideo) {
                     preloadVideo()
                 }
             } else {
                 // A non-video ad has no video cache to wait for, so preloading is turned off and
                 // the view is added below.
                 isPreloadVideo = false
             }

             //如果是预加载，等待回调再添加
             if (!isPreloadVideo) {
                 container?.addView(this)
                 render()
             }
             nativeExpressADView = this
         }
    }

    /**
     * Hides the container entirely so the layout collapses until the next onADLoaded makes it
     * visible again.
     */
    override fun onADClosed(pNativeExpressADView: NativeExpressADView) {
        Log.i(TAG, "onADClosed")
        container?.apply {
            if (childCount > 0) removeAllViews()
            visibility = View.GONE
        }
    }

    override fun onADClicked(pNativeExpressADView: NativeExpressADView) {
    }

    override fun onADLeftApplication(pNativeExpressADView: NativeExpressADView) {
    }

    override fun onADExposure(pNativeExpressADView: NativeExpressADView) {
    }

    override fun onRenderFail(pNativeExpressADView: NativeExpressADView) {
    }

    override fun onRenderSuccess(pNativeExpressADView: NativeExpressADView) {
    }

    fun destroyAd() {
        nativeExpressADView?.destroy()
    }

    /**
     * Closes and destroys any earlier interstitial first, then returns a new one with this object
     * as its listener; the caller starts the load, and onADReceive shows it.
     */
    fun getIAD(pActivity: Activity): UnifiedInterstitialAD {
        iad?.run {
            close()
            destroy()
            iad = null
        }
        iad = UnifiedInterstitialAD(pActivity, Constants.interstitialPosId, this)
        return iad!!
    }

    private fun showAD() {
        iad?.apply { show() }
    }

    fun destroyIad() {
        iad?.apply { destroy() }
    }

    private var iad: UnifiedInterstitialAD? = null

    /**
     * Interstitial callback: the ad is displayed the moment it is received.
     */
    override fun onADReceive() {
        showAD()
    }

    override fun onVideoCached() {
    }

    /**
     * One override serves every listener interface here that declares it, so native, interstitial
     * and banner failures are all only logged.
     */
    override fun onNoAD(pAdError: AdError) {
        val noADInfo = String.format(
                Locale.getDefault(),
                "onNoAD, error code: %d, error msg: %s",
                pAdError.errorCode,
                pAdError.errorMsg)
        Log.e(TAG, "onNoAD: $noADInfo")
    }

    override fun onADExposure() {
    }

    override fun onADClicked() {
    }

    override fun onADLeftApplication() {
    }

    override fun onADClosed() {
    }

    override fun onADOpened() {
    }

    override fun onRenderSuccess() {
    }

    override fun onRenderFail() {
    }

    /**
     * Removes and destroys any previous banner, then creates a new one and adds it to the
     * container with screen-wide layout params; the caller loads the returned view.
     */
    fun getBanner(pActivity: Activity, viewContainer: ViewGroup):UnifiedBannerView{
        this.bannerContainer = viewContainer
        mBannerView?.apply {
            viewContainer?.removeView(this)
            destroy()
        }
        mBannerView = UnifiedBannerView(pActivity, Constants.bannerPosId, this)
        bannerContainer?.addView(mBannerView, getUnifiedBannerLayoutParams(pActivity))
        return mBannerView!!
    }
    /**
     * Keeps a 6.4 to 1 width-to-height ratio: a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75,
     * rounded to 169 pixels tall.
     */
    private fun  getUnifiedBannerLayoutParams(pActivity: Activity):FrameLayout.LayoutParams {
        var screenSize = Point()
        pActivity.windowManager.defaultDisplay.getSize(screenSize)
        return FrameLayout.LayoutParams(
                screenSize.x, Math.round(screenSize.x / 6.4f))
    }

    /**
     * 销毁mBannerView
     */
    fun closeBanner(){
        mBannerView?.destroy()
    }
}
