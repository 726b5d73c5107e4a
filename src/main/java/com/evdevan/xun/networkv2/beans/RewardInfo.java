/*
 * Serializable value describing a task reward: importance and difficulty levels, possible
 * attributes, gold and possible pet models. The constructor sets all of them together, and setters
 * can replace them one by one.
 */
package com.evdevan.xun.networkv2.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardInfo implements Serializable {
    /**
     * 重要等级
     */
    int imporlv;
    /**
     * 难度等级
     */
    int difflv;
    /**
     * 可能获取的属性
     */
    String [] attr;
    /**
     * 金币
     */
    int gold;
    /**
     * 可能得到的玩偶
     */
    ArrayList<PetModelInfo> model;

    /**
     * Fixed so serialized instances stay readable while the class shape is unchanged; every
     * element of model must itself be serializable or writing fails.
     */
    private static final long serialVersionUID = 4571623237937905784L;
    public RewardInfo(int imporlv,int difflv,String []attr,int gold,ArrayList<PetModelInfo> model){
        this.imporlv = imporlv;
        this.difflv = difflv;
        // Stored by reference, not copied, so getAttr hands out the same array and edits made
        // through it change this object.
        this.attr = attr;
        this.gold = gold;
        this.model = model;
    }
    public String[] getAttr() {
        return attr;
    }

    public int getDifflv() {
        return difflv;
    }



    public int getGold() {
        return gold;
    }

    public int getImporlv() {
        return imporlv;
    }


    public ArrayList<PetModelInfo> getModel() {
        return model;
    }


    public void setAttr(String[] attr) {
        this.attr = attr;
    }

    public void setDifflv(int difflv) {
        this.difflv = difflv;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setImporlv(int imporlv) {
        this.imporlv = imporlv;
    }


    public void setModel(ArrayList<PetModelInfo> model) {
        this.model = model;
    }

}
