package jishi.qiqi.miaobiao.utils

import com.qq.e.comm.constants.LoadAdParams

object AdUtil {

    /**
     * The ad SDK's load parameters for one ad slot; the slot name travels as pass-through info.
     */
    fun getLoadAdParams(name: String): LoadAdParams {
        val params = LoadAdParams()
        params.passThroughInfo = mapOf("scene" to name)
        return params
    }
}
