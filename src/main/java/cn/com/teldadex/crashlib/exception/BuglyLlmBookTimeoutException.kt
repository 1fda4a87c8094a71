package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly llm 书籍 超时
 *
 */
class BuglyLlmBookTimeoutException(message: String) : Throwable(message)
