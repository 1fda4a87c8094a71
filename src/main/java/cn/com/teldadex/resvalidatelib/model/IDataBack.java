package cn.com.teldadex.resvalidatelib.model;

/**
 * 请求结果回调（在主线程调用）。ApiRequester 从实现类声明的类型参数得知 data 的类型，
 * 所以回调须以带类型参数的匿名类或具名类实现。
 */
public interface IDataBack<T> {

    void onBack(T data);

    void error(String msg);
}
