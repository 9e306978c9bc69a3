/*
 * Styles a text view as a single-line, centered button with a gray rounded background, gray text
 * and 13sp size, and sizes it from its label. Each constructor applies the same styling after the
 * superclass call. Callers set the label and click listener with initView, then measure it with
 * initBtnWidth.
 */
package com.obvanix.app.account.view.photoview;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;

public class SubjectButton extends TextView {

    public SubjectButton(Context context) {
        super(context);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        this.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(getContext().getResources().getColor(R.color.gray_color));
        this.setSingleLine();
    }

    public SubjectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        this.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(getContext().getResources().getColor(R.color.gray_color));
        this.setSingleLine();
    }

    public SubjectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        this.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(getContext().getResources().getColor(R.color.gray_color));
        this.setSingleLine();
    }

    /**
     * 根据间隔算 宽度：文字宽度加三倍间隔
     */
    public int initBtnWidth(int space){
        TextPaint tp = this.getPaint();
        // Measures the whole current text with this view's paint, so the 13sp size and any text
        // set earlier decide the result.
        int  width=(int) Layout.getDesiredWidth(this.getText().toString(), 0,
                this.getText().length(), tp);
        // For text measuring 52px and space 8 this returns 52 + 24 = 76; the int cast drops any
        // fraction first.
        return width+space*3;
    }

    /**
     * 显示科目名称并设置点击监听
     */
    public void initView(String nameBean, View.OnClickListener clickListener){
        this.setText(nameBean);
        this.setOnClickListener(clickListener);
    }
}
