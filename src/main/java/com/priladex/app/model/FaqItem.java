/*
 * Holds one question-and-answer pair read by Gson from the "question" and "answer" keys; the
 * getters return these values unchanged.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class FaqItem {

    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
