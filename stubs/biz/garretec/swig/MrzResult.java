/*
 * Stand-in for the Garretec MRZ library's recognition result, as StreamReporter hands it to
 * CameraView.ShowResult: the named fields read from a travel document's machine-readable zone
 * (in the order the MRZ holds them) and its text lines. parse() reads a TD3 (passport, two lines
 * of 44) or TD1 (ID card, three lines of 30) zone by position.
 */
package biz.garretec.swig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MrzResult {

    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final List<String> lines = new ArrayList<String>();

    public Map<String, String> getFields() {
        return fields;
    }

    public List<String> getLines() {
        return lines;
    }

    /** Null when the text is no TD3 or TD1 zone. */
    public static MrzResult parse(String zone) {
        String[] rows = zone.trim().split("\\s*\n\\s*");
        MrzResult r = new MrzResult();
        if (rows.length == 2 && rows[0].length() == 44 && rows[1].length() == 44) {
            String a = rows[0];
            String b = rows[1];
            String[] names = clean(a.substring(5, 44)).split("  ", 2);
            r.put("Document Type", clean(a.substring(0, 2)));
            r.put("Country", clean(a.substring(2, 5)));
            r.put("Surname", names[0].trim());
            r.put("Name", names.length > 1 ? names[1].trim() : "");
            r.put("Document Number", clean(b.substring(0, 9)));
            r.put("Nationality", clean(b.substring(10, 13)));
            r.put("Birth date", b.substring(13, 19));
            r.put("Sex", clean(b.substring(20, 21)));
            r.put("Expiry date", b.substring(21, 27));
        } else if (rows.length == 3 && rows[0].length() == 30 && rows[1].length() == 30 && rows[2].length() == 30) {
            String a = rows[0];
            String b = rows[1];
            String[] names = clean(rows[2]).split("  ", 2);
            r.put("Document Type", clean(a.substring(0, 2)));
            r.put("Country", clean(a.substring(2, 5)));
            r.put("Document Number", clean(a.substring(5, 14)));
            r.put("Birth date", b.substring(0, 6));
            r.put("Sex", clean(b.substring(7, 8)));
            r.put("Expiry date", b.substring(8, 14));
            r.put("Nationality", clean(b.substring(15, 18)));
            r.put("Surname", names[0].trim());
            r.put("Name", names.length > 1 ? names[1].trim() : "");
        } else {
            return null;
        }
        for (String row : rows) {
            r.lines.add(row);
        }
        return r;
    }

    private void put(String name, String value) {
        fields.put(name, value);
    }

    private static String clean(String text) {
        return text.replace('<', ' ').trim();
    }
}
