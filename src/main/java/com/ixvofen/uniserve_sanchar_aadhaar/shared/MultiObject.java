package com.ixvofen.uniserve_sanchar_aadhaar.shared;

/**
 * One row of the forms' multi-select lists: a value and whether it is ticked.
 */
public class MultiObject {
    private final String strName;
    private boolean select;

    public MultiObject(String strName, boolean select) {
        this.strName = strName;
        this.select = select;
    }

    public String getStrName() {
        return strName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
