// Stand-in for FFmpegAndroid's FFmpegCommandAlreadyRunningException
// (com.github.hiteshsondhi88.libffmpeg): a small working replacement written from the app's calls.
// FFmpeg.execute throws it while a command is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
