/*
 * Stand-in for the text formatter of the Calon Bluetooth thermal printer SDK: font_Size_32 lays
 * the text out for the 32-column font of a 58 mm printer (ESC ! 0 selects that font, lines
 * longer than 32 characters are wrapped) and ends it with a line feed.
 */
package com.calon.thermalAPI;

public class Bluetooth_ThermalAPI {

    static final int COLUMNS = 32;

    public String font_Size_32(String text) {
        StringBuilder out = new StringBuilder("\u001B!\u0000");
        for (String line : String.valueOf(text).split("\n", -1)) {
            while (line.length() > COLUMNS) {
                out.append(line, 0, COLUMNS).append('\n');
                line = line.substring(COLUMNS);
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }
}
