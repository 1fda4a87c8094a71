package source;

import r0.f_2;

import sourceapi.Source;

/**
 * 字符串资源
 *
 */
@f_2
public class ConstantSource implements Source {

    private final String value;

    public ConstantSource(String value) {
        this.value = value;
    }

    /**
     * Returns the stored value unchanged; null stays null.
     */
    @Override
    public String read() {
        return value;
    }
}
