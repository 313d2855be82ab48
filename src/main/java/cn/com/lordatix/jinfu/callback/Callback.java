/*
 * Receives a request outcome: an untyped result on success, or an error code with message.
 */
package cn.com.lordatix.jinfu.callback;

public interface Callback {
    void onSuccess(Object t);

    void onError(int errCode, String msg);
}
