package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * A rejected or reprocessed CAF reopened for correction (started by Rejected_List and
 * ReprocessedCafs): the KYC form of CustomerForm1_KYC, filled with the CAF's stored field values
 * from the "MetaData" extra (field tag to value) and left editable. As with the KYC form, result
 * code 1 tells the caller the CAF went through.
 */
public class Reject_Form extends CustomerForm1_KYC {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A stored form is reopened from images/<SIMNUMBER>/Data.xml; ReprocessedCafs names that
        // folder "JobID".
        if (intent.hasExtra("JobID") && !intent.hasExtra("SIMNUMBER")) {
            intent.putExtra("SIMNUMBER", intent.getStringExtra("JobID"));
        }
        super.onCreate(savedInstanceState);
        Map<?, ?> metaData = (Map<?, ?>) intent.getSerializableExtra("MetaData");
        if (metaData != null && m_ScrollView != null && !isFinishing()) {
            for (Map.Entry<?, ?> entry : metaData.entrySet()) {
                if (entry.getValue() != null) {
                    setValueEnabled(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
    }
}
