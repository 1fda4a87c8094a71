package functions

/**
 * 代表一个结果提供者的函数式接口定义
 */
interface Supplier<R> : Function<R> {

    /**
     * 获取一个结果
     */
    fun get(): R

}
