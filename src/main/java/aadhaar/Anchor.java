/*
 * Names the watermark placements; CUSTOM uses given coordinates and TILE repeats the watermark.
 */
package aadhaar;

public enum Anchor {
    TOP_LEFT, TOP_RIGHT, TOP_CENTER, CENTER_LEFT, CENTER_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER, CUSTOM, TILE
}
