/*
 * A Room entity storing one points value for an eid and a dataTime string. Room builds it through
 * the implicit no-argument constructor and fills it through the getters and setters.
 */
package com.evdevan.xun.networkv2.beans;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MotionScoreBean {
    /**
     * A boxed Long, so a null id counts as unset on insert and Room generates one; a non-null id
     * is used as the key as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String eid;
    private String dataTime;
    private int points;

    public String getDataTime() {
        return dataTime;
    }

    public String getEid() {
        return eid;
    }

    public Long getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
