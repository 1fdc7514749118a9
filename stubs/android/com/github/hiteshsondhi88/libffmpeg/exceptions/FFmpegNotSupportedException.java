// Stand-in for FFmpegAndroid's FFmpegNotSupportedException (com.github.hiteshsondhi88.libffmpeg):
// a small working replacement written from the app's calls. The stand-in FFmpeg never throws it.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
