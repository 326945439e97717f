/*
 * Stand-in for the SWIG wrapper of the OCR text of an MRZ field (Garretec MRZ library), as the
 * in-tree MrzDateField uses it: a pointer into mrzjniInterfaceJNI's table.
 */
package biz.garretec.swig;

public class MrzOcrString {

    private final long swigCPtr;

    protected MrzOcrString(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MrzOcrString obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
