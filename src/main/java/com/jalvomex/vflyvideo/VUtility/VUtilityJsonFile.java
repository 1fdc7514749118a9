/*
 * Reads a whole text file with the platform default charset and returns its lines joined together.
 * Any failure, including a missing file, returns an empty string instead of throwing.
 */
package com.jalvomex.vflyvideo.VUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class VUtilityJsonFile {
    public static String readJsonFile(String path) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators and none are added back, so a file with the
                // lines "{" and "}" reads as "{}".
                sb.append(readLine);
            }
            fileInputStream.close();
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
