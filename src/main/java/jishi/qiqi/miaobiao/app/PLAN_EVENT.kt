/*
 * Plain class carrying one mutable integer, progress; it is not a data class, so equality is by
 * reference.
 */
package jishi.qiqi.miaobiao.app

class PLAN_EVENT(var progress: Int) {
}
