// Stand-in for the Red Bend DM client's event: a name and its variables, sent to the DM services as bytes in an intent.
package com.renbevex.app;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Event {
    private final String name;
    private final List<EventVar> vars = new ArrayList<>();

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Event addVar(EventVar var) {
        vars.add(var);
        return this;
    }

    private EventVar find(String varName) {
        for (EventVar var : vars) {
            if (var.getName().equals(varName)) {
                return var;
            }
        }
        return null;
    }

    /** The number held under varName; 0 when the event has none. */
    public int getVarValue(String varName) {
        EventVar var = find(varName);
        return var == null ? 0 : var.getValue();
    }

    /** The text held under varName; null when the event has none. */
    public byte[] getVarStrValue(String varName) {
        EventVar var = find(varName);
        return var == null ? null : var.getStrValue();
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeInt(vars.size());
        for (EventVar var : vars) {
            out.writeUTF(var.getName());
            out.writeInt(var.getValue());
            byte[] str = var.getStrValue();
            out.writeInt(str == null ? -1 : str.length);
            if (str != null) {
                out.write(str);
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    /** An intent carrying this event as "serviceStartMsg", for the DM services. */
    public Intent createIntent() {
        Intent intent = new Intent();
        try {
            intent.putExtra("serviceStartMsg", toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return intent;
    }
}
