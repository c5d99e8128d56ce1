/*
 * Models a status, a message and a nested Result of province, city, company and card type; every
 * field is a read-only, non-null string.
 */
package jishi.qiqi.miaobiao.app

data class Tel(val status: String, val msg: String, val result: Result) {
    data class Result(
            val province: String,
            val city: String,
            val company: String,
            val cardtype: String
    )
}
