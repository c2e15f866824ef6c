/*
 * Callback that hands one entered text string to its implementer.
 */
package com.evradex.utils;

public interface OnInputDialogListener {
    void onInput(String inputText);
}
