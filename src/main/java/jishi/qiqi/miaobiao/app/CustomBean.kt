/*
 * Wraps one integer, imageRes, as a data value with value equality.
 */
package jishi.qiqi.miaobiao.app

data class CustomBean(var imageRes: Int)
