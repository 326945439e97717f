/*
 * Builds two private three-byte arrays differing only in the first byte; others stay zero.
 */
package app.markers;

public class KeyMarkers {
    private final byte[] tagOne;
    private final byte[] tagZero;
    public KeyMarkers(){
        this.tagOne = new byte[3];
        this.tagOne[0] = 0x31;
        this.tagZero = new byte[3];
        this.tagZero[0] = 0x30;
    }
}
