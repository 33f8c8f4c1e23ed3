package com.solvitor.sdk.net;

import android.content.Context;

/**
 * 网络请求回调
 */
public class CallBack<T> implements ResponseCall<T> {
    /**
     * The no-argument constructor is private, so every callback is built with a context. All four
     * handlers do nothing here, so subclasses override only the cases they need.
     */
    private Context mContext;

    /** 不允许无上下文创建 */
    @SuppressWarnings("unused")
	private CallBack() {
    }

    /**
     * 初始化回调
     *
     * @param context 上下文
     */
    public CallBack(Context context) {
        this.mContext = context;
    }

    /**
     * 请求有正确的消息返回的时候
     *
     * @param result 请求结果
     */
    @Override
    public void onResultOk(T result) {
    }

    /**
     * 请求有错误的消息返回的时候
     *
     * @param result 请求结果
     */
    @Override
    public void onResultError(T result) {
        if (result instanceof BaseBean) {

        }
    }

    /** 请求网络错误 */
    @Override
    public void onNetError() {
    }

    /** 请求返回为空值 */
    @Override
    public void onNull() {
    }
}
