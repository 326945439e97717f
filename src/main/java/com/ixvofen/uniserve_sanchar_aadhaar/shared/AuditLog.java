/*
 * Appends timestamped, tilde-separated lines to two text files: AuditLog.txt in the given storage
 * folder and MobileLog.txt in its DailyLogs subfolder. The constructor stores both files in static
 * fields shared by all callers, creating them or emptying them once they pass a size limit.
 * AuditLogWriter then reopens each file in append mode on every call. A file gets lines only if it
 * exists, so nothing is written before a constructor has run. Request and response text holding a
 * stored service address is shortened by getReplacedString before writing.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditLog {

    private static File auditLogFile;
    private static FileWriter fileWriter;

    private static File dailyLogFile;
    private static FileWriter dailyFileWriter;

    @SuppressLint("LongLogTag")
    public AuditLog(Context context, String exrnalStoragePath) {
        try {
            String append_filname = "AuditLog.txt";

            auditLogFile = new File(exrnalStoragePath, append_filname);
            if (!auditLogFile.exists()) {
                auditLogFile.createNewFile();
            } else {
                // A file over 500 KB is deleted and recreated empty; for example, 600,000 bytes is
                // about 586 KB and is cleared, while smaller files keep growing.
                double bytes = auditLogFile.length();
                double kb = bytes / 1024;

                if (kb > 500) { // Get Log file more than specified size, then
                    // clear and create new one
                    auditLogFile.delete();
                    auditLogFile.createNewFile();
                }
            }
            // Opening and closing in append mode only confirms that the file can be opened; each
            // log call opens its own writer.
            fileWriter = new FileWriter(auditLogFile, true);
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File dailyLogDir = new File(exrnalStoragePath + "/DailyLogs");

            if (!dailyLogDir.exists()) {
                dailyLogDir.mkdirs();
            }
            String filename = "MobileLog.txt";

            dailyLogFile = new File(dailyLogDir, filename);
            if (!dailyLogFile.exists()) {
                dailyLogFile.createNewFile();
            } else {
                double bytes = dailyLogFile.length();
                double kb = bytes / 1024;

                // The daily file is cleared past 100 KB instead.
                if (kb > 100) { // Get Log file more than specified size, then
                    // clear and create new one
                    dailyLogFile.delete();
                    dailyLogFile.createNewFile();
                }
            }
            dailyFileWriter = new FileWriter(dailyLogFile, true);
            dailyFileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line reads date~page~content~str~Res and goes to each file that exists; a write failure
     * on one file does not stop the other. str and Res are masked when they contain the OnboardURL
     * or SettingURL setting, read through an AppSettings built on ObjectAssetManager's context. If
     * masking throws, any text not yet masked is written as it was passed.
     */
    @SuppressLint("LongLogTag")
    public static void AuditLogWriter(String page, String content, String str,
                                      String Res) {

        Date date = new Date();
        // HH is the 24-hour field, so 01:00 and 13:00 print apart.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        String printDate = sdf.format(date);
        if (auditLogFile != null && auditLogFile.exists()) {
            BufferedWriter auditWriter = null;

            try {
                fileWriter = new FileWriter(auditLogFile, true);
                auditWriter = new BufferedWriter(fileWriter);
                try {
                    AppSettings setting = new AppSettings(ObjectAssetManager.getContext());

                    if (str.contains(setting.getAppSetting("OnboardURL"))) {
                        str = getReplacedString(str);
                    }

                    if (str.contains(setting.getAppSetting("SettingURL"))) {
                        str = getReplacedString(str);
                    }

                    if (Res.contains(setting.getAppSetting("OnboardURL"))) {
                        Res = getReplacedString(Res);
                    }
                    if (Res.contains(setting.getAppSetting("SettingURL"))) {
                        Res = getReplacedString(Res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                auditWriter.write(printDate + "~" + page + "~" + content + "~"
                        + str + "~" + Res);
                auditWriter.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (auditWriter != null)
                        auditWriter.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        if (dailyLogFile != null && dailyLogFile.exists()) {
            BufferedWriter dailyWriter = null;

            try {
                dailyFileWriter = new FileWriter(dailyLogFile, true);

                dailyWriter = new BufferedWriter(dailyFileWriter);
                dailyWriter.write(printDate + "~" + page + "~" + content + "~"
                        + str + "~" + Res);
                dailyWriter.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dailyWriter != null)
                        dailyWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the text with a label plus everything from its last dot: "SA URL..:" when it
     * contains the fixed portal prefix, and "IP URL..:" otherwise. For "svc/login.do?id=7" the
     * result is "IP URL..:.do?id=7". Text without a dot makes substring(-1) throw, which
     * AuditLogWriter catches.
     */
    public static String getReplacedString(String str) {
        String print_ur;

        if (str.contains("https://kyc-portal.example")) {
            print_ur = "SA URL..:";
        } else {
            print_ur = "IP URL..:";
        }

        int index = str.lastIndexOf(".");
        str = str.substring(index);
        str = print_ur + str;
        return str;
    }

}
