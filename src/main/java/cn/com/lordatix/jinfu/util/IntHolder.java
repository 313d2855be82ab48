/*
 * Wraps a single int, set at construction and never changed.
 */
package cn.com.lordatix.jinfu.util;

/**
 *  封装一个整型常量！！！
 */
public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
