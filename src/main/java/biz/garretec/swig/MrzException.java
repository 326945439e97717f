/*
 * Checked exception wrapping a native exception object; its message comes from native code through
 * what() rather than being stored in Java.
 */
package biz.garretec.swig;

public class MrzException extends Exception {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected MrzException(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MrzException obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Frees the native object only when this wrapper owns it, then zeroes the pointer so a later
     * call or finalize does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                mrzjniInterfaceJNI.delete_MrzException(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public String getMessage() {
        return what();
    }

    public MrzException(String message) {
        this(mrzjniInterfaceJNI.new_MrzException(message), true);
    }

    public String what() {
        return mrzjniInterfaceJNI.MrzException_what(swigCPtr, this);
    }

}
