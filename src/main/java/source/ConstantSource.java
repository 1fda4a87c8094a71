/*
 * Source that returns the exact string given at construction on every read, with no charset
 * handling.
 */
package source;

import com.github.houbb.heaven.annotation.ThreadSafe;

import sourceapi.Source;

/**
 * 字符串资源
 *
 */
@ThreadSafe
public class ConstantSource implements Source {

    private final String value;

    public ConstantSource(String value) {
        this.value = value;
    }

    @Override
    public String read() {
        return value;
    }
}
