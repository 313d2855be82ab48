/*
 * Empty event class with no fields; its type alone signals.
 */
package cn.com.lordatix.jinfu.event;

public class UserInfoChangedEvent {
}
