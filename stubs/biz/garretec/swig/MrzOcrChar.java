/*
 * Stand-in for the SWIG wrapper of one OCR character of an MRZ field (Garretec MRZ library), as the
 * in-tree MrzDateField uses it: a pointer into mrzjniInterfaceJNI's table.
 */
package biz.garretec.swig;

public class MrzOcrChar {

    private final long swigCPtr;

    protected MrzOcrChar(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MrzOcrChar obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }
}
