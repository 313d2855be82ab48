/*
 * Empty marker event carrying no data; RegisterSuccessEvent extends it.
 */
package cn.com.lordatix.jinfu.event;

public class FinishEvent {}
