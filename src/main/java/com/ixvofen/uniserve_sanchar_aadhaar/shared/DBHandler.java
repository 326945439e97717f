/*
 * Keeps a local SQLite store for a form-capture flow: form records, image lists, a registry of
 * numbers, pending SMS text, child-number records, an upload job queue and biometric device
 * entries. Almost every method follows one pattern: open() fetches a writable handle into the
 * shared database field, one statement or query runs with "?" bindings, any exception is logged,
 * and close() is called through the helper. Results come back as a boolean success flag, a
 * collected list or map, or a default value when nothing matched or open() failed. Methods that
 * return a Cursor leave the helper open, so the caller must read and close the cursor and then
 * call close().
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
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
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DBHandler {

	/**
	 * Handle that each open() call reassigns and that every statement uses; it is meaningful only
	 * between open() and the next close().
	 */
	private SQLiteDatabase database;
	/**
	 * Built once per instance; close() releases the database through this helper rather than
	 * through the database field.
	 */
	private final SQLiteHelper dbHelper;
	Context m_context;

	/**
	 * Only builds the helper; no database is opened until the first method call runs open().
	 */
	public DBHandler(Context c){
		this.m_context = c;
		dbHelper = new SQLiteHelper(c);
	}

	/**
	 * Returns true with the database field set, or false after logging any exception. Because the
	 * catch takes every Exception, the declared SQLException never reaches callers, who skip their
	 * work and return defaults instead.
	 */
	public boolean open() throws SQLException{
		try{
			database = dbHelper.getWritableDatabase();
			return true;
		}
		catch(Exception e){
			Log.e("ERROR", e.toString());
			return false;
		}
	}

	public void close(){
		dbHelper.close();
	}

	/**
	 * Repro, form_state and Caf_Version are joined into the SQL as quoted literals, and the four
	 * strings are bound. For example, repro 1, form_state 0 and Caf_Version 2 give VALUES (?, ?,
	 * '1','0', ?, ?, '2'). After the insert, propertyName is also recorded in TABLE_SIM_NUMBERS.
	 */
	public boolean Storedata1(String propertyName, String file_Path, int repro, int form_state, String checksum,
			String user_type, int Caf_Version){
		boolean flag= false;

		if(open()){
			flag= true;

			try{
				String sql = "INSERT INTO CUSTOMER_DATA1 (PROPERTY_NAME, File_Path, Reprocessed," +
						"FORM_STATE,CHECKSUM,USER_TYPE,Caf_Version) "
						+ "VALUES (?, ?, '"+repro+"','"+form_state+"', ?, ?, '"+Caf_Version+"')";
				database.execSQL(sql, new Object[]{propertyName, file_Path, checksum, user_type});
				// storeUniqueKey catches its own errors and its result is ignored, so a failed
				// registry insert does not turn the returned flag false.
				storeUniqueKey(propertyName);
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}

			// Reached only when open() succeeded; a failed open skips both the insert and this
			// close.
			close();
		}
		return flag;
	}

	/**
	 * Images is a "|"-separated list of entries, each made of five "~"-separated fields: name,
	 * path, size, checksum and type. An empty string returns false without opening the database,
	 * and a null argument throws a NullPointerException from equals.
	 */
	public boolean storeImages(String simNumber, String images){
		boolean flag= false;

		if(!images.equals("")){
			if(open()){
				flag= true;

				try{
					// The pipe is escaped because split takes a regular expression, where a bare
					// "|" means alternation.
					String[] allImages = images.split("\\|");
					for(String temp: allImages){
						String[] individualImage = temp.split("~");

						// Entries without exactly five fields are skipped silently. In
						// "a~p~1~c~t|bad", only the first entry is inserted.
						if(individualImage.length == 5){
							String sql = "INSERT INTO TABLE_IMAGES1 (SIM_NUMBER, IMAGE_NAME, IMAGE_PATH," +
									" IMAGE_SIZE, CHECKSUM,  TYPE) "
									+ "VALUES (?, ?, ?, ?, ?, ?)";
							database.execSQL(sql, new Object[]{simNumber, individualImage[0], individualImage[1],
									individualImage[2], individualImage[3], individualImage[4]});
						}
					}

					// Runs once after the loop, even when no entry had five fields.
					storeUniqueKey(simNumber);
				}
				catch(Exception e){
					Log.e("ERROR", e.toString());
					flag = false;
				}
			}

			// Runs for any non-empty images argument, whether or not open() succeeded.
			close();
		}
		return flag;
	}

	/**
	 * The guard compares against a single space only, so any other string, the empty string
	 * included, is inserted.
	 */
	public boolean storeUniqueKey(String simNumber){
		boolean flag= false;

		if(!simNumber.equals(" ")){
			if(open()){
				flag= true;

				try{
					String sql = "INSERT INTO TABLE_SIM_NUMBERS (SIM_NUMBER) VALUES (?)";
					database.execSQL(sql, new Object[]{simNumber});
				}
				catch(Exception e){
					Log.e("ERROR", e.toString());
					flag = false;
				}
			}

			close();
		}
		return flag;
	}

	/**
	 * Removes every registry row with that number, and reports true even when nothing matched.
	 */
	public boolean deleteUniqueKey(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_SIM_NUMBERS where SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{simNumber});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Builds an insertion-ordered map from image name to path, following ROWID order. A type of
	 * "0" returns every type; any other value adds a TYPE filter. If a name repeats, the later
	 * path overwrites the earlier one, but the key keeps its first position.
	 */
	public LinkedHashMap<String, String> getImages1(String SimNumber,String type){
		LinkedHashMap<String, String> result= new LinkedHashMap<String,String>();

		if(open()){
			try{
				String query = "";
				String[] args;
				if(type.equalsIgnoreCase("0")){
					query = "Select IMAGE_NAME, IMAGE_PATH from TABLE_IMAGES1 where SIM_NUMBER=? order by ROWID";
					args = new String[]{String.valueOf(SimNumber)};
				}else{
					query = "Select IMAGE_NAME, IMAGE_PATH from TABLE_IMAGES1 where SIM_NUMBER=? and TYPE=? order by ROWID";
					args = new String[]{String.valueOf(SimNumber), type};
				}
				Cursor cursor = database.rawQuery(query, args);

				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop body never runs and the map stays empty.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.put(cursor.getString(0), cursor.getString(1));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				// A failed query leaves whatever entries were already collected, so callers may
				// get a partial map.
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * Returns a live cursor over name, path and checksum for the number, or null if open() or the
	 * query failed. The helper is left open for the caller to read the rows.
	 */
	public Cursor getImages(String SimNumber){


		Cursor cursor= null;
		if(open()){
			try{
				String query = "Select IMAGE_NAME, IMAGE_PATH, CHECKSUM from TABLE_IMAGES1 where SIM_NUMBER=? order by ROWID";
				cursor = database.rawQuery(query, new String[]{String.valueOf(SimNumber)});

			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}


		return cursor;
	}

	/**
	 * Same walk as getImages1 without a type filter, mapping each image name to its IMAGE_SIZE
	 * text.
	 */
	public LinkedHashMap<String, String> getImagesSize(String SimNumber){
		LinkedHashMap<String, String> result= new LinkedHashMap<String,String>();

		if(open()){
			try{
				Cursor cursor = database.rawQuery("Select IMAGE_NAME, IMAGE_SIZE from TABLE_IMAGES1 where SIM_NUMBER=? order by ROWID",
						new String[]{String.valueOf(SimNumber)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.put(cursor.getString(0), cursor.getString(1));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * Reads CUSTOMER_DATA, not CUSTOMER_DATA1, and the id is joined into the SQL as a bare number.
	 */
	public List<String> getAllSimNumbers(int repro_id){
		List<String> result= new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select SIM_NUMBER from CUSTOMER_DATA where REPROCESSED = "+Integer.toString(repro_id), null);

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * A form_state of zero or more filters on both columns. A negative form_state ignores repro_id
	 * and filters on FORM_STATE alone. For example, (1, 0) gives REPROCESSED = 1 AND FORM_STATE
	 * =0, while (1, -1) gives only FORM_STATE =-1.
	 */
	public List<String> getAllSimNumbers1(int repro_id,int form_state){
		List<String> result= new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor ;
				if(form_state>=0){
					cursor = database.rawQuery("select PROPERTY_NAME from CUSTOMER_DATA where REPROCESSED" +
							" = "+Integer.toString(repro_id)+" AND FORM_STATE ="+Integer.toString(form_state), null);
				}else{
					cursor = database.rawQuery("select PROPERTY_NAME from CUSTOMER_DATA where FORM_STATE =" +
							Integer.toString(form_state), null);
				}


				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * Returns every SIM_NUMBER in the registry table, in the order the query returns them.
	 */
	public List<String> getExistingSimNumbers(){
		List<String> result= new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select SIM_NUMBER from TABLE_SIM_NUMBERS", null);

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}


	/**
	 * The second argument is compared against FORM_STATE. The count comes from the cursor's row
	 * count rather than from SQL COUNT, and it stays 0 if open() or the query fails.
	 */
	public int getSimNumberCount(int repro_id,int userId){
		int result = 0;

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select SIM_NUMBER from CUSTOMER_DATA where Reprocessed = "
						+Integer.toString(repro_id)+""+" AND FORM_STATE = "+Integer.toString(userId), null);

				result = cursor.getCount();
				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * Deletes the CUSTOMER_DATA rows and then, through deleteAllImages, the matching TABLE_IMAGES
	 * rows. If the first delete throws, the image delete never runs.
	 */
	public boolean deleteData(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from CUSTOMER_DATA where SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{simNumber});
				deleteAllImages(simNumber);
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	} public boolean deleteData1(String property_name){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from CUSTOMER_DATA1 where PROPERTY_NAME = ?";
				database.execSQL(sql, new Object[]{property_name});
				deleteAllImages1(property_name);
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Removes only rows whose REPROCESSED value is '2'; other rows for the same number stay.
	 */
	public boolean deleteRejectedData(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from CUSTOMER_DATA where SIM_NUMBER = ? AND REPROCESSED = '2'";
				database.execSQL(sql, new Object[]{simNumber});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Clears TABLE_IMAGES, the table filled by storeImages_Service, not TABLE_IMAGES1.
	 */
	public boolean deleteAllImages(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_IMAGES where SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{simNumber});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}
	/**
	 * Clears TABLE_IMAGES1, the table filled by storeImages and read by getImages1, getImages and
	 * getImagesSize.
	 */
	public boolean deleteAllImages1(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_IMAGES1 where SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{simNumber});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Matches both number and image name, so images with the same name under other numbers are
	 * left alone.
	 */
	public boolean deleteImage(String simNumber, String imageName){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_IMAGES1 where SIM_NUMBER = ? and IMAGE_NAME = ?";
				database.execSQL(sql, new Object[]{simNumber, imageName});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Looks up sqlite_master for a table of that name and closes the helper on every path. The
	 * query sits outside any try, so an exception from it reaches the caller.
	 */
	public boolean isTableExists (String tableName) {

		if(open()){
			Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
					new String[]{String.valueOf(tableName)});

			if(cursor!=null) {
				boolean found = cursor.getCount()>0;
				cursor.close();
				if(found) {
					close();
					return true;
				}
			}
		}

		close();
		return false;
	}

	/**
	 * Both values are bound, and the returned flag reflects only the open and the insert.
	 */
	public boolean insertSMSs(String simNumber, String message){
		boolean flag = false;

		if(open()){
			flag = true;
			try{
				String sql = "INSERT INTO TABLE_SMS (SIM_NUMBER, MSG) VALUES (?, ?)";

				database.execSQL(sql, new Object[]{simNumber, message});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Lists every number that has a stored message, in query order.
	 */
	public List<String> getAllPendingSIMnos(){
		List<String> result = new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select SIM_NUMBER from TABLE_SMS", null);

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	/**
	 * Returns the first stored message for the number, or "" if there is none or the query fails.
	 */
	public String getSMS(String simNumber){
		String result = "";

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select MSG from TABLE_SMS where SIM_NUMBER = ?",
						new String[]{String.valueOf(simNumber)});

				cursor.moveToFirst();
				if(!cursor.isAfterLast()){
					result = cursor.getString(0);
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	public boolean deleteSMS(String simNumber){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_SMS where SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{simNumber});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * A null or empty number returns "" without opening the database.
	 */
	public String getComments(String SimNumber){
		String result= "";

		if(SimNumber!=null && !SimNumber.equalsIgnoreCase(""))
		{
			if(open()){
				try{
					Cursor cursor = database
							.rawQuery(
									"select COMMENTS from CUSTOMER_DATA where SIM_NUMBER = ?",
									new String[]{SimNumber});

					cursor.moveToFirst();
					if(!cursor.isAfterLast()){
						result = cursor.getString(0);
					}
					cursor.close();
				}
				catch(Exception e){
					Log.e("ERROR", e.toString());
				}
			}
			close();
		}

		return result;
	}

	/**
	 * Column names and values are stored as parallel "~"-joined strings, which
	 * getAllChildMultipleMobNoRecords later splits and pairs by index.
	 */
	public boolean insertMultipleSIMs1(String parent_sim_number,String child_sim_number, String colms_names,String col_values,String childName){
		boolean flag = false;

		if(open()){
			flag = true;
			try{
				String sql = "INSERT INTO TABLE_MULTIPLE_SIMS (PARENT_SIM_NUMBER, CHILD_SIM_NUMBER, " +
						"COLUMN_NAMES,COLUMN_VALUES,CHILDNAME) VALUES (?, ?, ?, ?, ?)";

				database.execSQL(sql, new Object[]{parent_sim_number, child_sim_number, colms_names, col_values, childName});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Only the values and the child name are rewritten, so new values must still line up with the
	 * stored COLUMN_NAMES list.
	 */
	public boolean UpdateMultipleSIMs1(String parent_sim_number,String child_sim_number, String colms_names,String col_values,String childName){
		boolean flag = false;

		if(open()){
			flag = true;
			try{
				String sql = "UPDATE TABLE_MULTIPLE_SIMS SET COLUMN_VALUES =?,CHILDNAME =? where  PARENT_SIM_NUMBER =?"
						+" AND CHILD_SIM_NUMBER =?";

				database.execSQL(sql, new Object[]{col_values, childName, parent_sim_number, child_sim_number});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Each entry is "child|mobile". A NULL column comes back from the cursor as null, and string
	 * concatenation turns it into the text "null".
	 */
	public ArrayList<String> getMultipleSIMs(String parent_sim_number){

		ArrayList<String> multiSIMs_array = new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select CHILD_SIM_NUMBER, MOBILE_NUMBER " +
						"from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(parent_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					multiSIMs_array.add(cursor.getString(0)+"|"+cursor.getString(1));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return multiSIMs_array;
	}
	/**
	 * Lists only the child numbers under the parent.
	 */
	public ArrayList<String> getMultipleMobNos(String parent_sim_number){

		ArrayList<String> multiSIMs_array = new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select CHILD_SIM_NUMBER " +
						"from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(parent_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					multiSIMs_array.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return multiSIMs_array;
	}

	/**
	 * Lists the CHILDNAME of each child row under the parent.
	 */
	public ArrayList<String> getMultipleChildNames(String parent_sim_number){

		ArrayList<String> multiSIMs_array = new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select CHILDNAME " +
						"from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(parent_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					multiSIMs_array.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return multiSIMs_array;
	}

	// get all the child numbers details
	public ArrayList<LinkedHashMap<String, String>> getAllChildMultipleMobNoRecords(String parent_sim_number){
		// One map per child row, in query order.
		ArrayList<LinkedHashMap<String, String>> multiSIMs_array = new ArrayList<LinkedHashMap<String, String>>();

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select COLUMN_NAMES,COLUMN_VALUES " +
						"from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(parent_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					LinkedHashMap<String,String> childRecords = new LinkedHashMap<String,String> ();

					// COLUMN_NAMES and COLUMN_VALUES are both "~"-separated and paired by index.
					// The values keep trailing empty strings, so names "A~B" with values "x~" give
					// "x" and "".
					String[] columnNames= cursor.getString(0).split("~");
					String[] data= cursor.getString(1).split("~", -1);
					int sizeOfEntireData = columnNames.length;

					// The loop is bounded by the names count. If there are fewer values, data[i]
					// throws ArrayIndexOutOfBoundsException, the current row's map is dropped, and
					// the rows collected so far are returned. For example, names "A~B~C" with
					// values "x~y" fail at i=2.
					for(int i=0;i<sizeOfEntireData;i++){
						childRecords.put(columnNames[i], data[i]);
					}

					multiSIMs_array.add(childRecords);

					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}


		close();
		return multiSIMs_array;
	}

	/**
	 * If several rows match, the last one read wins, and it is returned as "names|values". The
	 * result is "" when no row matches.
	 */
	public String getMultipleMobNoDetails(String parent_sim_number, String child_sim_number){
		String details = "";

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select COLUMN_NAMES,COLUMN_VALUES " +
						"from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ? AND " +
						"CHILD_SIM_NUMBER= ?", new String[]{String.valueOf(parent_sim_number), String.valueOf(child_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					details =cursor.getString(0) + "|" + cursor.getString(1);
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return details;
	}

	/**
	 * COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is valid. The
	 * result is 0 only when open() fails, and nothing here catches query errors.
	 */
	public int getMutipleChildNosCount(String parent_sim_number){
		int count = 0;
		Cursor cursor;

		if (open()) {
			cursor = database
					.rawQuery(
							"select COUNT(*) from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER =?",
							new String[]{String.valueOf(parent_sim_number)});
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}

		return count;
	}

	/**
	 * For each child of the parent, deletes that parent-child row and the child's entry in
	 * TABLE_SIM_NUMBERS. The deletes run while the select cursor is still being walked. The flag
	 * is true even when the parent has no children.
	 */
	public boolean deleteMultipleSIMs(String parent_sim_number){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				Cursor cursor  = database.rawQuery("select CHILD_SIM_NUMBER from TABLE_MULTIPLE_SIMS " +
						"where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(parent_sim_number)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					String temp = cursor.getString(0);

					String sql = "delete from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?"
							+" and CHILD_SIM_NUMBER = ?";
					database.execSQL(sql, new Object[]{parent_sim_number, temp});

					sql = "delete from TABLE_SIM_NUMBERS where SIM_NUMBER = ?";
					database.execSQL(sql, new Object[]{temp});

					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag= false;
			}
		}

		close();
		return flag;
	}
	/**
	 * Removes the parent's child rows in one statement and, unlike deleteMultipleSIMs, leaves
	 * TABLE_SIM_NUMBERS untouched.
	 */
	public boolean deleteMultipleSIMs1(String parent_sim_number){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?";
				database.execSQL(sql, new Object[]{parent_sim_number});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag= false;
			}
		}

		close();
		return flag;
	}
	public boolean deleteMultipleSIMRecord(String parent_sim_number,String sIM_number){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?"+
						" AND CHILD_SIM_NUMBER =  ?";
				database.execSQL(sql, new Object[]{parent_sim_number, sIM_number});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag= false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Matches on child name instead of child number, so every child row under the parent with that
	 * name is removed.
	 */
	public boolean deleteMultipleSIMRecordChildName(String parent_sim_number,String childName){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?"+
						" AND CHILDNAME =  ?";
				database.execSQL(sql, new Object[]{parent_sim_number, childName});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag= false;
			}
		}

		close();
		return flag;
	}

	/**
	 * Picks the distinct parents that have a row with CSV_UPLOADED = 'false', then lists all of
	 * that parent's child rows as "child|mobile". The child rows themselves are not filtered by
	 * upload state.
	 */
	public Hashtable<String, ArrayList<String>> getOfflineCsv(){
		Hashtable<String, ArrayList<String>> csvMap = new Hashtable<String, ArrayList<String>>();

		ArrayList<String> multiSIMs_array = new ArrayList<String>();

		if(open()){
			try{
				Cursor pSimcursor  = database.rawQuery("select distinct PARENT_SIM_NUMBER " +
						"from TABLE_MULTIPLE_SIMS where CSV_UPLOADED = 'false'", null);
				pSimcursor.moveToFirst();

				while(!pSimcursor.isAfterLast()){
					// A fresh list per parent keeps each map entry from sharing the same list.
					multiSIMs_array = new ArrayList<String>();

					Cursor cursor  = database.rawQuery("select CHILD_SIM_NUMBER, MOBILE_NUMBER from" +
							" TABLE_MULTIPLE_SIMS where PARENT_SIM_NUMBER = ?", new String[]{String.valueOf(pSimcursor.getString(0))});
					cursor.moveToFirst();
					while(!cursor.isAfterLast()){
						multiSIMs_array.add(cursor.getString(0)+"|"+cursor.getString(1));
						cursor.moveToNext();
					}

					cursor.close();
					csvMap.put(pSimcursor.getString(0), multiSIMs_array);
					pSimcursor.moveToNext();
				}
				pSimcursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return csvMap;
	}

	/**
	 * Returns 1 when no CUSTOMER_DATA row has that PROPERTY_NAME or the query fails.
	 */
	public Integer getCaf_version(String PROPERTY_NAME){
		int caf_version= 1;
		if(open()){
			try{
				String query = "select Caf_Version from CUSTOMER_DATA where PROPERTY_NAME = ?";
				Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(PROPERTY_NAME)});
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					caf_version = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return caf_version;
	}

	/**
	 * Returns "" when no row matches; the first matching row's USER_TYPE is used.
	 */
	public String  getCaf_UserType(String PROPERTY_NAME){
		String caf_usertype= "";
		if(open()){
			try{
				String query = "select USER_TYPE from CUSTOMER_DATA where PROPERTY_NAME = ?";
				Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(PROPERTY_NAME)});
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					caf_usertype= cursor.getString(0);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return caf_usertype;
	}

	/**
	 * Returns a live cursor over file path and checksum from CUSTOMER_DATA1, or null on failure,
	 * and leaves the helper open.
	 */
	public Cursor getCafDetails(String PROPERTY_NAME){
		Cursor cursor = null;

		if(open()){
			try{
				String query = "Select File_Path, CHECKSUM from CUSTOMER_DATA1 where PROPERTY_NAME=? order by ROWID";
				cursor = database
						.rawQuery(query, new String[]{String.valueOf(PROPERTY_NAME)});

			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		return cursor;
	}

	/**
	 * The new FORM_STATE is written as a quoted literal on every CUSTOMER_DATA1 row with that
	 * PROPERTY_NAME. Exceptions are not caught here.
	 */
	public void updateCustomerDataTable(String PROPERTY_NAME, int i) {
		if (open()) {
			String sql = "UPDATE CUSTOMER_DATA1 SET FORM_STATE ='" + i
					+ "' where  PROPERTY_NAME =?";
			database.execSQL(sql, new Object[]{PROPERTY_NAME});
		}
	}

	/**
	 * Reads Reprocessed from the first CUSTOMER_DATA row for the property name. With no row,
	 * getString on the empty cursor throws, and the finally block still closes the cursor and the
	 * helper before the exception leaves. "0" comes back only when open() fails.
	 */
	public String GetFormType(String SimNumber){

		String formType = "0";

		if(open()){
			Cursor mCursor = database.rawQuery("select Reprocessed from CUSTOMER_DATA where " +
					"PROPERTY_NAME=?", new String[]{String.valueOf(SimNumber)});
			try {
				mCursor.moveToFirst();
				formType=mCursor.getString(0);
			} finally {
				mCursor.close();
				close();
			}
		}
		return formType;
	}
// Upload Job queue

	public boolean Storedata_Service(String jobId,String parentSimNumber,String mobileNumber, String file_Path, int repro, int form_state, String checksum,
									 String user_Type, int caf_Version){
		// Mirrors Storedata into CUSTOMER_DATA1, with repro, form_state and caf_Version written as
		// literals and the rest bound. The mobile number is then registered through
		// storeUniqueKey, whose failure does not change the flag.
		boolean flag= false;

		if(open()){
			flag= true;

			try{
				String sql = "INSERT INTO CUSTOMER_DATA1 (JOB_ID,SIM_NUMBER,MOBILE_NUMBER, File_Path, " +
						"Reprocessed,FORM_STATE,CHECKSUM,USER_TYPE,Caf_Version) "
						+ "VALUES (?,?,?, ?, '"+repro+"','"+form_state+"',?,?," +
						" '"+caf_Version+"')";
				database.execSQL(sql, new Object[]{jobId, parentSimNumber, mobileNumber, file_Path, checksum, user_Type});
				storeUniqueKey(mobileNumber);
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}

			close();
		}
		return flag;
	}

	public boolean Storedata(String jobId,String parentSimNumber,String mobileNumber, String file_Path, int repro, int form_state, String checksum,
							 String user_Type, int caf_Version){
		// Same insert into CUSTOMER_DATA; unlike the service variant, it registers no number.
		boolean flag= false;

		if(open()){
			flag= true;

			try{
				String sql = "INSERT INTO CUSTOMER_DATA (JOB_ID,SIM_NUMBER,MOBILE_NUMBER, File_Path, " +
						"Reprocessed,FORM_STATE,CHECKSUM,USER_TYPE,Caf_Version) "
						+ "VALUES (?,?,?, ?, '"+repro+"','"+form_state+"',?,?," +
						" '"+caf_Version+"')";
				database.execSQL(sql, new Object[]{jobId, parentSimNumber, mobileNumber, file_Path, checksum, user_Type});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}

			close();
		}
		return flag;
	}

	public boolean storeImages_Service(String jobId,String parentSimNumber,String mobileNumber, String images){
		// Parses the same "|" and "~" five-field format as storeImages but writes to TABLE_IMAGES
		// with job, parent and mobile columns. It registers no number, and entries without five
		// fields are skipped.
		boolean flag= false;

		if(!images.equals("")){
			if(open()){
				flag= true;

				try{
					String[] allImages = images.split("\\|");
					for(String temp: allImages){
						String[] individualImage = temp.split("~");

						if(individualImage.length == 5){
							String sql = "INSERT INTO TABLE_IMAGES (JOB_ID,SIM_NUMBER,MOBILE_NUMBER,IMAGE_NAME, IMAGE_PATH," +
									" IMAGE_SIZE, CHECKSUM,  TYPE) "
									+ "VALUES (?,?, ?,?, ?, ?, ?, ?)";
							database.execSQL(sql, new Object[]{jobId, parentSimNumber, mobileNumber, individualImage[0],
									individualImage[1], individualImage[2], individualImage[3], individualImage[4]});
						}
					}
				}
				catch(Exception e){
					Log.e("ERROR", e.toString());
					flag = false;
				}
			}

			close();
		}
		return flag;
	}

	public boolean insertMultipleSIMs_Service(String jobId,String parent_sim_number,String child_sim_number, String colms_names,String col_values,String childName){
		// Same "~"-joined names and values layout as insertMultipleSIMs1, tagged with a job id.
		boolean flag = false;

		if(open()){
			flag = true;
			try{
				String sql = "INSERT INTO TABLE_MULTIPLE_SIMS (JOB_ID,PARENT_SIM_NUMBER, CHILD_SIM_NUMBER, " +
						"COLUMN_NAMES,COLUMN_VALUES,CHILDNAME) VALUES (?,?, ?, ?, ?, ?)";

				database.execSQL(sql, new Object[]{jobId, parent_sim_number, child_sim_number, colms_names, col_values, childName});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	public void InsertJob(String jID, String parentNo,String mr_no,int p_status,
						  String createdBy,String createDate,int retryCount,
						  String statusDesc, long previousTime,String caf_no) {

		// Status, retry count and previous time are joined in as quoted literals, and the other
		// seven values are bound in order. Errors propagate to the caller.
		if (open()) {
			String sql = "INSERT INTO JOB_TABLE(JOB_ID,PARENT_SIM_NUMBER,MOBILE_NUMBER,STATUS,USERNAME,"
					+ "CREATE_DATE,RETRYCOUNT,MESSAGE,PREVIOUS_TIME,CAF_NO)VALUES(?,?,?,'"
					+p_status
					+ "',?,?,'"
					+ retryCount
					+ "',?,'" + previousTime + "',?);";

			database.execSQL(sql, new Object[]{jID, parentNo, mr_no, createdBy, createDate, statusDesc, caf_no});
		}
	}

	public Cursor getJobs(int TYPE, int RETRY_VALUE) {
		// The two bracketed conditions share the same status exclusions, so a job is returned when
		// its status is not '4', '-1', '-2' or '6' and its retry count is 0 or at most
		// RETRY_VALUE. On success the open cursor goes straight back to the caller without
		// close(); on failure the helper is closed and null is returned.
		if (open()) {
			String selectQuery="";

			try {
				selectQuery  = "SELECT * FROM JOB_TABLE WHERE " +
						"(STATUS !='4' AND STATUS !='-1' AND STATUS !='-2' AND STATUS !='6' AND RETRYCOUNT = '0')" +
						" OR " +
						"(STATUS !='4' AND STATUS !='-1' AND STATUS !='-2' AND STATUS !='6' AND RETRYCOUNT <= "+RETRY_VALUE+")" +
						" ORDER BY CREATE_DATE";

				return database.rawQuery(selectQuery, null);
			} catch (Exception exp) {
				Log.e("ERROR", exp.toString());
			}
		}
		close();

		return null;
	}

	public void UpdateJobRetryCount(String jID, String SIm, int Count) {
		// Writes the count as a quoted literal on the row matching both job id and parent number.
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET RETRYCOUNT ='" + Count
					+ "' where JOB_ID = ? AND PARENT_SIM_NUMBER =?;";
			database.execSQL(sql, new Object[]{jID, SIm});
		}
	}
	/**
	 * Like the single-argument getCafDetails, but also matches JOB_ID; the cursor is left open for
	 * the caller.
	 */
	public Cursor getCafDetails(String JOB_ID,String PROPERTY_NAME){
		Cursor cursor = null;

		if(open()){
			try{
				String query = "Select File_Path, CHECKSUM from CUSTOMER_DATA1 where JOB_ID=? " +
						"AND PROPERTY_NAME=? order by ROWID";
				cursor = database
						.rawQuery(query, new String[]{String.valueOf(JOB_ID), String.valueOf(PROPERTY_NAME)});

			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		return cursor;
	}

	/**
	 * Reads the service image table for one job and number, in insertion order; the cursor is left
	 * open for the caller.
	 */
	public Cursor getImages_Service(String JobID,String SimNumber){


		Cursor cursor= null;
		if(open()){
			try{
				String query = "Select IMAGE_NAME, IMAGE_PATH, CHECKSUM from TABLE_IMAGES where JOB_ID=? AND SIM_NUMBER=? order by ROWID";
				cursor = database.rawQuery(query, new String[]{String.valueOf(JobID), String.valueOf(SimNumber)});

			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}


		return cursor;
	}

	public void UpdateJobTable(String jID, String simNumber,
							   int job_status, String err_msg) {
		// Each job update from here down matches on both JOB_ID and PARENT_SIM_NUMBER. The status
		// number is joined in as a quoted literal, and message text is bound.
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET STATUS ='" + job_status
					+ "',MESSAGE = ? where  JOB_ID =?"
					+ " AND PARENT_SIM_NUMBER =?;";

			database.execSQL(sql, new Object[]{err_msg, jID, simNumber});
		}
	}
	public void UpdateJobTable(String jID, String simNumber,
							   int job_status, String err_msg,int RetryCount) {
		// Same as the four-argument version, but also writes the retry count in one statement.
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET STATUS ='" + job_status
					+ "',MESSAGE = ?,RETRYCOUNT = '"+RetryCount+"' where  JOB_ID =?"
					+ " AND PARENT_SIM_NUMBER =?;";

			database.execSQL(sql, new Object[]{err_msg, jID, simNumber});
		}
	}
	public void UpdateJobTable_Status(String jID, String simNumber, int job_status ) {
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET STATUS ='" + job_status
					+ "' where  JOB_ID =?"
					+ " AND PARENT_SIM_NUMBER =?;";

			database.execSQL(sql, new Object[]{jID, simNumber});
		}
	}
	public void UpdateJobTable_Message(String jID, String simNumber, String err_msg ) {
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET MESSAGE =?"
					+ " where  JOB_ID =?"
					+ " AND PARENT_SIM_NUMBER =?;";

			database.execSQL(sql, new Object[]{err_msg, jID, simNumber});
		}
	}
	public void UpdateJobTable_Status_And_Message(String jID, String simNumber,
												  String err_msg, int job_status) {
		if (open()) {
			String sql = "UPDATE JOB_TABLE SET MESSAGE =?"
					+ ", STATUS = '" + job_status + "' where  JOB_ID =?"
					+ " AND PARENT_SIM_NUMBER =?;";

			database.execSQL(sql, new Object[]{err_msg, jID, simNumber});
		}
	}
	/**
	 * SQL DISTINCT applies to the full CREATE_DATE text, so several timestamps from one day
	 * survive it. Cutting each one to its first ten characters and passing the list through a
	 * HashSet leaves one entry per day. The days are then sorted newest first. Null is returned if
	 * open() fails.
	 */
	public ArrayList<String> getDates1() {
		ArrayList<String> list = null;

		Cursor cursor = null;
		if (open()) {
			cursor = database.rawQuery(
					"SELECT"
							+ " DISTINCT CREATE_DATE FROM JOB_TABLE where"
							+ " STATUS != '0' "
							+ "ORDER BY CREATE_DATE ", null);

			Log.d("Date", "" + cursor.getCount());
			if (cursor != null) {
				list = new ArrayList<String>();
				while (cursor.moveToNext()) {
					// A CREATE_DATE shorter than ten characters makes substring throw, and nothing
					// here catches it.
					list.add(cursor.getString(0).toString().substring(0, 10));
				}// end while
				cursor.close();
				HashSet<String> hs = new HashSet<String>();
				hs.addAll(list);
				list.clear();
				list.addAll(hs);

				sortDates(list);
			}
		}
		close();
		return list;
	}
	/**
	 * Sorts in place, newest first, because the comparator compares o2 against o1. Each string
	 * must parse as "dd-MM-yyyy"; a string that doesn't turns into an IllegalArgumentException
	 * thrown out of the sort.
	 */
	public void sortDates(List<String> dates) {
		Collections.sort(dates, new Comparator<String>() {

			// One formatter per sortDates call, shared by every comparison in that sort.
			DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

			@Override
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
	 * Each date from the list selects rows whose CREATE_DATE contains it (LIKE %date%), and its
	 * logs are sorted newest first. The LinkedHashMap keeps the caller's order of dates. A NULL
	 * column makes toString throw, and nothing here catches it.
	 */
	public Map<String, ArrayList<HashMap<String, String>>> getAllLogs1(
			List<String> dates) {

		Map<String, ArrayList<HashMap<String, String>>> accessLogs = new LinkedHashMap<String, ArrayList<HashMap<String, String>>>();
		if (open()) {
			for (String date : dates) {
				String query;
				query = "SELECT JOB_ID,PARENT_SIM_NUMBER,CREATE_DATE,MESSAGE,MOBILE_NUMBER,CAF_NO FROM JOB_TABLE WHERE STATUS != '0' "
						+ " AND CREATE_DATE LIKE ?";
				Cursor cursor = database.rawQuery(query, new String[]{"%" + date + "%"});
				ArrayList<HashMap<String, String>> logs = new ArrayList<HashMap<String, String>>();

				if (cursor != null) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("JOBID", cursor.getString(0).toString());
						map.put("SimNumber", cursor.getString(1).toString());
						map.put("Date", cursor.getString(2).toString());
						map.put("Message", cursor.getString(3).toString());
						map.put("MobileNo", cursor.getString(4).toString());
						map.put("Caf_No", cursor.getString(5).toString());
						logs.add(map);

						cursor.moveToNext();
					} // end while
					cursor.close();

					logs = setListOrderByDates(logs);
					accessLogs.put(date, logs);
				}

			}
		}
		close();
		return accessLogs;

	}

	/**
	 * Sorts the given list in place, newest first, by the "Date" entry parsed with time included,
	 * and returns the same list object. A missing or unparseable date raises
	 * IllegalArgumentException.
	 */
	protected ArrayList<HashMap<String, String>> setListOrderByDates(
			ArrayList<HashMap<String, String>> list) {

		Collections.sort(list, new Comparator<HashMap<String, String>>() {

			@Override
			public int compare(HashMap<String, String> m1,
							   HashMap<String, String> m2) {

				DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
						Locale.ENGLISH);
				try {
					return f.parse(m2.get("Date")).compareTo(
							f.parse(m1.get("Date")));
				} catch (ParseException e) {
					throw new IllegalArgumentException(e);
				}

			}
		});

		return list;

	}
	/**
	 * Uses the same branching as getAllSimNumbers1 but maps PROPERTY_NAME to JOB_ID in a HashMap.
	 * Row order is lost, and a repeated property name keeps the job id read last.
	 */
	public HashMap<String, String> getAllStoredData_Service(int repro_id,
															int userid) {
		HashMap<String, String> result = new HashMap<String, String>();

		if (open()) {
			try {
				Cursor cursor;

				if (userid >= 0) {
					cursor = database
							.rawQuery(
									"select PROPERTY_NAME,JOB_ID from CUSTOMER_DATA where REPROCESSED"
											+ " = " + Integer.toString(repro_id)
											+ " AND FORM_STATE ="
											+ Integer.toString(userid), null);
				} else {
					cursor = database
							.rawQuery(
									"select PROPERTY_NAME,JOB_ID from CUSTOMER_DATA where FORM_STATE ="
											+ Integer.toString(userid), null);
				}

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					result.put(cursor.getString(0), cursor.getString(1));
					cursor.moveToNext();

				}

				cursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;

	}
	public void updateCustomerDataTable_Service(String JobID,String PROPERTY_NAME, int i) {
		// Like updateCustomerDataTable, but limited to one job's row for that property.
		if (open()) {
			String sql = "UPDATE CUSTOMER_DATA1 SET FORM_STATE ='" + i
					+ "' where  JOB_ID =? AND PROPERTY_NAME =?";
			database.execSQL(sql, new Object[]{JobID, PROPERTY_NAME});
		}
	}
	/**
	 * Deletes the job's CUSTOMER_DATA1 rows, then every TABLE_IMAGES1 image stored under the
	 * property name, whatever job it belongs to.
	 */
	public boolean deleteData_Service(String jobId, String property_name){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from CUSTOMER_DATA1 where JOB_ID =? AND PROPERTY_NAME = ?";
				database.execSQL(sql, new Object[]{jobId, property_name});
				deleteAllImages1(property_name);
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}
	/**
	 * True only once the delete statement has run without an exception, even if it matched no row.
	 */
	public boolean delete_Job_TABLE(String jobId,String sim) {
		boolean result = false;
		if (open()) {
			try {
				database.execSQL("delete from JOB_TABLE where JOB_ID =?"
						+ " AND PARENT_SIM_NUMBER = ?", new Object[]{jobId, sim});
				result = true;
			} catch (Exception exp) {
				Log.e("ERROR", exp.toString());
			}
		}
		close();
		return result;
	}

	/**
	 * Resets retries on every job not in status '4', '-1', '-2', '-3' or '6'. That excluded set
	 * also holds '-3', which getJobs does not exclude.
	 */
	public void ResetRetryRecords() {
		if (open()) {
			try {
				database.execSQL("UPDATE JOB_TABLE SET RETRYCOUNT = 0 "
						+ "WHERE "
						+ "STATUS !='4' AND STATUS !='-1' AND STATUS !='-2' AND STATUS !='-3' AND STATUS !='6';");


			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}
	}
	/**
	 * Parent numbers of every job in status '4', in query order.
	 */
	public List<String> getAllUploadedNumbers() {
		List<String> uploadedList = new ArrayList<String>();

		if (open()) {
			Cursor mCursor;
			try {
				mCursor = database
						.rawQuery(
								"SELECT PARENT_SIM_NUMBER FROM JOB_TABLE where STATUS='4'",
								null);
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					uploadedList.add(mCursor.getString(0));
					mCursor.moveToNext();
				}
				mCursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}
		close();
		return uploadedList;
	}
	/**
	 * Same status '4' jobs, each returned as "parent|createDate".
	 */
	public List<String> getAllUploadedNumbers1() {
		List<String> uploadedList = new ArrayList<String>();

		if (open()) {
			Cursor mCursor;
			try {
				mCursor = database
						.rawQuery(
								"SELECT PARENT_SIM_NUMBER,CREATE_DATE FROM JOB_TABLE where STATUS='4'",
								null);
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					uploadedList.add(mCursor.getString(0)+"|"+mCursor.getString(1));
					mCursor.moveToNext();
				}
				mCursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}
		close();
		return uploadedList;
	}

	/**
	 * Jobs in status '1', each returned as "mobile_cafNo".
	 */
	public List<String> getAllUploadedSimNumbers() {
		List<String> simNumbers = new ArrayList<String>();

		if (open()) {
			Cursor mCursor;
			try {
				mCursor = database
						.rawQuery(
								"SELECT MOBILE_NUMBER,CAF_NO FROM JOB_TABLE where STATUS = '1'",
								null);
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					simNumbers.add(mCursor.getString(0) + "_"
							+ mCursor.getString(1));
					mCursor.moveToNext();
				}
				mCursor.close();

			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}
		close();
		return simNumbers;
	}
	/**
	 * Job ids of CUSTOMER_DATA rows with the given REPROCESSED value and FORM_STATE '0'.
	 */
	public List<String> getAllSavedForms(int repro_id) {
		List<String> result = new ArrayList<String>();

		if (open()) {
			try {
				Cursor cursor = database.rawQuery("select JOB_ID from CUSTOMER_DATA where REPROCESSED" +
						"" + " = " + Integer.toString(repro_id) +
						" AND FORM_STATE = '0'", null);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}

	public LinkedHashMap<String,String> getAllSavedForms1(int repro_id) {
		List<String> result = new ArrayList<String>();
		// The key is "mobile_userType" and the value is the job id. A repeated key keeps its first
		// position but takes the job id read last.
		LinkedHashMap<String,String> res=new LinkedHashMap<>();
		if (open()) {
			try {
				Cursor cursor = database.rawQuery("select JOB_ID , MOBILE_NUMBER , USER_TYPE from " +
						"CUSTOMER_DATA where REPROCESSED" +
						"" + " = " + Integer.toString(repro_id) +
						" AND FORM_STATE = '0'", null);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					res.put(cursor.getString(1)+"_"+cursor.getString(2),cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return res;
	}

	/**
	 * Returns "sim|mobile" from the last CUSTOMER_DATA row with that job id and FORM_STATE '0', or
	 * "" when none matches.
	 */
	public String getMob_SIM_NO(String JOB_ID){
		String details = "";

		if(open()){
			try{
				Cursor cursor  = database.rawQuery("select SIM_NUMBER,MOBILE_NUMBER " +
						"from CUSTOMER_DATA where JOB_ID = ? AND FORM_STATE = '0'", new String[]{String.valueOf(JOB_ID)});

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					details =cursor.getString(0) + "|" + cursor.getString(1);
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return details;
	}
	/**
	 * Only reads: returns the distinct job ids whose FORM_STATE is not '1', and deletes nothing
	 * itself.
	 */
	public List<String> CleanData(){
		List<String> result = new ArrayList<String>();

		if(open()){
			try{
				Cursor cursor = database.rawQuery("select DISTINCT JOB_ID from CUSTOMER_DATA where " +
						"FORM_STATE !='1'", null);

				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					result.add(cursor.getString(0));
					cursor.moveToNext();
				}

				cursor.close();
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
			}
		}

		close();
		return result;
	}
	/**
	 * Removes only rows of that user type whose Reprocessed value is '1'.
	 */
	public boolean delete_from_Customer_Data(String user_type){
		boolean flag= false;

		if(open()){
			flag= true;
			try{
				String sql = "delete from CUSTOMER_DATA where USER_TYPE = ? AND Reprocessed = '1'";
				database.execSQL(sql, new Object[]{user_type});
			}
			catch(Exception e){
				Log.e("ERROR", e.toString());
				flag = false;
			}
		}

		close();
		return flag;
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without throwing.
	 * A thrown exception, or a failed open(), yields 0.
	 */
	public long InsertintoBIO_INFOTable(String SerialNo, String UDC,String device_name,String  Datetime) {
		long inserted=0;

		if(open()) {
			try {
				ContentValues contentValues = new ContentValues();

				contentValues.put("DEVICE_SNO", SerialNo);
				contentValues.put("DEVICE_UDC", UDC);
				contentValues.put("DEVICE_NAME", device_name);
				contentValues.put("DATETIME", Datetime);

				inserted= database.insert("BIO_INFO", null, contentValues);

			}catch(Exception e){
				inserted=0;
			}
		}
		close();
		return inserted;
	}

	/**
	 * Returns the DEVICE_UDC of the first row with that serial number. The finally block closes
	 * the cursor and the helper even on the early return. "0" is returned when there is no row or
	 * open() fails.
	 */
	public String GetBIO_INFO(String sno) {

		if(open()) {

			Cursor cursor = database.rawQuery("SELECT "
					+ "DEVICE_UDC FROM BIO_INFO where DEVICE_SNO = ?;", new String[]{String.valueOf(sno)});

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
					close();
				}
			}
		}
		close();
		return "0";
	}

}
