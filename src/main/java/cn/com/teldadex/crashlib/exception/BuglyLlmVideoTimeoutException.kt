package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly llm 视频 超时
 *
 */
class BuglyLlmVideoTimeoutException(message: String) : Throwable(message)
