package source;

import java.io.File;

import sourceapi.Source;

/**
 * 资源加载
 *
 */
public final class Sources {

    /**
     * Static factory only; the private constructor blocks instantiation.
     */
    private Sources() {
    }

    /**
     * 文件源
     *
     * @param file    文件
     * @param charset 字符集
     * @return 文件源
     */
    public static Source fromFile(File file, String charset) {
        return new FileSource(file, charset);
    }

    /**
     * 字符串源
     *
     * @param content 字符串
     * @param charset 字符集
     * @return 字符串源
     */
    public static Source fromString(String content, String charset) {
        return new StringSource(content, charset);
    }

    /**
     * Unlike fromString, read() returns the content as is, with no charset applied.
     */
    public static Source fromConstant(String content) {
        return new ConstantSource(content);
    }
}
