// Stand-in for the vivo push SDK (com.vivo.push): a pass-through message (none arrive here).
package com.vivo.push.model;

public class UnvarnishedMessage {
    private final String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
