package cn.com.lordatix.jinfu.util;

/**
 * No state or behaviour; it is usable only as a distinct type.
 */
public class EmptyNotice {
}
