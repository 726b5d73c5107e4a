package com.welderex.wear;

import android.view.View;

/**
 * Click listener that forwards clicks on a view to {@link AdViewController}.
 */
public class ClickForwarder implements View.OnClickListener {

    public final AdViewController presenter;

    /**
     * The presenter is fixed at construction, so every click goes to that same controller.
     */
    public ClickForwarder(AdViewController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        AdViewController.handleClick(presenter, view, true);
    }
}
