/*
 * Keeps one CollectionManager behind synchronized start, pause, resume, config-update and status
 * calls. Every call except getVersion does nothing, or returns null, until start has run with a
 * non-null config. The paused flag records what was last sent to the manager, so repeated pause or
 * resume calls reach it only once. updateConfig rebuilds the manager only when the main or extra
 * enabled switch changes, and the rebuilt one is paused again if the old one was.
 */
package com.welderex.wear;

import org.json.JSONObject;

public class CollectionManagerProxy {
    private CollectionConfig config;
    private CollectionManager manager;
    private boolean started;
    private boolean paused;

    public synchronized void start(CollectionConfig config) {
        if (!started && config!=null) {
            started = true;
            this.config = config;
            manager = new CollectionManager(config);
            manager.start();
        }
    }

    public synchronized void resume() {
        if (!started) return;
        if (paused) {
            manager.resume();
            paused = false;
            Logger2.log("CollectionManagerProxy","collection resume");
        }
    }

    public static String getVersion() {
        return "v75";
    }

    public synchronized void updateConfig(JSONObject data) {
        if (!started) return;
        final boolean oldL = config.getMainOptions().isEnabled();
        boolean oldD = config.getExtraOptions().isEnabled();
        ConfigParser.apply(data, config);
        if (config.getMainOptions().isEnabled() != oldL || config.getExtraOptions().isEnabled() != oldD) {
            recreateManager();
        }
    }

    /**
     * The old manager is stopped before the replacement starts, so within this class two managers
     * never run at the same time.
     */
    private synchronized void recreateManager() {
        if (started) {
            manager.stop();
            manager = new CollectionManager(config);
            manager.start();
            if (paused) manager.pause();
        }
    }

    public synchronized void updateCollection(boolean withAccount, PayloadHolder hints) {
        if (started) manager.update(withAccount, hints);
    }

    public synchronized void pause() {
        if(!started) return;
        if (!paused) {
            manager.pause();
            paused = true;
            Logger2.log("CollectionManagerProxy","collection pause");
        }
    }

    public synchronized PayloadHolder getStatus() {
        return started?manager.getStatus():null;
    }
}
