package com.evradex.views.interfaces;

/**
 * A screen that can show and hide the loading dialog.
 */
public interface IBaseView {
    /**
     * Shows the loading dialog with the text in tips.
     */
    void showProgress(String tips, boolean isCancel);

    /**
     * Hides the dialog that showProgress opened.
     */
    void hideProgress();
}
