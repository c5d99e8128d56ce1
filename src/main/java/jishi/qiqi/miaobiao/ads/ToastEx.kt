package jishi.qiqi.miaobiao.ads

import android.content.Context
import android.widget.Toast

fun String.showToast(content : Context,duration:Int = Toast.LENGTH_SHORT){
    Toast.makeText(content,"\uD83D\uDC7B" + this,duration).show()
}
/**
 * The Int is passed as a string resource id, not shown as a number.
 */
fun Int.showToast(content : Context,duration:Int = Toast.LENGTH_SHORT){
    Toast.makeText(content,this,duration).show()
}
