/*
 * Shows a countdown as hours, minutes and seconds in three text views and calls a listener when it
 * runs out. initStartTimer splits a total number of seconds into the hour, minute and second
 * fields and posts a message. Each handled message subtracts one refresh interval through
 * calculateTime, writes the three fields and posts the next message after timeInterval
 * milliseconds. isStop, set when time runs out or the view is detached, ends the chain.
 */
package com.fentetix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

import java.text.DecimalFormat;

public class TimerLayout extends RelativeLayout  implements Handler.Callback{

    private Handler handler;
    private DecimalFormat decimalFormat;

    private String content;
    private final String defaultContent = "00";
    private TextView hourTextView,
                     minuteTextView,
                     secondTextView;
    private long timeInterval;
    private float  interval;
    private TimerListener listener;
    /** 剩余时间 **/
    private long millisInFuture;
    private float chatSize;
    private int   chatColor,
                  numberColor;
    private float numberSize;
    /** 剩余小时 **/
    private int hour;
    /** 剩余分钟 **/
    private int minute;
    /** 剩余秒 **/
    private float second;
    private boolean isStop = false;


    public TimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerLayout(Context context) {
        super(context);
        init();
    }

    public TimerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 计算时间间隔显示的时，分，秒
     */
    private void calculateTime(){
        if(second >= interval){
            // Works in whole milliseconds: with second 5 and timeInterval 100, (long)(5000 - 100)
            // / 1000f gives 4.9.
            second = (long) (second *1000 - timeInterval)/1000f;
        } else{
            // Too few seconds are left for one interval, so a minute is borrowed: minute 2, second
            // 0.05 becomes minute 1, second 60.05, then 59.95.
            if(minute >= 1){
                minute --;
                second += 60;
                if(second >= interval){
                    second = (long) (second * 1000 - timeInterval)/1000f;
                    return;
                }
            }
            // With no minute to borrow, an hour is taken as 59 minutes plus 60 seconds: hour 1,
            // minute 0, second 0.05 becomes hour 0, minute 59, second 59.95.
            if(hour >= 1){
                hour --;
                minute += 59;
                second += 60;
                if(second >= interval){
                    second = (long) (second*1000 - timeInterval)/1000f;
                    return;
                }
            }
            // Only when a listener is set does the chain stop here; otherwise handleMessage keeps
            // posting and this branch is reached on each tick.
            if(null != listener){
                isStop = true;
                listener.timeOver();
            }
        }
    }

    /**
     * 时间转换
     */
    private void convertTime(){
        // 总共剩余秒数
        this.hour   = (int) (millisInFuture/3600);
        // The total is treated as seconds: 3725 gives hour 1, minute (3725 - 3600) / 60 = 2 and
        // second 5.
        this.minute = (int) ((millisInFuture - hour*60*60)/60);
        this.second = millisInFuture - hour*60*60 - minute*60;
    }

    /**
     * 设置转换字符串
     * @param time
     * @return
     */
    private String getConvertString(int time){
        // Pads to two digits: 0 gives "00", 7 gives "07", 12 gives "12".
        if (time == 0){
            return defaultContent;
        } else if(time < 10){
            return "0"+time;
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        this.handler = new Handler(this);
        this.decimalFormat = new DecimalFormat("0.0");

        // addView
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.timer_layout, null);
        hourTextView     = (TextView) contentView .findViewById(R.id.hour_txt);
        minuteTextView = (TextView) contentView.findViewById(R.id.minute_txt);
        secondTextView    = (TextView) contentView.findViewById(R.id.second_txt);
        addView(contentView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (this){
            System.out.println("---------");
            // A message that arrives after stopping, such as one still queued when the view was
            // detached, only notifies the listener and posts nothing further.
            if(isStop) {
                if(null!=listener)
                listener.timeOver();
            } else {
                // 计算剩余时间
                calculateTime();
                // 设置小时
                content = getConvertString(hour);
                hourTextView.setText(content);
                // 设置分钟
                content = getConvertString(minute);
                minuteTextView.setText(content);
                // 设置秒
                content = second == 0 ? defaultContent : decimalFormat.format(second);
                secondTextView.setText(content);
                // 延时重绘
                if(!isStop)
                handler.sendMessageDelayed(handler.obtainMessage(), timeInterval);
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    }

    /**
     * 设置倒计时
     * @param millisInFuture 剩余总秒数
     * @param timeInterval 刷新间隔（毫秒）
     */
    public void initStartTimer(long millisInFuture, long timeInterval) {
        this.millisInFuture = millisInFuture;
        this.timeInterval = timeInterval;
        // Interval in seconds, compared against second in calculateTime: 100 ms gives 0.1.
        this.interval = (float)timeInterval/1000;
        convertTime();
        // The first message runs at once, so one interval is already subtracted before the first
        // display.
        handler.sendMessage(handler.obtainMessage());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isStop = true;
    }

    /**
     * 计时关闭后回调
     *
     */
    public interface TimerListener{
        void timeOver();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }
}
