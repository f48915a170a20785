/*
 * Declares an empty abstract class with no members.
 */
package com.ge.ptdevice.ptapp.activity;

public abstract class AbstractActivityBase {
}
