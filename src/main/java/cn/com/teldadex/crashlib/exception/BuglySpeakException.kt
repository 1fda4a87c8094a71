package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 外部tts接口错误
 *
 */
class BuglySpeakException(throwable: Throwable) : Throwable(throwable.message)
