/*
 * Stand-in for the document-scan library (com.scanlibrary, not served here): the host of
 * scan.ui.ScanFragment, told where the cropped image was saved.
 */
package com.scanlibrary;

public interface IScanner {

    void onImageSaved(String path);
}
