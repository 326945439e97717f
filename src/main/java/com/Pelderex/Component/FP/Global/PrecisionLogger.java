/*
 * When isEnabled is 1, appends a line of the current time and the given text to a per-day file,
 * named with the yyyy-MMM-dd pattern, under a fixed folder on external storage.
 */
package com.Pelderex.Component.FP.Global;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrecisionLogger{		
	public static int Write(String DataToBeWrite,int isEnabled){
		try{
		   
		   Calendar cal = Calendar.getInstance();
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
		   	  String fdate=sdf.format(cal.getTime());
			
				// The folder is created even when logging is disabled; mkdir creates only this
				// last directory level.
				File folder = new File("/sdcard/PrecisionBiometricSDK");
			    if (!folder.exists()) {
			        folder.mkdir();
			    }
			        if(isEnabled==1){
			        	  File file = new File("/sdcard/PrecisionBiometricSDK/"+fdate.toString() + ".txt");
			        	  if (!file.exists()) {
				        	  file.createNewFile();
				        	  }
				        	Date today = new Date();
				        	 
				        	FileWriter fstream = new FileWriter(file,true);
				        	BufferedWriter out = new BufferedWriter(fstream);
				        	try{
				        	out.write(today.toString());
							out.write(":");
				        	out.write(DataToBeWrite);
							out.newLine();
				        	}finally{
				        	out.close();
				        	}
				        }
		
		   
		}catch(Exception cause){
		}
		// Any exception, such as storage being unavailable, is swallowed, so the result is always
		// 0 and gives no sign of failure.
		return 0;
	}
	
}
