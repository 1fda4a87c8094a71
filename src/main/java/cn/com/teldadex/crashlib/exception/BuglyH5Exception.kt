package cn.com.teldadex.crashlib.exception

/**
 * @desc: h5错误
 *
 */

class BuglyH5Exception(message: String) : Throwable(message)
