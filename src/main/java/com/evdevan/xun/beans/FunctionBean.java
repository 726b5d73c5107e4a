package com.evdevan.xun.beans;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import net.minidev.json.JSONObject;

/**
 * One entry of a watch's function list ("functionlist" in the cloud's key/value store): the
 * function's name, its place in the list, whether it is on ("1"/"0") and its attribute ("1" shown
 * in the bind-time list). functionNameDesc is the string resource shown for it,
 * "function_desc_NAME", or "function_desc_other" for a function the app has no name for.
 */
public class FunctionBean {
    public String functionName;
    public int functionNameDesc;
    public String order;
    public String onoff;
    public String attr;

    public FunctionBean() {}

    public FunctionBean(String functionName, String order, String onoff, BralalorApp app) {
        this.functionName = functionName;
        this.order = order;
        this.onoff = onoff;
        this.functionNameDesc = describe(functionName, app);
    }

    private static int describe(String functionName, BralalorApp app) {
        int id = functionName == null || app == null ? 0
                : app.getResources().getIdentifier("function_desc_" + functionName, "string", app.getPackageName());
        return id != 0 ? id : R.string.function_desc_other;
    }

    //JSONObject --> FunctionBean
    public static FunctionBean toBeFunctionBean(FunctionBean bean, JSONObject jsonObject, BralalorApp app) {
        bean.functionName = (String) jsonObject.get("name");
        bean.order = text(jsonObject.get("order"));
        bean.onoff = text(jsonObject.get("onoff"));
        bean.attr = text(jsonObject.get("attr"));
        bean.functionNameDesc = describe(bean.functionName, app);
        return bean;
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    //FunctionBean --> JSONObject
    public static JSONObject toJsonObjectFromSleepTimeBean(JSONObject jsonObject, FunctionBean bean) {
        jsonObject.put("name", bean.functionName);
        jsonObject.put("order", bean.order);
        jsonObject.put("onoff", bean.onoff);
        if (bean.attr != null) {
            jsonObject.put("attr", bean.attr);
        }
        return jsonObject;
    }
}
