/*
 * Packs the files of one folder into a flat zip archive written beside it, at the folder path plus
 * ".zip". compressImages runs the image pass and zipTextFiles runs the text pass, and each returns
 * 0 on success and 1 after printing any exception. Both passes write to the same archive path, so
 * running one after the other replaces the first archive instead of adding to it. Files are chosen
 * by a substring test on their path, not by a parsed extension.
 */
package aadhaar;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DirectoryChecker {

    private final File folder;
    /**
     * Also the base of the archive name: a folder path of "/x/123" gives "/x/123.zip".
     */
    private final String folderPath;

    public DirectoryChecker(String path) {
        folderPath = path;
        folder = new File(path);
    }



    /**
     * A folder that was never made (no images taken) is made here and gives an empty archive.
     * folder.list() returns null if the path is still not a directory, which makes the loop throw.
     * Entries are flat and named by file name only.
     */
    private void zipImages() throws IOException {
        // create byte buffer
        byte[] buffer = new byte[2048];
        folder.mkdirs();
        FileOutputStream fos = new FileOutputStream(folderPath + ".zip");
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
        String[] filearray = folder.list();

        // Each bare name is rewritten in place into a full path; the entry name is later cut back
        // out of it after the last '/'.
        for (int i = 0; i < filearray.length; i++) {
            filearray[i] = folderPath + "/" + filearray[i];
            AuditLogger.writeLog("Compress", "ZipforFolder", "", filearray[i] + "");
        }

        for (int i = 0; i < filearray.length; i++) {
            Log.v("Compress", "Adding: " + filearray[i]);

            // The match is made anywhere in the full path built above, not only at its end, so a
            // file named "scan.png.bak" is also packed.
            if (filearray[i].contains("jpeg") || filearray[i].contains("png") || filearray[i].contains("pdf")) {

                FileInputStream fi = new FileInputStream(filearray[i]);
                BufferedInputStream origin = new BufferedInputStream(fi, 2048);

                String filenameFROMFOLDER = filearray[i].substring(filearray[i].lastIndexOf("/") + 1);

                ZipEntry entry = new ZipEntry(filenameFROMFOLDER);
                AuditLogger.writeLog("Compress", "ZipforFolder", "Entry naame :  ", entry.getName() + "");

                zos.putNextEntry(entry);

                int count;

                // Copies in chunks of up to 2048 bytes; count can be smaller on the last chunk,
                // and read returns -1 at the end of the file.
                while ((count = origin.read(buffer, 0, 2048)) != -1) {
                    zos.write(buffer, 0, count);
                }
                origin.close();
            }
        }
        // Closing the zip stream writes the archive's central directory, and without it the file
        // would not open as a zip.
        zos.close();
    }

    public int zipTextFiles() {
        try {
            byte[] buffer = new byte[2048];
            FileOutputStream fos = new FileOutputStream(folderPath + ".zip");
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            // Unlike zipImages, this pass does not create the folder first. If the folder is
            // missing, list() gives null, the loop throws, and the method returns 1.
            String[] filearray = folder.list();
            for (int i = 0; i < filearray.length; i++) {
                filearray[i] = folderPath + "/" + filearray[i];
            }
            for (int i = 0; i < filearray.length; i++) {
                Log.v("Compress", "Adding: " + filearray[i]);

                // Any path containing "txt" is packed, by the same substring rule the image pass
                // uses.
                if (filearray[i].contains("txt")) {

                    FileInputStream fi = new FileInputStream(filearray[i]);

                    BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                    String filenameFROMFOLDER = filearray[i].substring(filearray[i].lastIndexOf("/") + 1);
                    ZipEntry entry = new ZipEntry(filenameFROMFOLDER);
                    zos.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(buffer, 0, 2048)) != -1) {
                        zos.write(buffer, 0, count);
                    }
                    origin.close();

                }


            }

            zos.close();

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns 0 on success and 1 when zipping fails.
     */
    public int compressImages() {

        try {
            zipImages();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }

        return 0;
    }


}
