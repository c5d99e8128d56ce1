/*
 * Holds a name paired with a URL as one mutable data value with value equality.
 */
package jishi.qiqi.miaobiao.app

data class ArtistAncientBean(var name: String, var url: String)
