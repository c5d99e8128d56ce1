/*
 * Pairs an image URL string with a brief text as a data value.
 */
package jishi.qiqi.miaobiao.app

data class CustomUrl(var imageUrl: String, var brief: String)
