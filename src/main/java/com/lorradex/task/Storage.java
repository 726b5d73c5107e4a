/*
 * Groups a root directory, an item store, counters and settings behind getters. The constructor
 * creates a fresh empty store, zeroed counters and new settings. Root and settings stay fixed for
 * the object's life, while store and counters can be swapped through setters.
 */
package com.lorradex.task;

import com.lorradex.annotation.ClassTag;
import com.lorradex.config.Settings;

import java.io.File;

@ClassTag(value = {0, 1, 234, 7})
public class Storage {
    public final File root;
    public ItemStore store;
    public Counters counters;
    public final Settings settings;

    public Storage(String rootPath) {
        this.store = new ItemStore();
        this.counters = new Counters();
        this.root = new File(rootPath);
        this.settings = new Settings();
    }

    // Getters and Setters
    public ItemStore getStore() {
        return store;
    }

    public Counters getCounters() {
        return counters;
    }

    public File getRoot() {
        return root;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setStore(ItemStore store) {
        this.store = store;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }
}
