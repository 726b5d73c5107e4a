// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): how an ad video would play.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    final boolean soundEnable;
    final boolean dataFlowAutoStart;

    KsAdVideoPlayConfig(boolean soundEnable, boolean dataFlowAutoStart) {
        this.soundEnable = soundEnable;
        this.dataFlowAutoStart = dataFlowAutoStart;
    }

    public static class Builder {
        private boolean soundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enable) {
            soundEnable = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            dataFlowAutoStart = start;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(soundEnable, dataFlowAutoStart);
        }
    }
}
