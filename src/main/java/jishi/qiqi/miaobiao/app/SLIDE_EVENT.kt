/*
 * Plain class carrying one mutable integer, cod; equality is by reference, not by value.
 */
package jishi.qiqi.miaobiao.app

class SLIDE_EVENT(var cod: Int) {
}
