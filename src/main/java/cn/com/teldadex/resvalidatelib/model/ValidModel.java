/*
 * Wraps one flag that reads false unless filled, as booleans default to false.
 */
package cn.com.teldadex.resvalidatelib.model;

/**
 * 资源校验结果：机构能否打开该资源
 */
public class ValidModel {
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
