package com.raldavan.model;

import java.io.Serializable;
import java.util.List;

/**
 * The scored tasks of the organisation.
 */
public class TaskScoreModel {
    private List<TasksBean> tasks;

    /** One task: id, name and the score it gives (text). */
    public static class TasksBean implements Serializable {
        private int taskId;
        private String name;
        private String score;

        public int getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
