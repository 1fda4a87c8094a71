/*
 * Source holding a string and a charset name; read returns what the l_2.z helper produces from the
 * two.
 */
package source;

import com.github.houbb.heaven.util.io.l_2;

import com.github.houbb.heaven.annotation.ThreadSafe;

import sourceapi.Source;

/**
 * 字符串资源
 *
 */
@ThreadSafe
public class StringSource implements Source {

    private final String content;
    private final String charset;

    /**
     * Defaults the charset name to UTF-8.
     */
    public StringSource(String content) {
        this(content, "UTF-8");
    }

    public StringSource(String content, String charset) {
        this.content = content;
        this.charset = charset;
    }

    @Override
    public String read() {
        return l_2.z(content, charset);
    }
}
