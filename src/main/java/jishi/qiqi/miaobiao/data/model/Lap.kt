/*
 * Holds one lap's own duration and the running total at that lap.
 */
package jishi.qiqi.miaobiao.data.model

data class Lap(
    val id: Int,
    val lapTime: Long,  // 当前圈用时
    val totalTime: Long // 总时间
)
