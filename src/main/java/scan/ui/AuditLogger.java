/*
 * Appends tilde-separated, timestamped lines to AuditLog.txt and DailyLogs/MobileLog.txt under a
 * root folder. The constructor creates the folder and files, empties any file over its size limit
 * and stores both files in static fields. The static writeLog then appends the same line to each
 * stored file that still exists, so it writes nothing until a constructor has run. I/O errors are
 * printed and swallowed, so neither call throws.
 */
package scan.ui;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditLogger {
    /**
     * Static, so writeLog and every instance share the files set by the last constructor.
     */
    private static File dailyFile;
    private static File auditFile;
    private static FileWriter dailyWriter=null;
    private static FileWriter auditWriter=null;

    public AuditLogger(Context context, String rootDir) {
        try {
            auditFile = new File(rootDir, "AuditLog.txt");
            if (!auditFile.exists()) {
                auditFile.createNewFile();
            } else {
                // The file is deleted and recreated empty once it is over 300 KB: 307,200 bytes is
                // exactly 300.0 and is kept, while 307,201 bytes is emptied.
                double fileSizeInKB = auditFile.length() / 1024.0;
                if(fileSizeInKB > (300.0)) { // 300KB
                    auditFile.delete();
                    auditFile.createNewFile();
                }
            }
            // Opening and at once closing the writer only checks that the file opens for append,
            // because writeLog opens its own writer on each call.
            auditWriter = new FileWriter(auditFile, true);
            auditWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File dailyDir = new File(rootDir + "/DailyLogs");
            if (!dailyDir.exists())
                dailyDir.mkdirs();

            dailyFile = new File(dailyDir, "MobileLog.txt");
            if (!dailyFile.exists()) {
                dailyFile.createNewFile();
            } else {
                double fileSizeInKB = dailyFile.length() / 1024.0;
                // Same rule with a lower limit: over 102,400 bytes the daily file starts empty.
                if(fileSizeInKB > (100.0)) { // 100KB
                    dailyFile.delete();
                    dailyFile.createNewFile();
                }
            }
            dailyWriter = new FileWriter(dailyFile, true);
            dailyWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line is "dd/MM/yyyy HH:mm:ss~cls~fun~msg~val". HH is the 24-hour clock, with no AM/PM
     * field, and a value containing ~ shifts the fields for anyone splitting the line.
     */
    public static void writeLog(String cls, String fun, String msg, String val) {
        Date d1 = new Date();
        // Each call creates its own formatter, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String datestr = dateFormatter.format(d1);
        // Skipped when no constructor has set the file or the file has been removed since.
        if(auditFile != null && auditFile.exists()) {
            BufferedWriter bufferedWriter = null;
            try {
                // A new append-mode writer per call keeps nothing open between calls; closing the
                // BufferedWriter in finally flushes and closes it.
                auditWriter = new FileWriter(auditFile, true);
                bufferedWriter = new BufferedWriter(auditWriter);
                bufferedWriter.write(datestr + "~" + cls + "~" + fun + "~" + msg + "~" + val);
                bufferedWriter.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // The identical line goes to the daily file on its own, so a failure on the audit file
        // does not stop this write.
        if(dailyFile != null && dailyFile.exists()) {
            BufferedWriter bufferedWriter = null;
            try {
                dailyWriter = new FileWriter(dailyFile, true);
                bufferedWriter = new BufferedWriter(dailyWriter);
                bufferedWriter.write(datestr + "~" + cls + "~" + fun + "~" + msg + "~" + val);
                bufferedWriter.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
