/*
 * An empty abstract base type that declares no members for subclasses.
 */
package com.ge.ptdevice.ptapp.views.views;

public abstract class BaseViewHolder {
}
