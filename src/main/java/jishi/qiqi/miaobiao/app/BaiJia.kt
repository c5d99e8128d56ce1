/*
 * Carries a message, an integer code and a list string; every field has a default, so it can be
 * built with no arguments.
 */
package jishi.qiqi.miaobiao.app

data class BaiJia(var msg: String = "", var code: Int = 0, var list: String = "")
