package jishi.qiqi.miaobiao.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import jishi.qiqi.miaobiao.R

/**
 * 隐私政策弹窗
 * The content view is set here, so callers can look up tv_privacy_tips, btn_exit and btn_enter
 * before show(). Only those two buttons close it.
 */
class PrivacyDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
