package cn.com.lordatix.jinfu.event;

/**
 * Posted by the gateway page when a sign, bind, recharge or withdraw operation returns.
 */
public class LiandongResultEvent extends UserInfoChangedEvent {}
