/*
 * Converts a JSON object describing one function entry into a serializable bean, and builds a
 * one-element JSON array carrying a function's id, name and a chosen on/off value.
 */
package com.evdevan.xun.beans;

import java.io.Serializable;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MiAIFctBean implements Serializable {
    public int fid;
    public String fname;
    public JSONArray examinfo;
    public String descinfo;
    public String prompt;
    public int onoff;
    public static MiAIFctBean toMiAIFctBean(JSONObject jsonObject){
        MiAIFctBean fctBean = new MiAIFctBean();
        // The (int) cast unboxes an Integer, so a missing key throws NullPointerException and any
        // other numeric type, such as Long, throws ClassCastException; onoff below follows the
        // same rule.
        fctBean.fid = (int)jsonObject.get("fid");
        fctBean.fname = (String) jsonObject.get("fname");
        // examinfo arrives as JSON text and is parsed here, so text that is not a JSON array fails
        // the cast.
        fctBean.examinfo = (JSONArray)JSONValue.parse((String)jsonObject.get("examinfo"));
        fctBean.descinfo = (String) jsonObject.get("descinfo");
        fctBean.prompt = (String) jsonObject.get("prompt");
        fctBean.onoff = (int) jsonObject.get("onoff");
        return fctBean;
    }

    public static JSONArray toMiAIFctJson(MiAIFctBean miAIFctBean , int onoff){
        JSONArray jsonArray  = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fid" , miAIFctBean.fid);
        jsonObject.put("fname" , miAIFctBean.fname);
        // The on/off value comes from the argument, not the bean's own onoff field.
        jsonObject.put("onoff" , (onoff));
        jsonArray.add(jsonObject);
        return jsonArray;
    }
}
