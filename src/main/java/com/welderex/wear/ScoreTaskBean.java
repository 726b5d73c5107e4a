package com.welderex.wear;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One coin task of the score screen, as the task list answer {"RC":1,"PL":{"list":[...]}} holds it.
 * doneCount starts at -1: the adapter then reads the count kept on the phone.
 */
public class ScoreTaskBean {
    public String taskId;
    public String taskName;
    public String iconUrl;
    public String description;
    public int score;
    public int status;
    public int doneCount = -1;
    public int totalCount;
    public String linkUrl;

    /** The tasks of a task list answer; none when it is no RC 1 answer. */
    public static List<ScoreTaskBean> parseList(String data) {
        List<ScoreTaskBean> tasks = new ArrayList<>();
        Object root = JSONValue.parse(data);
        if (!(root instanceof JSONObject) || !Integer.valueOf(1).equals(((JSONObject) root).get("RC"))) {
            return tasks;
        }
        JSONObject pl = (JSONObject) ((JSONObject) root).get("PL");
        JSONArray list = pl == null ? null : (JSONArray) pl.get("list");
        if (list == null) {
            return tasks;
        }
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            ScoreTaskBean bean = new ScoreTaskBean();
            bean.taskId = String.valueOf(item.get("task_id"));
            bean.taskName = (String) item.get("task_name");
            bean.iconUrl = (String) item.get("icon_url");
            bean.description = (String) item.get("description");
            bean.score = ((Number) item.getOrDefault("score", 0)).intValue();
            bean.status = ((Number) item.getOrDefault("status", 0)).intValue();
            bean.totalCount = ((Number) item.getOrDefault("total_count", 1)).intValue();
            bean.linkUrl = (String) item.get("link_url");
            tasks.add(bean);
        }
        return tasks;
    }
}
