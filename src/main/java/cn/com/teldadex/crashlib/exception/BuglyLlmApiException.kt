package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 外部大模型接口错误
 *
 */
class BuglyLlmApiException(throwable: Throwable) : Throwable(throwable.message)
