package com.ixvofen.uniserve_sanchar_aadhaar.shared;

/**
 * Defines various locations where you can apply your rubber stamp on the page
 */
public enum RubberStampPosition {
    /**
     * Constant order fixes the ordinal values. Anything storing or comparing ordinals depends on
     * it, so append new positions at the end.
     */
    TOP_LEFT,       // top left of the page
    TOP_RIGHT,      // top right of the page
    TOP_CENTER,     // top center of the page
    CENTER_LEFT,    // middle left of the page
    CENTER_RIGHT,   // middle right of the page
    CENTER,         // middle of the page
    BOTTOM_LEFT,    // bottom left of the page
    BOTTOM_RIGHT,   // bottom right of the page
    BOTTOM_CENTER,  // bottom center of the page
    CUSTOM,         // custom position
    TILE            // rubber stamp applied as a tiled watermark
}
