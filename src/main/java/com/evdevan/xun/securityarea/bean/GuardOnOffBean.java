/*
 * Six int values named com, school, danger, safe, city and vacation, all set together by the
 * constructor and then read or replaced one at a time through getters and setters. No range or
 * meaning is enforced here, so any int is kept as given.
 */
package com.evdevan.xun.securityarea.bean;

public class GuardOnOffBean {
    private int com;
    private int school;
    private int danger;
    private int safe;
    private int city;
    private int vacation;

    /**
     * All six parameters are int, so passing them in the wrong order still compiles and silently
     * stores values in the wrong fields; the order is com, school, danger, safe, city, vacation.
     */
    public GuardOnOffBean(int com, int school, int danger, int safe, int city, int vacation) {
        this.com = com;
        this.school = school;
        this.danger = danger;
        this.safe = safe;
        this.city = city;
        this.vacation = vacation;
    }

    public int getCity() {
        return city;
    }

    public int getCom() {
        return com;
    }

    public int getDanger() {
        return danger;
    }

    public int getSafe() {
        return safe;
    }

    public int getSchool() {
        return school;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCom(int com) {
        this.com = com;
    }

    public void setDanger(int danger) {
        this.danger = danger;
    }

    public void setSafe(int safe) {
        this.safe = safe;
    }

    public void setSchool(int school) {
        this.school = school;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    @Override
    public String toString() {
        return "GuardOnOffBean{" +
                "com=" + com +
                ", school=" + school +
                ", danger=" + danger +
                ", safe=" + safe +
                ", city=" + city +
                '}';
    }
}
