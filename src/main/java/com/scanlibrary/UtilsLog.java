/*
 * Keeps two plain-text logs under a caller-given directory: an audit log, and a mobile log in a
 * DailyLogs subfolder. Each call to the static writer appends the same timestamped line to both.
 * The constructor must run first, because it sets the static file references the writer reads. It
 * also empties a file by deleting and recreating it once the file passes its size limit. Errors
 * are printed and never reach the caller.
 */
package com.scanlibrary;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsLog {

    /**
     * Shared by every instance; each constructor call replaces these references.
     */
    private static File auditLogFile;
    private static File dailyLogFile;

    private static FileWriter fileWriter;
    private static FileWriter dailyFileWriter;

    public UtilsLog(Context ctx, String LogPath) {
        try {
            auditLogFile = new File(LogPath, "AuditLog.txt");
            if (!auditLogFile.exists()) {
                auditLogFile.createNewFile();
            } else {
                // Size is checked only here, at construction, so a file can grow past its limit
                // between constructions. Example: 310000 bytes is about 302.7 KB, which is over
                // 300, so the audit log is recreated empty.
                double fileSizeBytes = auditLogFile.length();
                double fileSizeKB = fileSizeBytes / 1024;
                if (fileSizeKB > 300) {
                    auditLogFile.delete();
                    auditLogFile.createNewFile();
                }
            }
            // Opens in append mode and closes at once, so existing lines are kept; a failure here
            // is only printed.
            fileWriter = new FileWriter(auditLogFile, true);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

//create daily mobile log file
        try {
            File path = new File(LogPath + "/DailyLogs");
            if(!path.exists()) {
                path.mkdirs();
            }
            dailyLogFile = new File(path, "MobileLog.txt");
            if (!dailyLogFile.exists()) {
                dailyLogFile.createNewFile();
            } else {
                double fileSizeBytes = dailyLogFile.length();
                double fileSizeKB = fileSizeBytes / 1024;

                // The daily log's limit is 100 KB, a third of the audit log's limit.
                if (fileSizeKB > 100) {
                    dailyLogFile.delete();
                    dailyLogFile.createNewFile();
                }
            }
            dailyFileWriter = new FileWriter(dailyLogFile, true);
            dailyFileWriter.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void AuditLogWriter(String action, String field,
                                      String logDetail, String location) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        String currentDate = simpleDateFormat.format(date);


        // If the constructor never ran or the file has since been removed, this file is skipped. A
        // failure here does not stop the daily log from being written below.
        if (auditLogFile != null) {
            if (auditLogFile.exists()) {
                BufferedWriter bufferedWriter = null;
                try {
                    fileWriter = new FileWriter(auditLogFile, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // Fields are joined with "~" in the order date, action, field, detail,
                    // location. A null argument is written as the text "null".
                    bufferedWriter.write(currentDate + "~" + action + "~" + field
                            + "~" + logDetail + "~" + location);
                    bufferedWriter.newLine();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedWriter != null) {
                            // Closing the buffered writer flushes the line and also closes the
                            // FileWriter beneath it.
                            bufferedWriter.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        //write in daily log
        if (dailyLogFile != null) {
            if (dailyLogFile.exists()) {
                BufferedWriter dailyBufferedWriter = null;
                try {
                    dailyFileWriter = new FileWriter(dailyLogFile, true);
                    dailyBufferedWriter = new BufferedWriter(dailyFileWriter);
                    dailyBufferedWriter.write(currentDate + "~" + action + "~" + field
                            + "~" + logDetail + "~" + location);
                    dailyBufferedWriter.newLine();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (dailyBufferedWriter != null) {
                            dailyBufferedWriter.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        }

    }
}
