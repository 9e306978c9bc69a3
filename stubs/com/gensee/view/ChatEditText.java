// Stand-in for the gensee SDK's chat input: an EditText whose rich text is its text, HTML-escaped.
package com.gensee.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return TextUtils.htmlEncode(getChatText());
    }

    /** Puts the emoticon's text in place of the selection; the int is not used. */
    public void insertAvatar(String avatar, int flag) {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), avatar);
    }
}
