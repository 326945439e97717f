/*
 * Stand-in for the SWIG wrapper of a date read from the MRZ (year, month, day) (Garretec MRZ library), as the
 * in-tree MrzDateField uses it: a pointer into mrzjniInterfaceJNI's table.
 */
package biz.garretec.swig;

public class MrzDate {

    private final long swigCPtr;

    protected MrzDate(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MrzDate obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
