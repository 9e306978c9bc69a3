/*
 * Wraps the unparsed text of the quiz-finished event in one field.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 答疑结束（live_qa_answer_ok），data 为原文
 */
public class AnswerOkbean {
    public String data;

    public AnswerOkbean(String data) {
        this.data = data;
    }
}
