package com.velroren.pyb.gson;

import com.zensavan.fsk.met.Json;

/**
 * One arithmetic question of tools/PybSumHelper: the question text ("sub", ending in "=") and its answer ("ans").
 */
public class PybSubjectBean {
    private final String question;
    private final String answer;

    public PybSubjectBean(Json subject) {
        this.question = subject.takStr("sub");
        this.answer = subject.takStr("ans");
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    // 出题单上印的题目
    public String getSubject() {
        return question;
    }
}
