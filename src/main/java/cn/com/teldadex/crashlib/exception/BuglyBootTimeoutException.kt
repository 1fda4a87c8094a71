package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 开机启动超时错误
 *
 */
class BuglyBootTimeoutException(message: String) : Throwable(message)
