/*
 * Keeps two append-only text logs under a data directory: an audit log, and a daily log in a
 * DailyLogs subfolder. Each writeLog call writes one record to both. The constructor must run
 * first, because it creates or size-trims each file and stores the File objects in static fields
 * that writeLog checks before appending. Each record is one line of
 * time~stage~account~request~response. Before the audit write, any request or response packet that
 * contains the configured onboarding or settings URL is shortened by maskUrl.
 */
package aadhaar;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditLogger {

    /**
     * These fields are static, so a later constructor call replaces the files that every writeLog
     * call uses.
     */
    private static FileWriter auditWriter;
    private static FileWriter dailyWriter;
    private static File auditFile;
    private static File dailyLogFile;

    public AuditLogger(Context context, String dataDir) {
        try {
            auditFile = new File(dataDir, "AuditLog.txt");
            if (!auditFile.exists()) {
                auditFile.createNewFile();
            } else {
                // Files are reset by size, not age. A 600,000-byte file is about 586 KB, which is
                // over 500, so it is deleted and recreated empty.
                double kb = (double) auditFile.length() / 1024D;
                if (kb > 500D) {
                    auditFile.delete();
                    auditFile.createNewFile();
                }
            }
            // The file is opened for append and closed at once, which only checks that it opens;
            // writeLog opens its own writer for each record.
            auditWriter = new FileWriter(auditFile, true);
            auditWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            File daily = new File(dataDir + "/DailyLogs");
            if (!daily.exists()) daily.mkdirs();
            dailyLogFile = new File(daily, "MobileLog.txt");
            if (!dailyLogFile.exists()) {
                dailyLogFile.createNewFile();
            } else {
                double kb = (double) dailyLogFile.length() / 1024D;
                // The daily log has a lower cap, 100 KB, and is reset the same way.
                if (kb > 100D) {
                    dailyLogFile.delete();
                    dailyLogFile.createNewFile();
                }
            }
            dailyWriter = new FileWriter(dailyLogFile, true);
            dailyWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void writeLog(String stage, String accountName, String requestPacket, String responsePacket) {

        Date dateTime = new Date();
        // A new formatter is built on each call: day first, 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String time = dateFormat.format(dateTime);

        if (auditFile != null && auditFile.exists()) {

            BufferedWriter writer = null;
            try {
                auditWriter = new FileWriter(auditFile, true);
                writer = new BufferedWriter(auditWriter);

                try {
                    // A failure during masking is caught here so the record is still written, with
                    // each packet as it stood when the failure happened.
                    SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                    // Each of the four checks can reassign a packet, and the masked values carry
                    // into the daily log write below.
                    if (requestPacket.contains(settings.getString("OnboardURL"))) {
                        requestPacket = maskUrl(requestPacket);
                    }

                    if (requestPacket.contains(settings.getString("SettingURL"))) {
                        requestPacket = maskUrl(requestPacket);
                    }
                    if (responsePacket.contains(settings.getString("OnboardURL"))) {
                        responsePacket = maskUrl(responsePacket);
                    }

                    if (responsePacket.contains(settings.getString("SettingURL"))) {
                        responsePacket = maskUrl(responsePacket);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                writer.write(time + "~" + stage + "~" + accountName + "~" + requestPacket + "~" + responsePacket);
                writer.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The daily log gets the same line. Masking happens only in the audit branch, so when the
        // audit file is missing, packets reach this log unmasked.
        if (dailyLogFile != null && dailyLogFile.exists()) {

            BufferedWriter writer = null;
            try {
                dailyWriter = new FileWriter(dailyLogFile, true);
                writer = new BufferedWriter(dailyWriter);

                writer.write(time + "~" + stage + "~" + accountName + "~" + requestPacket + "~" + responsePacket);
                writer.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Keeps only the text from the last '.' onward, after a label chosen by which URL form the
     * text contains; for example "a.b/c.json" gives "IP URL..:.json". Text with no '.' makes
     * substring(-1) throw.
     */
    public static String maskUrl(String url) {
        String string = "";
        if (url.contains("https://portal.example")) {
            string = "SA URL..:" + url.substring(url.lastIndexOf("."));
        } else {
            string = "IP URL..:" + url.substring(url.lastIndexOf("."));
        }
        return string;
    }
}
