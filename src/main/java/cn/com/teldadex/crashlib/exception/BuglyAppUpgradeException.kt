package cn.com.teldadex.crashlib.exception

/**
 * @desc: bugly 版本升级服务 异常
 *
 */
class BuglyAppUpgradeException(throwable: Throwable) : Throwable(throwable.message)
