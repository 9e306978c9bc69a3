/*
 * Outgoing answer message; content holds the answers as already serialized text.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.SendSocketBean.BaseSocketBean;

/**
 * 提交答题；content 为 AnswerCommintItem 列表的 JSON 文本
 */
public class AnswerCommintBean extends BaseSocketBean {
    /**
     * The initializer runs at construction, joining the inherited version prefix to the command
     * name.
     */
    public String _m = version + "live.qaAnswer";
    public String push_id;
    public String content;

    public AnswerCommintBean(String pushId) {
        this.push_id = pushId;
    }
}
