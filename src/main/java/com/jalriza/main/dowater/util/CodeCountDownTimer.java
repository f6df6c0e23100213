/*
 * Shows a countdown on a Button: each tick makes it unclickable, sets the text to prefix,
 * remaining whole seconds and suffix with the first two characters in red on the btn_send_code
 * background, and onFinish restores finishText, clickability and the rangle_rect_login background.
 * Starting and cancelling come from CountDownTimer.
 */
package com.jalriza.main.dowater.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.jalriza.main.dowater.R;

public class CodeCountDownTimer extends CountDownTimer {
    private Button button;
    private String prefix;
    private String suffix;
    private String finishText;

    public CodeCountDownTimer(Button button, long millisInFuture, long countDownInterval, String prefix,String suffix,String finishText) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.prefix = prefix;
        this.suffix = suffix;
        this.finishText = finishText;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        //倒计时期间按钮不能点击
        button.setText(prefix+millisUntilFinished / 1000+suffix);
        button.setBackgroundResource(R.drawable.btn_send_code);
        SpannableString string = new SpannableString(button.getText().toString());
        // The span covers characters 0 and 1, so the composed text needs at least two characters
        // or setSpan throws.
        string.setSpan(new ForegroundColorSpan(Color.RED),0,2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //前两个字符改成红色显示
        button.setText(string);
    }

    @Override
    public void onFinish() {
        button.setText(finishText);
        button.setClickable(true);//重新获得点击
        button.setBackgroundResource(R.drawable.rangle_rect_login);
    }
}
