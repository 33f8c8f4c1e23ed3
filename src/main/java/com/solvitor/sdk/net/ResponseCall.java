package com.solvitor.sdk.net;

/**
 * 网络请求结果的四种情况
 */
public interface ResponseCall<T> {
    /** 请求有正确的消息返回的时候 */
    void onResultOk(T result);

    /** 请求有错误的消息返回的时候 */
    void onResultError(T result);

    /** 请求网络错误 */
    void onNetError();

    /** 请求返回为空值 */
    void onNull();
}
