package com.obvanix.app.account.activity.pay;

import android.text.TextUtils;

/**
 * Alipay's pay result, a string like "resultStatus={9000};memo={...};result={...}".
 * resultStatus "9000" is paid, "8000" still being confirmed, anything else failed.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Split on the ';' between parts only, so a ';' inside braces stays in its value.
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= rawResult.length(); i++) {
            char c = i < rawResult.length() ? rawResult.charAt(i) : ';';
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (c == ';' && depth <= 0) {
                readPart(rawResult.substring(start, i));
                start = i + 1;
                depth = 0;
            }
        }
    }

    private void readPart(String part) {
        int index = part.indexOf("={");
        int end = part.lastIndexOf("}");
        if (index < 0 || end < index + 2) {
            return;
        }
        String key = part.substring(0, index).trim();
        String value = part.substring(index + 2, end);
        if (key.equals("resultStatus")) {
            resultStatus = value;
        } else if (key.equals("result")) {
            result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
