/*
 * Returns the path of the external media directory whose name contains the app's package name,
 * printing each candidate's name as it searches.
 */
package aadhaar;

import android.content.Context;

import java.io.File;

public class MediaDirFinder {
    public String findExternalMediaPath(Context c){
        File[] filePaths = c.getExternalMediaDirs();
        for(int i=0; i<filePaths.length; i++){
            System.out.println("FILEPATH: " + filePaths[i].getName());
            if(filePaths[i].getName().contains(c.getPackageName())){
                return filePaths[i].getAbsolutePath();
            }
        }
        // Reached when no entry's name contains the package name, including when the array is
        // empty.
        return null;
    }
    public File getExternalMediaDir(Context c){
        return new File(findExternalMediaPath(c));
    }
}
