package com.welderex.wear;

/**
 * Taps on a row of the watch app lists, with the row's position: the row itself, its action button
 * (the V2 list's kill/uninstall button, the manager's more button) and the manager's hide switch.
 * The action button stands under three names; each calls on to the next, so a screen overrides the
 * one it knows.
 */
public interface AppItemListener {

    default void onItemClick(int position) {
    }

    default void onActionClick(int position) {
        onUninstallClick(position);
    }

    default void onUninstallClick(int position) {
        onActionButtonClick(position);
    }

    default void onActionButtonClick(int position) {
    }

    default void onHiddenSwitchClick(int position) {
    }
}
