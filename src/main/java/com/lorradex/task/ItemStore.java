/*
 * Holds a mutable list of task entries, starting empty, that can be replaced or filtered by label.
 */
package com.lorradex.task;

import com.lorradex.annotation.ClassTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@ClassTag(value = {0, 1, 234, 2})
public class ItemStore {
    public List<TaskEntry> items;

    public ItemStore() {
        this.items = new ArrayList<>();
    }

    public List<TaskEntry> getItems() {
        return items;
    }

    public void setItems(List<TaskEntry> items) {
        this.items = items;
    }

    // Keeps entries whose label is not in removeKeys, in their original order, in a new list;
    // lists taken earlier from getItems stay unchanged.
    public void removeExcluded(Set<String> removeKeys) {
        List<TaskEntry> filteredItems = new ArrayList<>();
        for (TaskEntry item : items) {
            if (!removeKeys.contains(item.getLabel())) {
                filteredItems.add(item);
            }
        }
        this.items = filteredItems;
    }
}
