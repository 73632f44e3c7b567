/*
 * Holds an int number and a label; the empty constructor leaves them at zero and null.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

public final class CallerItem {
    public int number;
    private String label;

    public CallerItem() {
    }

    public CallerItem(int number, String label) {
        this.number = number;
        this.label = label;
    }
}
