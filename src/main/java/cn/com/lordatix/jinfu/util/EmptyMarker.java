package cn.com.lordatix.jinfu.util;

/**
 * Has no fields or methods; only its type carries any meaning.
 */
public class EmptyMarker {}
