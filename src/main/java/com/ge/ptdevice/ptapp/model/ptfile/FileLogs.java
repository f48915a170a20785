/*
 * Adds no members to BasePtFile, so every field and method is inherited unchanged.
 */
package com.ge.ptdevice.ptapp.model.ptfile;

public class FileLogs extends BasePtFile {
}
