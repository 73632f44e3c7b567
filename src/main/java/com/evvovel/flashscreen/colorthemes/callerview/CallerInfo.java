/*
 * Plain holder for a caller's name, phone and address; the no-argument constructor leaves all
 * three null.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

public final class CallerInfo {
    private String name;
    public String phone;
    public String address;

    public CallerInfo() {
    }

    public CallerInfo(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }
}
