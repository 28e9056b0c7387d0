package com.velroren.pyb.gson;

/**
 * One answered arithmetic question: the question, its right answer, the answer given and the
 * grade (1 right, 0 wrong). index is the number of the answer in the drill, set by the list that
 * shows it.
 */
public class AnswerRecord {
    private final String question;
    private final String answer;
    private final String userAnswer;
    private final int result;
    private int index;

    public AnswerRecord(String question, String answer, String userAnswer, int result) {
        this.question = question;
        this.answer = answer;
        this.userAnswer = userAnswer;
        this.result = result;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public int getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
