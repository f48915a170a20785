/*
 * Mutable pair of public strings, usable only within this package.
 */
package com.ge.ptdevice.ptapp.utils;

class StringPair {
    public String first;
    public String second;
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
