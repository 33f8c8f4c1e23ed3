/*
 * Countdown timer whose remaining time carries over between sessions. startNewCounter runs an
 * Android CountDownTimer that ticks each second, reports to the CounterListener and tracks
 * millisCurrent. onCountStop cancels the timer and saves the remainder plus a timestamp under the
 * tag. startCounterWithTimeLeft later subtracts the elapsed time and restarts if enough is left.
 * The SharedPreferences handle is static and shared by all instances, so only the tag keeps their
 * keys apart.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

public class TextViewCounter {
    public static final String SHARE_XML = "second_counter";
    public static final String TIME_LEFT = "TIME_LEFT";
    private static SharedPreferences sp;
    private CounterListener counterListener;//计时器监听器
    private long millisTotal = 0;//总时间
    public static final long COUNTDOWN_INTERVAL = 1000;//倒计时间隔时间
    private long millisCurrent = 0;//当前剩余的毫秒数
    private CountDownTimer countDownTimer;//倒计时类
    /**
     * Used as the preference key, with TIME_LEFT appended for the key that holds the saved
     * timestamp.
     */
    private String tag = "";// 注意!! 每个按钮要有不同的tag
    private Context context;

    public TextViewCounter(Context context, String TAG, long millisUntilFinished, CounterListener counterListener) {
        millisTotal = millisUntilFinished;
        this.counterListener = counterListener;
        this.tag = TAG;
        this.context = context;
        sp = getSharedPreferences(context);
    }

    /** 开始新的倒计时 **/
    public void startNewCounter() {
        counterListener.onStart();
        // A leftover above 1001 ms is resumed; otherwise the full millisTotal is used.
        long millisCountDown = getUnFinishedTimeByTag(tag) == 0 ? millisTotal : getUnFinishedTimeByTag(tag);// 是否有未完成的时间
        countDownTimer = new CountDownTimer(millisCountDown, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisCurrent = millisUntilFinished;
                counterListener.onCount(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The stored keys are cleared before the listener is notified, so a finished count
                // is never resumed later.
                onCountDestroy();
                counterListener.onFinish();
            }
        };
        countDownTimer.start();
    }

    public void startCounterWithTimeLeft() {
        millisCurrent = sp.getLong(tag, -1);
        // Elapsed time since the stop; a missing timestamp defaults to now, which gives 0 and
        // discards the saved state.
        long timeLeft = System.currentTimeMillis() - getSharedPreferences(context).getLong(tag + TIME_LEFT, System.currentTimeMillis());
        if (millisCurrent == -1 || timeLeft <= 0) {// 如果-1表示不存在或者是当前时间在保存的时间之前！
            onCountDestroy();
            return;
        }
        // Example: 5000 ms saved and 2000 ms elapsed leave 3000, which is above 1001, so
        // startNewCounter resumes from 3000.
        millisCurrent -= timeLeft;// 时间修正 时间剩余 = 上次剩余 -（现在-上一次退出时间）
        if (millisCurrent > 1001L) {
            startNewCounter();
        }
    }

    /** 通过特有的tag获得上次未完成的时间 **/
    private long getUnFinishedTimeByTag(String TAG) {
        return millisCurrent < 1001L ? 0 : millisCurrent;
    }

    public void onCountStop(String tag) {
        try {
            // Calling cancel on a timer that was never started throws NullPointerException; it is
            // caught so saving still proceeds.
            countDownTimer.cancel();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Remainders of 1001 ms or less are not saved.
        if (millisCurrent > 1001L) {
            sp.edit().putLong(tag, millisCurrent).commit();//保存剩余的时间
            sp.edit().putLong(tag + TIME_LEFT, System.currentTimeMillis()).commit();
        }
    }

    private void onCountDestroy() {
        millisCurrent = 0;
        sp.edit().remove(tag).commit();
        sp.edit().remove(tag + TIME_LEFT).commit();
    }

    /** 通过上下文获得SharedPreferences **/
    private SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(SHARE_XML, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /** 定义计时器监听接口 */
    public interface CounterListener {
        void onStart();/* 开始时做的操作 */
        void onCount(long uFinishedMillis);/* 计算的时候做的操作 */
        void onFinish();/* 结束时做的操作 */
    }
}
