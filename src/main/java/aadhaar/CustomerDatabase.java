/*
 * Wraps a SQLite database reached through ScanDatabaseHelper and offers insert, delete and query
 * helpers over job, customer, image, device and SIM-number tables. Each data method follows one
 * pattern. First, openDatabase stores a writable handle in the shared db field. Then the statement
 * runs through that handle. Finally close shuts the helper before a normal return. Most failures
 * are logged and turned into a default result (an empty collection, false, 0, "0" or 1) rather
 * than thrown. CREATE_DATE strings are grouped by day and ordered newest first through sortByDate
 * and sortByDateTime.
 */
package aadhaar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CustomerDatabase {

    /**
     * Owned by this instance: openDatabase asks it for the handle and close shuts it, so the pair
     * brackets every database access.
     */
    private final ScanDatabaseHelper helper;
    Context context;

    public CustomerDatabase(Context context) {
        this.context = context;
        helper = new ScanDatabaseHelper(context);
    }

    /**
     * Collects each distinct JOB_ID of CUSTOMER_DATA rows whose FORM_STATE is anything but '1'.
     * The list is empty when the database can't be opened or the query fails.
     */
    public List getJobIds()
    {
        List list = new ArrayList();
        boolean  result = openDatabase();
        if(result) {
            try {
                Cursor cur = db.rawQuery("select DISTINCT JOB_ID from CUSTOMER_DATA where FORM_STATE !='1'", null);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    list.add(cur.getString(0));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return list;
    }

    /**
     * Returns DEVICE_UDC of the first BIO_INFO row whose DEVICE_SNO matches tabsno. It returns "0"
     * when nothing matches or the database can't be opened.
     */
    public String getDeviceUdc(String tabsno)
    {

        boolean  result = openDatabase();
        if(result) {

            Cursor cursor = db.rawQuery("SELECT DEVICE_UDC FROM BIO_INFO where DEVICE_SNO = ?;", new String[]{String.valueOf(tabsno)});
            if (cursor != null ) {
                try {
                    if (cursor.moveToFirst()) {
                        String udc = cursor.getString(0);
                        // The helper is closed before the found value is returned; the finally
                        // block still closes the cursor afterwards.
                        close();
                        return udc;
                    }
                }
                finally  {
                    cursor.close();
                }
            }

        }

        close();
        return "0";
    }

    //Insert JOB_TABLE into DB
    public void insertJob( String jobId, String parentsimnumber, String mNumber, int status, String userType, String formatedDate, int retry, String message, long PreviousTime, String cafNo)
    {
        // Every argument, including the ints and the long, is bound as text through
        // String.valueOf, so a null String is stored as the text "null". Failures are only logged,
        // since nothing is returned.
        boolean result = openDatabase();
        if(result)
        {


            try {
            String  sql = "INSERT INTO JOB_TABLE(JOB_ID,PARENT_SIM_NUMBER,MOBILE_NUMBER,STATUS,USERNAME,CREATE_DATE,RETRYCOUNT,MESSAGE,PREVIOUS_TIME,CAF_NO)" +
                    "VALUES(?,?,?,?,?,?,?,?,?,?);";

            db.execSQL(sql, new Object[]{String.valueOf(jobId), String.valueOf(parentsimnumber), String.valueOf(mNumber), String.valueOf(status), String.valueOf(userType), String.valueOf(formatedDate), String.valueOf(retry), String.valueOf(message), String.valueOf(PreviousTime), String.valueOf(cafNo)});
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when that insert fails. The value
     * stays 0 when the database can't be opened or an exception is swallowed.
     */
    public long insertBioInfo(String tabsno, String udcid, String deviceName, String datetime)
    {
        long lresult = 0;
        boolean  result = openDatabase();
        if(result) {
            try {
                ContentValues values = new ContentValues();

                values.put("DEVICE_SNO", tabsno);
                values.put("DEVICE_UDC", udcid);
                values.put("DEVICE_NAME", deviceName);
                values.put("DATETIME", datetime);
                lresult = db.insert("BIO_INFO", null, values);
            }
            catch (Exception ex){}
        }
        close();
        return lresult;
    }

    /**
     * Returns true only when both open and insert succeed; close runs only on the path where the
     * open worked.
     */
    public boolean insertCustomerData(String jobId, String simNumber,String mobileNo, String filePath, int reprocessed, int formstate, String checksum, String userType, int caf )
    {
        boolean result = openDatabase();
        if(result)
        {
            try{

                String  sql = "INSERT INTO CUSTOMER_DATA (JOB_ID,SIM_NUMBER,MOBILE_NUMBER, File_Path, Reprocessed,FORM_STATE,CHECKSUM,USER_TYPE,Caf_Version) VALUES (?,?,?, ?, ?,?,?,?, ?)";
                db.execSQL(sql, new Object[]{String.valueOf(jobId), String.valueOf(simNumber), String.valueOf(mobileNo), String.valueOf(filePath), String.valueOf(reprocessed), String.valueOf(formstate), String.valueOf(checksum), String.valueOf(userType), String.valueOf(caf)});


            } catch (Exception ex)
            {
                result = false;
                Log.e("ERROR",ex.toString() );

            }

            close();
        }

        return result;
    }

    public boolean insertCustomerData1(String jobId, String simNumber,String mobileNo, String filePath, int reprocessed, int formstate, String checksum, String userType, int caf )
    {
        boolean result = openDatabase();
        if(result)
        {
            try{

                String  sql = "INSERT INTO CUSTOMER_DATA1 (JOB_ID,SIM_NUMBER,MOBILE_NUMBER, File_Path, Reprocessed,FORM_STATE,CHECKSUM,USER_TYPE,Caf_Version) VALUES (?,?,?, ?, ?,?,?,?, ?)";
                db.execSQL(sql, new Object[]{String.valueOf(jobId), String.valueOf(simNumber), String.valueOf(mobileNo), String.valueOf(filePath), String.valueOf(reprocessed), String.valueOf(formstate), String.valueOf(checksum), String.valueOf(userType), String.valueOf(caf)});
                // Also records mobileNo in TABLE_SIM_NUMBERS through insertSimNumber, which opens
                // and closes the helper itself. It is reached only if the CUSTOMER_DATA1 insert
                // did not throw.
                insertSimNumber(mobileNo);

            } catch (Exception ex)
            {
                result = false;
                Log.e("ERROR",ex.toString() );

            }

            close();
        }

        return result;
    }

    public void close() {
        helper.close();
    }

    /**
     * Removes every TABLE_IMAGES1 row for the SIM number; returns false when the open or the
     * delete fails.
     */
    public boolean deleteImages(String simNumber1)
    {
        boolean result = openDatabase();
        if(result){
            try
            {
                String  sql = "delete from TABLE_IMAGES1 where SIM_NUMBER = ?";
                db.execSQL(sql, new Object[]{String.valueOf(simNumber1)});
            }catch (Exception ex)
            {
                Log.e("ERROR",ex.toString() );
                result = false;
            }
        }
        close();
        return result;
    }

    public boolean deleteCustomerByProperty(String property)
    {
        boolean result = openDatabase();
        if(result){
            try
            {

                String  sql = "delete from CUSTOMER_DATA1 where PROPERTY_NAME = ?";
                db.execSQL(sql, new Object[]{String.valueOf(property)});
                // The same property value is used as the SIM_NUMBER key, so images whose
                // SIM_NUMBER equals it are removed too. This is skipped when the first delete
                // throws.
                deleteImages(property);
            }catch (Exception ex)
            {
                Log.e("ERROR",ex.toString() );
                result = false;
            }
        }
        close();
        return result;
    }

    /**
     * Removes CUSTOMER_DATA rows of the given user type that are marked Reprocessed '1'.
     */
    public boolean deleteReprocessedCustomers(String userType)
    {
        boolean result = openDatabase();
        if(result){
            try
            {

                String  sql = "delete from CUSTOMER_DATA where USER_TYPE = ? AND Reprocessed = '1'";
                db.execSQL(sql, new Object[]{String.valueOf(userType)});
            }catch (Exception ex)
            {
                Log.e("ERROR",ex.toString() );
                result = false;
            }
        }
        close();
        return result;
    }

    /**
     * For each date, collects JOB_TABLE rows with STATUS other than '0' whose CREATE_DATE contains
     * the date anywhere, since LIKE wraps it in %. Each row becomes a HashMap keyed JOBID,
     * SimNumber, Date, Message, MobileNo and Caf_No. The LinkedHashMap keeps the caller's date
     * order, and exceptions here are not caught.
     */
    public Map getJobsByDates(List<String> dates)
    {

        Map maps = new LinkedHashMap();
        boolean  result = openDatabase();
        if(result) {
            for (String date : dates) {
                String selectQuery  = "SELECT JOB_ID,PARENT_SIM_NUMBER,CREATE_DATE,MESSAGE,MOBILE_NUMBER,CAF_NO FROM JOB_TABLE WHERE STATUS != '0'  AND CREATE_DATE LIKE ?";
                Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + date + "%"});
                ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                if (cursor != null)  {

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("JOBID",cursor.getString(0).toString());
                        map.put("SimNumber",cursor.getString(1).toString());
                        map.put("Date",cursor.getString(2).toString());
                        map.put("Message",cursor.getString(3).toString());
                        map.put("MobileNo",cursor.getString(4).toString());
                        map.put("Caf_No",cursor.getString(5).toString());
                        arrayList.add(map);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // Sorts in place and returns the same list; a Date not in dd-MM-yyyy HH:mm:ss
                    // form makes it throw IllegalArgumentException.
                    ArrayList<HashMap<String, String>> Sortedlist = sortByDateTime(arrayList);
                    maps.put(date,Sortedlist);
                }

            }
        }
        close();
        return maps;
    }

    //Get Job ID's from DB by Reprocessed state
    public LinkedHashMap getJobIdsByReprocessed(int reprocessed)
    {
        // Maps keys "MOBILE_NUMBER_USER_TYPE" to JOB_ID for rows with the given Reprocessed value
        // and FORM_STATE '0'; mobile M1 with user type U gives key "M1_U". A repeated key keeps
        // its first position but holds the JOB_ID of the last such row.
        List jobIds = new ArrayList();

        LinkedHashMap caf_jobId = new LinkedHashMap();
        boolean  result = openDatabase();

        if(result) {
            try {
                Cursor cur = db.rawQuery("select JOB_ID , MOBILE_NUMBER , USER_TYPE from CUSTOMER_DATA where REPROCESSED = " + Integer.toString(reprocessed) + " AND FORM_STATE = '0'", null);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    caf_jobId.put(cur.getString(1)+"_"+cur.getString(2),cur.getString(0));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return caf_jobId;
    }


    /**
     * Returns one "MOBILE_NUMBER_CAF_NO" string per JOB_TABLE row with STATUS '1', duplicates
     * included.
     */
    public List getPendingCafKeys()
    {
        List caf_key = new ArrayList();
        boolean  result = openDatabase();

        if(result) {
            try {
            Cursor cur = db.rawQuery("SELECT MOBILE_NUMBER,CAF_NO FROM JOB_TABLE where STATUS = '1'", null);
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                caf_key.add(cur.getString(0)+"_"+cur.getString(1));
                cur.moveToNext();
            }
            cur.close();
            } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            }
        }
        close();
        return caf_key;
    }

    /**
     * Looks up Caf_Version in CUSTOMER_DATA by PROPERTY_NAME and uses the first row. It falls back
     * to 1 when nothing matches or the query fails.
     */
    public Integer getCafVersion(String mobile_no)
    {
        boolean  result = openDatabase();
        int cafVersion  = 1 ;
        if(result) {
            try {
                Cursor cur = db.rawQuery("select Caf_Version from CUSTOMER_DATA where PROPERTY_NAME = ?", new String[]{String.valueOf(mobile_no)});

                cur.moveToFirst();
                if (!cur.isAfterLast()) {
                    cafVersion  = cur.getInt(0);
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return cafVersion;
    }

    /**
     * Returns null, not an empty list, when the database can't be opened.
     */
    public ArrayList getDistinctDates()
    {

        ArrayList<String> res = null;
        boolean result = openDatabase();

        if(result)
        {
            final Cursor cursor = db.rawQuery("SELECT DISTINCT CREATE_DATE FROM JOB_TABLE where STATUS != '0' ORDER BY CREATE_DATE ", null);
            Log.d("Date", cursor.getCount() + "");
            res = new ArrayList();
            while (cursor.moveToNext()) {
                // Keeps the first ten characters, the dd-MM-yyyy part of a dd-MM-yyyy HH:mm:ss
                // value, so several jobs on one day collapse to one day string.
                res.add(cursor.getString(0).toString().substring(0, 10));
            }
            cursor.close();
            //to remove duplicate dates
            Set<String> set = new HashSet<String>();
            // The HashSet drops duplicates but loses order, which sortByDate then restores newest
            // first.
            set.addAll(res);
            res.clear();
            res.addAll(set);
            //sort dates in desc Order
            sortByDate(res);
        }

        close();
        return res;
    }

    /**
     * Returns all SIM_NUMBER values of TABLE_SIM_NUMBERS in query order, duplicates included.
     */
    public List getSimNumbers()
    {
        List simnumbers  = new ArrayList();
        boolean  result = openDatabase();

        if(result) {
            try {
                Cursor cur = db.rawQuery("select SIM_NUMBER from TABLE_SIM_NUMBERS", null);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    simnumbers.add(cur.getString(0));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return simnumbers ;
    }

    /**
     * Type "0" selects all image rows for the SIM number; any other value also filters on TYPE.
     * Rows come in ROWID order, so the map iterates in insertion order keyed by IMAGE_NAME. A
     * repeated name keeps its first position with the last path.
     */
    public LinkedHashMap getImages(String simNumber, String type)
    {
        LinkedHashMap map      = new LinkedHashMap();
        boolean       result =  openDatabase();

        if(result) {
            try {
                String query;
                String[] args;
                if (type.equalsIgnoreCase("0")) {
                    query = "Select IMAGE_NAME, IMAGE_PATH from TABLE_IMAGES1 where SIM_NUMBER=? order by ROWID";
                    args = new String[]{String.valueOf(simNumber)};
                }
                else {
                    query = "Select IMAGE_NAME, IMAGE_PATH from TABLE_IMAGES1 where SIM_NUMBER=? and TYPE=? order by ROWID";
                    args = new String[]{String.valueOf(simNumber), type};
                }

                Cursor cur = db.rawQuery(query, args);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    map.put(cur.getString(0), cur.getString(1));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return map;
    }

    /**
     * Uses the same ordering and keying as getImages, giving IMAGE_SIZE per image name regardless
     * of TYPE.
     */
    public LinkedHashMap getImageSizes(String simNumber)
    {
        LinkedHashMap map      = new LinkedHashMap();
        boolean       result =  openDatabase();

        if(result) {
            try {

                Cursor cur = db.rawQuery("Select IMAGE_NAME, IMAGE_SIZE from TABLE_IMAGES1 where SIM_NUMBER=? order by ROWID", new String[]{String.valueOf(simNumber)});

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    map.put(cur.getString(0), cur.getString(1));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return map;
    }

    /**
     * Returns "SIM|MOBILE" joined by a pipe. When several rows match, the last one read wins; the
     * result is an empty string when none match.
     */
    public String getSimAndMobile(String jobid)
    {
        String simnumber= "";
        boolean result = openDatabase();
        if(result)
        {
            try {
                Cursor cur = db.rawQuery("select SIM_NUMBER,MOBILE_NUMBER from CUSTOMER_DATA where JOB_ID = ? AND FORM_STATE = '0'", new String[]{String.valueOf(jobid)});
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    simnumber = cur.getString(0) + "|" + cur.getString(1);
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return simnumber;
    }

    /**
     * The count comes from the cursor's row count rather than COUNT(*), and it is 0 on any
     * failure.
     */
    public int countCustomers(int reprocessed, int formstate) {

        int count;
        count = 0;
        boolean  result = openDatabase();
        if(result) {

            try{
                Cursor c = db.rawQuery("select SIM_NUMBER from CUSTOMER_DATA where Reprocessed = " + Integer.toString(reprocessed) + " AND FORM_STATE = " + Integer.toString(formstate) , null);

                count = c.getCount();
                c.close();
            }
            catch(Exception ex)
            {
                Log.e("ERROR", ex.toString());
            }
        }
        close();
        return count;

    }

    /**
     * Shared handle set by openDatabase and reused by whichever method called it; a query method
     * must call openDatabase before touching it.
     */
    private SQLiteDatabase db;
    /**
     * Returns false and leaves db unchanged when the helper can't supply a writable database.
     */
    public boolean openDatabase(){
        try{
            db = helper.getWritableDatabase();
            return true;

        } catch(Exception ex)
        {
            Log.e("ERROR", ex.toString());
            return false;
        }

    }

    /**
     * Sorts row maps in place by their "Date" value, parsed as dd-MM-yyyy HH:mm:ss. Order is
     * newest first because rhs is compared to lhs, and each comparison builds a new formatter. An
     * unparsable Date surfaces as IllegalArgumentException out of Collections.sort.
     */
    protected ArrayList sortByDateTime(ArrayList dates) {
        Collections.sort(dates, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
                try {
                    return f.parse(rhs.get("Date")).compareTo(f.parse(lhs.get("Date")));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        return dates;
    }

    /**
     * Sorts dd-MM-yyyy strings in place, newest first. One formatter is shared by the comparator
     * across the comparisons of a single sort, and an unparsable string throws
     * IllegalArgumentException.
     */
    public void sortByDate(List<String> dates) {
        Collections.sort(dates, new Comparator<String>() {
            DateFormat f = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
            public int compare(String o1, String o2) {
                try {
                    return f.parse(o2).compareTo(f.parse(o1));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * imgList holds entries split on '|'. Each entry has five '~'-separated fields, stored as
     * IMAGE_NAME, IMAGE_PATH, IMAGE_SIZE, CHECKSUM and TYPE. For example, "a~p~10~c~1|b~q" inserts
     * one row and skips the second entry. An empty string returns false without opening the
     * database.
     */
    public boolean insertImages(String jobId, String simnumber,String mNumber, String imgList)
    {
        boolean result = false;
        if(!imgList.equals(""))
        {
            result= openDatabase();
            if(result)
            {
                try
                {
                    String imarr[] = imgList.split("\\|") ;

                    for (String img : imarr)
                    {
                        String[] dt = img.split("~");
                        if(dt.length == 5)
                        {

                            // Each entry is its own statement with no transaction, so rows
                            // inserted before an exception remain while the method returns false.
                            String sql = "INSERT INTO TABLE_IMAGES1 (JOB_ID,SIM_NUMBER,MOBILE_NUMBER,IMAGE_NAME, IMAGE_PATH, IMAGE_SIZE, CHECKSUM,  TYPE) VALUES (?,?, ?,?, ?, ?, ?, ?)";
                            db.execSQL(sql, new Object[]{String.valueOf(jobId), String.valueOf(simnumber), String.valueOf(mNumber), dt[0], dt[1], dt[2], dt[3], dt[4]});
                        }
                    }

                } catch(Exception ex)
                {
                    Log.e("ERROR",ex.toString() );
                    result = false;

                }

            }
            close();
        }
    return result;
    }

    /**
     * Only a value equal to a single space is skipped and returns false; any other value, the
     * empty string included, is inserted.
     */
    public boolean insertSimNumber(String simNumber)
    {
        boolean  result = false;
        if(!simNumber.equals(" "))
        {
            result = openDatabase();
            if(result)
            {
               try {

                    String  sql = "INSERT INTO TABLE_SIM_NUMBERS (SIM_NUMBER) VALUES (?)";
                    db.execSQL(sql, new Object[]{simNumber});

               }catch(Exception ex)
               {
                   Log.e("ERROR",ex.toString() );
                   result = false;

               }

            }
            close();
        }

        return result;

    }
}
