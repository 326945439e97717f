/*
 * Creates and versions the app's local SQLite database through SQLiteOpenHelper: onCreate() builds
 * all nine tables on a fresh install, and onUpgrade() adds BIO_INFO when the new version is 2.
 * Every table declares its key or unique columns with on conflict replace, so inserting a row
 * whose key already exists deletes the old row and stores the new one instead of failing. The
 * public name constants let other code refer to tables without retyping their names.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "IntenseRepository.sqlite";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade() on existing installs, and onUpgrade()
     * acts only when the new version equals 2.
     */
    private static final int DATABASE_VERSION = 2;

    // Database creation sql statements

    public static final String TABLE_SIM_NUMBERS = "TABLE_SIM_NUMBERS";
    /**
     * Each SIM number is stored once; inserting it again replaces the existing row.
     */
    private static final String TABLE_SIM_NUMBERS_CREATE =
            "create table if not exists TABLE_SIM_NUMBERS ( " +
                    "SIM_NUMBER text unique on conflict replace not null);";

    public static final String TABLE_SMS = "TABLE_SMS";
    private static final String TABLE_SMS_CREATE =
            "create table if not exists TABLE_SMS ( " +
                    "SIM_NUMBER text not null, " +
                    "MSG text not null, " +
                    "PRIMARY KEY (SIM_NUMBER, MSG) on conflict replace);";

    public static final String TABLE_CUSTOMER_FORM = "CUSTOMER_FORM";
    /**
     * Keyed by JOB_ID, parent SIM and child SIM, so one job can list several child SIMs under one
     * parent.
     */
    private static final String TABLE_MULTIPLE_SIMS_CREATE =
            "create table if not exists TABLE_MULTIPLE_SIMS ( " +
                    "JOB_ID text not null, " +
                    "PARENT_SIM_NUMBER text not null, " +
                    "CHILD_SIM_NUMBER text not null, " +
                    "COLUMN_NAMES text , " +
                    "COLUMN_VALUES text , " +
                    "CHILDNAME text not null, " +
                    "PRIMARY KEY (JOB_ID,PARENT_SIM_NUMBER, CHILD_SIM_NUMBER) on conflict replace);";

    public static final String TABLE_MULTIPLE_SIMS = "TABLE_MULTIPLE_SIMS";
    /**
     * MOBILE_NUMBER is part of the key but may be null; SQLite treats nulls as distinct in a key,
     * so rows with a null mobile number do not replace each other.
     */
    private static final String TABLE_CUSTOMER_DATA_CREATE =
            "create table if not exists CUSTOMER_DATA ( " +
                    "JOB_ID text not null, " +
                    "SIM_NUMBER text not null, " +
                    "MOBILE_NUMBER text, " +
                    "File_Path text not null, " +
                    "Reprocessed number not null, " +
                    "FORM_STATE number not null, " +
                    "CHECKSUM text, " +
                    "USER_TYPE text, " +
                    "Caf_Version number not null, " +
                    "PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER) on conflict replace);";
    public static final String TABLE_CUSTOMER_DATA = "CUSTOMER_DATA";


    /**
     * TYPE takes 1 when an insert leaves it out; there is one row per image name within a job, SIM
     * and mobile number.
     */
    private static final String TABLE_IMAGES_CREATE =
            "create table if not exists TABLE_IMAGES ( " +
                    "JOB_ID text not null, " +
                    "SIM_NUMBER text not null, " +
                    "MOBILE_NUMBER text, " +
                    "IMAGE_NAME text not null, " +
                    "IMAGE_PATH text not null, " +
                    "IMAGE_SIZE text, " +
                    "CHECKSUM text, " +
                    "TYPE text DEFAULT 1, " +
                    "PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER, IMAGE_NAME) on conflict replace);";

    public static final String TABLE_IMAGES = "TABLE_IMAGES";
    /**
     * RETRYCOUNT starts at 0 when not given; a job is keyed by JOB_ID, parent SIM and mobile
     * number.
     */
    private static final String JOBES_TABLE =
            "create table if not exists JOB_TABLE ( " +
                    "JOB_ID text not null, " +
                    "PARENT_SIM_NUMBER text not null, " +
                    "MOBILE_NUMBER text, " +
                    "STATUS number, " +
                    "USERNAME text, " +
                    "CREATE_DATE text not null, " +
                    "RETRYCOUNT number DEFAULT 0, " +
                    "MESSAGE text, " +
                    "PREVIOUS_TIME INTEGER, " +
                    "CAF_NO text, " +
                    "PRIMARY KEY (JOB_ID, PARENT_SIM_NUMBER,MOBILE_NUMBER) on conflict replace);";
    public static final String JOB_TABLE = "JOB_TABLE";

    /**
     * Runs without if not exists, so it must only run while BIO_INFO is absent: on a fresh install
     * from onCreate() or on the step up to version 2.
     */
    private static String strBIO_INFO = "create table BIO_INFO("
            + "DEVICE_SNO text,"
            + "DEVICE_UDC text,"
            + "DEVICE_NAME text,"
            + "DATETIME text,"
            + "UNIQUE(DEVICE_SNO, DEVICE_UDC) ON CONFLICT REPLACE)";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // onCreate() runs only for a new database file, already at the current version, so
        // BIO_INFO is created here directly and onUpgrade() is not called.
        database.execSQL(TABLE_SIM_NUMBERS_CREATE);
        database.execSQL(TABLE_SMS_CREATE);
        database.execSQL(TABLE_MULTIPLE_SIMS_CREATE);
        database.execSQL(TABLE_CUSTOMER_DATA_CREATE);
        database.execSQL(TABLE_IMAGES_CREATE);
        database.execSQL(JOBES_TABLE);
        // CUSTOMER_DATA1 and TABLE_IMAGES1 match CUSTOMER_DATA and TABLE_IMAGES except that JOB_ID
        // may be null and CUSTOMER_DATA1 adds PROPERTY_NAME.
        database.execSQL("create table if not exists CUSTOMER_DATA1 ( JOB_ID text, SIM_NUMBER text, MOBILE_NUMBER text, PROPERTY_NAME text, File_Path text not null, Reprocessed number not null, FORM_STATE number not null, CHECKSUM text, USER_TYPE text, Caf_Version number not null, PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER) on conflict replace);");
        database.execSQL("create table if not exists TABLE_IMAGES1 ( JOB_ID text, SIM_NUMBER text not null, MOBILE_NUMBER text, IMAGE_NAME text not null, IMAGE_PATH text not null, IMAGE_SIZE text, CHECKSUM text, TYPE text DEFAULT 1, PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER, IMAGE_NAME) on conflict replace);");
        database.execSQL(strBIO_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 adds the BIO_INFO table
        if (newVersion == 2) {
            db.execSQL(strBIO_INFO);
        }
    }
}
