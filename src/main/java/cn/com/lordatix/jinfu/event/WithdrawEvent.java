package cn.com.lordatix.jinfu.event;

/**
 * Posted by the gateway page when a withdrawal returns.
 */
public class WithdrawEvent extends FinishEvent {}
