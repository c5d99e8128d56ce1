/*
 * Wraps a single URL string, mUrl, in a data class.
 */
package jishi.qiqi.miaobiao.app

data class GalleyDetail(var mUrl: String)
