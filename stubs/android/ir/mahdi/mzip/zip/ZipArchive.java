// Stand-in for the zip library's ZipArchive (ir.mahdi.mzip.zip): a small working replacement
// written from the app's calls. It hands on to zip4j to extract every entry under destDir.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.IOException;

import net.lingala.zip4j.ZipFile;

public class ZipArchive {

    /** Extracts zipPath into destDir; an empty or null password means none. Failures are logged. */
    public static void unzip(String zipPath, String destDir, String password) {
        char[] secret = password == null || password.isEmpty() ? null : password.toCharArray();
        try (ZipFile zipFile = new ZipFile(zipPath, secret)) {
            zipFile.extractAll(destDir);
        } catch (IOException e) {
            Log.e("ZipArchive", "unzip failed: " + zipPath, e);
        }
    }
}
