/*
 * Gathers app-wide values and two helpers: fixed version constants, mutable ID strings that other
 * code can reassign at runtime, fixed string keys and site addresses. It also has a connectivity
 * check and a helper that opens a URL outside the app. The object holds no other state, so its
 * functions can be called in any order.
 */
package jishi.qiqi.miaobiao.app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri

object Constants {

    const val VERSION_CODE = 222

    const val VERSION_NAME = "2.2.2"
    var adAppId = "YOUR_KS_APP_ID"
    var bannerPosId = "YOUR_KS_BANNER_POS_ID"
    var splashPosId = "YOUR_KS_SPLASH_POS_ID"

    var interstitialPosId = ""
    var jlks = ""
    var nativeExpressPosId = ""

    const val POS_ID = "pos_id"
    const val TOKEN = "token"
    const val MIN_VIDEO_DURATION = "minVideoDuration"
    const val MAX_VIDEO_DURATION = "maxVideoDuration"

    //用户协议地址
    const val UserPrivacy = "http://www.app-privacy.example/yingshi/5.html"
    const val qigushim = "https://m.qigushi.com/"
    const val qigushi = "https://www.qigushi.com/"

    /**
     * Returns true only when an active network exists and reports both isConnected and the
     * CONNECTED state; a missing ConnectivityManager or no active network yields false.
     */
    fun isConnected(context: Context): Boolean {
        val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected && activeNetwork.state == NetworkInfo.State.CONNECTED
    }

    /**
     * Sends an ACTION_VIEW intent for the parsed URL; startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    fun loadUrl(pUrl: String, pContext: Context) {
        var intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        val content_url = Uri.parse(pUrl)
        intent.data = content_url
        pContext.startActivity(intent)
    }
}
