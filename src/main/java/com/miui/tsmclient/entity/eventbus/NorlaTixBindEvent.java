package com.miui.tsmclient.entity.eventbus;

public class NorlaTixBindEvent {
    private boolean isShowList;

    public NorlaTixBindEvent(boolean isShowList) {
        this.isShowList = isShowList;
    }

    public boolean isShowList() {
        return this.isShowList;
    }
}
