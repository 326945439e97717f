/*
 * Stand-in for the SWIG JNI bridge of the Garretec MRZ recognition library (natives in the
 * vendor SDK), as the in-tree MrzDateField and MrzException call it. The stand-in keeps the
 * "native" objects in a Java table keyed by the pointer values it hands out, and loads no
 * library.
 */
package biz.garretec.swig;

import java.util.HashMap;
import java.util.Map;

public class mrzjniInterfaceJNI {

    private static final Map<Long, Object> OBJECTS = new HashMap<Long, Object>();
    private static long next = 1;

    /** A date field: its date pointer, validity and confidence. */
    static final class DateFieldData {
        final long date;
        final boolean valid;
        final double confidence;

        DateFieldData(long date, boolean valid, double confidence) {
            this.date = date;
            this.valid = valid;
            this.confidence = confidence;
        }
    }

    static synchronized long put(Object object) {
        long pointer = next++;
        OBJECTS.put(pointer, object);
        return pointer;
    }

    static synchronized Object get(long pointer) {
        return OBJECTS.get(pointer);
    }

    static synchronized void remove(long pointer) {
        OBJECTS.remove(pointer);
    }

    public static long new_MrzDateField__SWIG_0() {
        return put(new DateFieldData(0, false, 0));
    }

    public static long new_MrzDateField__SWIG_1(long date, MrzDate value, boolean valid, double conf) {
        return put(new DateFieldData(date, valid, conf));
    }

    public static long new_MrzDateField__SWIG_2(long date, MrzDate value, boolean valid) {
        return put(new DateFieldData(date, valid, 0));
    }

    public static long new_MrzDateField__SWIG_3(long date, MrzDate value) {
        return put(new DateFieldData(date, true, 0));
    }

    public static long new_MrzDateField__SWIG_4(long date, MrzDate value, boolean valid, double conf,
                                                long ocrString, MrzOcrString ocrStringValue, long ocrChar, MrzOcrChar ocrCharValue) {
        return put(new DateFieldData(date, valid, conf));
    }

    /** The field part of a date field is the same object. */
    public static long MrzDateField_SWIGUpcast(long pointer) {
        return pointer;
    }

    public static long MrzDateField_getAsMrzDate(long pointer, MrzDateField self) {
        DateFieldData data = (DateFieldData) get(pointer);
        return data == null ? 0 : data.date;
    }

    public static void delete_MrzDateField(long pointer) {
        remove(pointer);
    }

    public static void delete_MrzField(long pointer) {
        remove(pointer);
    }

    public static long new_MrzException(String message) {
        return put(message);
    }

    public static String MrzException_what(long pointer, MrzException self) {
        Object message = get(pointer);
        return message == null ? null : message.toString();
    }

    public static void delete_MrzException(long pointer) {
        remove(pointer);
    }
}
