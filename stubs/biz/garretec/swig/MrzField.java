/*
 * Stand-in for the SWIG wrapper base of a recognised MRZ field (Garretec MRZ library), as the
 * in-tree MrzDateField extends it: owns a pointer into mrzjniInterfaceJNI's table.
 */
package biz.garretec.swig;

public class MrzField {

    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected MrzField(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                mrzjniInterfaceJNI.delete_MrzField(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
}
