/*
 * Each constant turns its label arguments into a list that compares by content.
 */
package cn.com.teldadex.crashlib

/**
 * 监控事件的标签组
 */
enum class Label(vararg labels: String) {
    /** 启动超时 */
    BOOT_TIMEOUT("boot", "timeout"),

    /** 朗读超时 */
    SPEAK_TIMEOUT("speak", "timeout");

    val labels: List<String> = labels.toList()
}
