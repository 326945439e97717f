/*
 * Wraps a native date field through mrzjniInterfaceJNI calls on a stored pointer. Each public
 * constructor has native code build the object and takes ownership of it. delete frees it once,
 * clears the pointer, then lets MrzField release its own part.
 */
package biz.garretec.swig;

public class MrzDateField extends MrzField {

    private long swigCPtr;

    protected MrzDateField(long cPtr, boolean cMemoryOwn) {
        // The superclass gets the pointer upcast to the base type, while this class keeps the
        // original pointer for its own calls.
        super(mrzjniInterfaceJNI.MrzDateField_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MrzDateField obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    protected  void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                mrzjniInterfaceJNI.delete_MrzDateField(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public MrzDateField() {
        this(mrzjniInterfaceJNI.new_MrzDateField__SWIG_0(), true);
    }

    public MrzDateField(MrzDate value, boolean valid, double conf) {
        this(mrzjniInterfaceJNI.new_MrzDateField__SWIG_1(MrzDate.getCPtr(value), value, valid, conf), true);
    }

    public MrzDateField(MrzDate value, boolean valid) {
        this(mrzjniInterfaceJNI.new_MrzDateField__SWIG_2(MrzDate.getCPtr(value), value, valid), true);
    }

    public MrzDateField(MrzDate value) {
        this(mrzjniInterfaceJNI.new_MrzDateField__SWIG_3(MrzDate.getCPtr(value), value), true);
    }

    public MrzDateField(MrzDate value, boolean valid, double conf, MrzOcrString ocrString, MrzOcrChar ocrChar) {
        this(mrzjniInterfaceJNI.new_MrzDateField__SWIG_4(MrzDate.getCPtr(value), value, valid, conf, MrzOcrString.getCPtr(ocrString), ocrString, MrzOcrChar.getCPtr(ocrChar), ocrChar), true);
    }

    public MrzDate getAsMrzDate() {
        // Passing false means the returned MrzDate does not free the native date when it is
        // deleted.
        return new MrzDate(mrzjniInterfaceJNI.MrzDateField_getAsMrzDate(swigCPtr, this), false);
    }

}
