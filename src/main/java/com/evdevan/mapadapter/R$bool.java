/*
 * Holds three int identifiers for boolean resources, each a constant set in its declaration.
 */
package com.evdevan.mapadapter;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int mtrl_btn_textappearance_all_caps = 2131034118;

    private R$bool() {
    }
}
