/*
 * Holds a name, a URL and an optional AppCompatActivity subclass; every field has a default, and
 * target defaults to null.
 */
package jishi.qiqi.miaobiao.app

import androidx.appcompat.app.AppCompatActivity

data class User(
    var name: String = "",
    var url: String = "",
    var target: Class<out AppCompatActivity>? = null
)
