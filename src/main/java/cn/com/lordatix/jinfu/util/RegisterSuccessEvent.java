package cn.com.lordatix.jinfu.util;

/**
 * Empty class; instances differ from one another only by identity.
 */
public class RegisterSuccessEvent {}
