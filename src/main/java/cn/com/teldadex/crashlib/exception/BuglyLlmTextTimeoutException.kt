package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly llm 文本 超时
 *
 */
class BuglyLlmTextTimeoutException(message: String) : Throwable(message)
