package com.ixderio.agmobile.house.qa.bean;

import java.io.Serializable;

/**
 * One entry of QuestionFeedback/list ("list" of the content), parsed by Gson. subType is the
 * function category code, type the question category code.
 */
public class QuestionBean implements Serializable {
    private String id;
    private String question;
    private String content;
    private String subType;
    private String type;

    public String getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }
}
