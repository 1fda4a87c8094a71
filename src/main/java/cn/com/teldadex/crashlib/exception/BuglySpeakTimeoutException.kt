package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 语音服务 超时
 *
 */
class BuglySpeakTimeoutException(message: String) : Throwable(message)
