package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 内部tts 引擎接口错误
 *
 */
class BuglyVoiceException(throwable: Throwable) : Throwable(throwable.message)
