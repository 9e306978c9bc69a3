// Stand-in for the gensee SDK's QAMsg (a question-and-answer message of a recorded class); the app only passes it along.
package com.gensee.entity;

public class QAMsg {
}
