package reflection;

/**
 * 模型绑定接口
 *
 */
public interface Element {

    /**
     * 获取名称
     *
     * @return 名字
     */
    String name();

    /**
     * 获取类型
     *
     * @return 获取类型
     */
    Class type();

    String getReference();

    /**
     * Order value of the element; how it is compared is left to implementations.
     */
    int getOrder();
}
