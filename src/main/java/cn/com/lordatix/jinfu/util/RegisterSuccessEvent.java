/*
 * Empty FinishEvent subclass, so each instance is also a FinishEvent.
 */
package cn.com.lordatix.jinfu.util;

import cn.com.lordatix.jinfu.event.FinishEvent;

public class RegisterSuccessEvent extends FinishEvent {}
