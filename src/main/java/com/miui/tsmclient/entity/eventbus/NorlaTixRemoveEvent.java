package com.miui.tsmclient.entity.eventbus;

public class NorlaTixRemoveEvent {
    public NorlaTixRemoveEvent() {
    }
}
