package com.welderex.wear;

/**
 * A click on a list item with its position: ViewClickListener under the name the medal list
 * uses.
 */
public interface OnItemClickListener extends ViewClickListener {
}
