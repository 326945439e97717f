/*
 * Defines the schema of the SQLite file IntenseRepository.sqlite at version 2. onCreate builds
 * every table for a new database, and onUpgrade adds BIO_INFO when an existing database reaches
 * version 2. Most keys use ON CONFLICT REPLACE, so inserting a row with an existing key replaces
 * the old row instead of failing.
 */
package aadhaar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanDatabaseHelper extends SQLiteOpenHelper {
    /**
     * A repeated DEVICE_SNO and DEVICE_UDC pair replaces the earlier row. The statement has no IF
     * NOT EXISTS, so it runs only once per database: from onCreate on a new install, or from
     * onUpgrade on an older one.
     */
    private static String createBioInfoSql = "create table BIO_INFO(" +
            "DEVICE_SNO text," +
            "DEVICE_UDC text," +
            "DEVICE_NAME text," +
            "DATETIME text," +
            "UNIQUE(DEVICE_SNO, DEVICE_UDC) ON CONFLICT REPLACE" +
            ")";

    public ScanDatabaseHelper(Context context){
        // SQLiteOpenHelper opens the database lazily. It calls onCreate when no file exists and
        // onUpgrade when the stored version is lower than 2.
        super(context, "IntenseRepository.sqlite", null, 2);

    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {

        // Each SIM number is stored once; inserting it again replaces the row.
        database.execSQL("create table if not exists TABLE_SIM_NUMBERS ( " +
                "SIM_NUMBER text unique on conflict replace not null" +
                ");");

        // The key is the SIM and message pair, so identical messages for one SIM collapse into a
        // single row.
        database.execSQL("create table if not exists TABLE_SMS ( " +
                "SIM_NUMBER text not null, " +
                "MSG text not null, " +
                            "PRIMARY KEY (SIM_NUMBER, MSG) on conflict replace" +
                        ");");

        database.execSQL("create table if not exists TABLE_MULTIPLE_SIMS ( " +
                "JOB_ID text not null, " +
                "PARENT_SIM_NUMBER text not null, " +
                "CHILD_SIM_NUMBER text not null, " +
                "COLUMN_NAMES text , " +
                "COLUMN_VALUES text , " +
                "CHILDNAME text not null, " +
                "PRIMARY KEY (JOB_ID,PARENT_SIM_NUMBER, CHILD_SIM_NUMBER) on conflict replace" +
                ");");


        // MOBILE_NUMBER is part of the key but nullable. SQLite treats NULLs in such key columns
        // as distinct, so rows with a null mobile number never replace each other.
        database.execSQL("create table if not exists CUSTOMER_DATA ( " + "JOB_ID text not null, " + "SIM_NUMBER text not null, " + "MOBILE_NUMBER text, " +
                "File_Path text not null, " +
                "Reprocessed number not null, " +
                "FORM_STATE number not null, " +
                "CHECKSUM text, "+
                "USER_TYPE text, "+
                "Caf_Version number not null, " +
                "PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER) on conflict replace" + ");");

        // TYPE is a text column whose default is 1 when an insert omits it.
        database.execSQL("create table if not exists TABLE_IMAGES ( " + "JOB_ID text not null, " + "SIM_NUMBER text not null, " + "MOBILE_NUMBER text, " + "IMAGE_NAME text not null, " + "IMAGE_PATH text not null, " + "IMAGE_SIZE text, " + "CHECKSUM text, " + "TYPE text DEFAULT 1, " + "PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER, IMAGE_NAME) on conflict replace" + ");");

        // RETRYCOUNT starts at 0 when an insert omits it.
        database.execSQL("create table if not exists JOB_TABLE ( " + "JOB_ID text not null, " + "PARENT_SIM_NUMBER text not null, " + "MOBILE_NUMBER text, " + "STATUS number, " + "USERNAME text, " + "CREATE_DATE text not null, " + "RETRYCOUNT number DEFAULT 0, " + "MESSAGE text, " + "PREVIOUS_TIME INTEGER, " + "CAF_NO text, " + "PRIMARY KEY (JOB_ID, PARENT_SIM_NUMBER,MOBILE_NUMBER) on conflict replace" + ");");

        // Mirrors CUSTOMER_DATA with an extra PROPERTY_NAME column and a nullable JOB_ID, and
        // keeps the same replacing key.
        database.execSQL("create table if not exists CUSTOMER_DATA1 ( JOB_ID text, SIM_NUMBER text, MOBILE_NUMBER text, PROPERTY_NAME text, File_Path text not null, Reprocessed number not null, FORM_STATE number not null, CHECKSUM text, USER_TYPE text, Caf_Version number not null, PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER) on conflict replace);");
        database.execSQL("create table if not exists TABLE_IMAGES1 ( JOB_ID text, SIM_NUMBER text not null, MOBILE_NUMBER text, IMAGE_NAME text not null, IMAGE_PATH text not null, IMAGE_SIZE text, CHECKSUM text, TYPE text DEFAULT 1, PRIMARY KEY (JOB_ID, SIM_NUMBER, MOBILE_NUMBER, IMAGE_NAME) on conflict replace);");

        database.execSQL(createBioInfoSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int versionOld, int versionNew)
    {
        // Only an upgrade whose target version is 2 adds BIO_INFO. Databases created at version 2
        // already have it from onCreate.
        if (versionNew == 2){
            database.execSQL(createBioInfoSql);
        }
    }

}
