/*
 * Callback with two no-argument methods, one per navigation choice.
 */
package com.evradex.utils;

public interface OnNavTypeMenu {
    void onGdSelect();
    void onBdSelect();
}
