/*
 * Holds one task's result in plain mutable fields, each read and written through a matching getter
 * and setter with no checks or conversion. The count, status and task id are ints that read as 0
 * when never set, while the type, intro, name and score strings stay null until set.
 */
package com.raldavan.model;

public class TaskResultModel {

    private int condition; //滿足次數
    private int conditionStatus; //任務完成狀態
    private String conditionType; //任務完成類型
    private String intro; //簡介
    private String name; //名稱
    /**
     * Score is kept as text, not a number, so any sum or comparison on it needs parsing first.
     */
    private String score; //分數
    private int taskId; //任務ID

    public int getCondition() {
        return condition;
    }

    public int getConditionStatus() {
        return conditionStatus;
    }

    public String getConditionType() {
        return conditionType;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setConditionStatus(int conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
