/*
 * Encodes text as uppercase hex pairs chained from a random first byte, and decodes such strings
 * back. Each output byte is the previous byte plus the character, reduced modulo 255, then XORed
 * with the next key character in turn.
 */
package aadhaar;

public class HexTextCodec {
    private static final String DEFAULT_KEY5 = "1COLD5";

    public String decodeText(final String s) {
        // The first pair is the seed that starts the chain, and each later pair is undone against
        // the pair before it.
        int nonspt = Integer.decode("#" + s.substring(0, 2));

        String temp = "";
        char c = '\0';
        int ctr = -1;
        int loop = 2;
        while (loop < s.length() - 1) {
            int spt = nonspt;
            // trim drops the space that pads single-digit bytes.
            nonspt = Integer.decode("#" + s.substring(loop, loop + 2).trim());

            int nLen = DEFAULT_KEY5.length();
            if (ctr < nLen - 1) {
                ctr++;

            } else {
                ctr = 0;
            }
            String sDiff = DEFAULT_KEY5.substring(ctr, ctr + 1);
            char cDiff = sDiff.charAt(0);
            c = (char) (nonspt ^ cDiff);

            // Reverses the modulo-255 wrap. With seed 0x10 and byte 0x60, 0x60^'1'(49) is 81, and
            // 81 minus 16 gives 'A'.
            if (c <= spt) {
                c = (char) (c + 255);
            }
            c = (char) (c - spt);
            temp = temp + c;

            loop += 2;
        }

        return temp;
    }

    public String encodeText(final String s) {
        char c;
        int temp = 0;
        int nHex = 0;
        String str = "";

        double x = Math.random();
        x = x * 10000;
        // The seed lies in 1..255 and is padded to two hex digits below.
        temp = (int) x % 255 + 1;
        str = Integer.toHexString(temp);

        if (str.length() == 1) {
            str = "0" + str;
        }
        int length = s.length();
        int ctr = -1;
        int loop = 0;
        while (loop < length) {
            c = s.substring(loop, loop + 1).charAt(0);

            temp = temp + c;
            if (temp >= 255) {
                temp = temp % 255;
            }

            int nLen = DEFAULT_KEY5.length();
            if (ctr < nLen - 1) {
                ctr++;
            } else {
                ctr = 0;
            }
            String sDiff = DEFAULT_KEY5.substring(ctr, ctr + 1);
            char cDiff = sDiff.charAt(0);

            temp = temp ^ cDiff;
            nHex = temp;
            // A space keeps bytes 0..15 two characters wide, so the decoder can read fixed pairs.
            if (nHex <= 15) {
                str = str + " " + Integer.toHexString(nHex);
            } else {
                str = str + Integer.toHexString(nHex);
            }
            loop += 1;
        }

        return str.toUpperCase();
    }
}
