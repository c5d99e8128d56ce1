/*
 * Declares an empty class with no state, so an instance carries only its type.
 */
package jishi.qiqi.miaobiao.app

class ONESETP_EVENT {
}
