/*
 * Holds one marker object that throttling code compares against by identity.
 */
package cn.com.teldadex.libpay.utils

/**
 * 节流时“尚未发出过值”的标记，与任何真实值（包括 null）都不相等
 */
internal object ThrottleSentinel {
    val UNSET = Any()
}
