package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly llm 问答 超时
 *
 */
class BuglyLlmQaTimeoutException(message: String) : Throwable(message)
