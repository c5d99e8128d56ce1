/*
 * Toast shortcuts for strings, which get a fixed character prefix, and for string resource ids.
 */
package jishi.qiqi.miaobiao.ads

import android.content.Context
import android.widget.Toast

fun String.showToast(context : Context,duration:Int = Toast.LENGTH_SHORT){
    Toast.makeText(context,"\uD83D\uDC7B" + this,duration).show()
}
fun Int.showToast(context : Context,duration:Int = Toast.LENGTH_SHORT){
    Toast.makeText(context,this,duration).show()
}
