/*
 * Holds one scheme's id, description and remarks, fixed at construction, and a checked flag that
 * starts false and changes only through setChecked.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

/**
 * One landline scheme shown in Scheme_dlg, with its tick.
 */
public class Scheme_dto {
    private final String schemeId;
    private final String scheme_desc;
    private final String schemeRemarks;
    /**
     * Stays false until setChecked(true) is called.
     */
    private boolean checked;

    public Scheme_dto(String schemeId, String scheme_desc, String schemeRemarks) {
        this.schemeId = schemeId;
        this.scheme_desc = scheme_desc;
        this.schemeRemarks = schemeRemarks;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getScheme_desc() {
        return scheme_desc;
    }

    public String getSchemeRemarks() {
        return schemeRemarks;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
