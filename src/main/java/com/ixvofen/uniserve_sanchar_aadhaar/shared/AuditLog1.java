/*
 * Keeps two append-only text logs under a given directory, AuditLog.txt and
 * DailyLogs/MobileLog.txt. The constructor must run first: it fills the shared static File fields
 * and creates each file, deleting and recreating one once it passes its size limit. AuditLogWriter
 * then appends the same timestamped, tilde-separated line to each file that exists. Until the
 * constructor has run, the static fields are null and nothing is written. Errors are printed,
 * never thrown to the caller.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditLog1 {

	private static File auditLogFile;
	private static FileWriter fileWriter;

	private static File dailyLogFile;
	private static FileWriter dailyFileWriter;

	public AuditLog1(Context context, String filesPathString) {
		try {
			auditLogFile = new File(filesPathString, "AuditLog.txt");
			if (!auditLogFile.exists()) {
				auditLogFile.createNewFile();
			} else {
				// Bytes become kilobytes, so 310,272 bytes gives 303.0 KB, which is over 300, and
				// the file is emptied by deleting and recreating it.
				double logSize = auditLogFile.length() / 1024.0; // Convert
																	// bytes to
																	// Kb
				if (logSize > 300) // 300 - size in KBs
				{
					auditLogFile.delete();
					auditLogFile.createNewFile();
				}
			}
			// The writer is closed at once; AuditLogWriter opens its own append-mode writer for
			// each entry, so nothing stays open between calls.
			fileWriter = new FileWriter(auditLogFile, true);
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A separate try block lets the daily log still be set up when the audit log step fails.
		try {

			File logDir = new File(filesPathString + "/DailyLogs");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			dailyLogFile = new File(logDir, "MobileLog.txt");

			if (!dailyLogFile.exists()) {
				dailyLogFile.createNewFile();
			} else {
				// The daily log has a lower limit: 102,500 bytes gives about 100.1 KB, which is
				// over 100, so it is recreated empty.
				double logSize = dailyLogFile.length() / 1024.0; // Convert
																	// bytes to
																	// Kb
				if (logSize > 100) // 100 - size in KBs
				{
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
	 * Writes one line such as "05/03/2024 14:07:09~Action~Msgtype~Status~EntryDesc" to each log;
	 * null arguments appear as "null". The two files are written independently, so one can fail
	 * while the other succeeds.
	 */
	public static void AuditLogWriter(String Action, String Msgtype,
			String Status, String EntryDesc) {

		Date date = new Date();

		SimpleDateFormat simpleDataForMat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss");

		String timeStamp = simpleDataForMat.format(date);

		BufferedWriter bufferedWriter = null;
		// Null when the constructor never ran; a file deleted after setup is not recreated here,
		// so that log is skipped.
		if (auditLogFile != null && auditLogFile.exists()) {
			try {
				fileWriter = new FileWriter(auditLogFile, true);
				bufferedWriter = new BufferedWriter(fileWriter);
				bufferedWriter
						.write(timeStamp + "~" + Action + "~" + Msgtype + "~"
								+ Status + "~" + EntryDesc);
				bufferedWriter.newLine();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedWriter != null)
					try {
						// Closing the BufferedWriter flushes the line and also closes the
						// FileWriter under it.
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		// Cleared so the daily log's finally block closes only a writer opened for the daily log,
		// not the audit one again.
		bufferedWriter = null;

		if (dailyLogFile != null && dailyLogFile.exists()) {
			try {
				dailyFileWriter = new FileWriter(dailyLogFile, true);
				bufferedWriter = new BufferedWriter(dailyFileWriter);
				bufferedWriter
						.write(timeStamp + "~" + Action + "~" + Msgtype + "~"
								+ Status + "~" + EntryDesc);
				bufferedWriter.newLine();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufferedWriter != null)
					try {
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

}
