/*
 * Subclasses BasePtFile without adding or overriding anything, so it behaves exactly as
 * BasePtFile.
 */
package com.ge.ptdevice.ptapp.model.ptfile;

public class FilePresets extends BasePtFile {
}
