// Stand-in for FFmpegAndroid's FFmpeg (com.github.hiteshsondhi88.libffmpeg): a small working
// replacement written from the app's calls. It hands on to the host's `ffmpeg` (found on PATH):
// execute runs `ffmpeg` with exactly the given arguments on a background thread, stdin closed,
// and reports every output line (split on \r and \n) and the result on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg as a host process rather than as a bundled binary. The library's loadBinary installs
 * a binary built for the device's CPU, throws FFmpegNotSupportedException on an unsupported CPU
 * and also calls onStart and onFinish on its handler. loadBinary here only runs ffmpeg -version,
 * throws nothing and reports just onSuccess or onFailure.
 */
public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;
    private Process process;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports onSuccess when `ffmpeg -version` runs and exits 0, onFailure otherwise. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    Process p = start(new String[]{"-version"});
                    readLines(p, null, new StringBuilder());
                    ok = p.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    ok = false;
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess();
                        } else {
                            handler.onFailure();
                        }
                    }
                });
            }
        }, "ffmpeg-load").start();
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
            }
            running = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process p = start(cmd);
                    synchronized (FFmpeg.this) {
                        process = p;
                    }
                    readLines(p, handler, output);
                    success = p.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                    success = false;
                }
                synchronized (FFmpeg.this) {
                    process = null;
                    running = false;
                }
                final boolean ok = success;
                final String result = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg-execute").start();
    }

    /** Ends the running ffmpeg process, if any; its handler then hears onFailure and onFinish. */
    public synchronized boolean killRunningProcesses() {
        if (process == null) {
            return false;
        }
        process.destroy();
        return true;
    }

    private static Process start(String[] args) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        return p;
    }

    /**
     * Reads the process output (stderr, with stdout merged in) to its end, splitting it into lines
     * on \r and \n; each non-empty line goes to output and, when handler is set, to onProgress.
     */
    private void readLines(Process p, final ExecuteBinaryResponseHandler handler, StringBuilder output)
            throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        try {
            StringBuilder line = new StringBuilder();
            int c;
            while (true) {
                c = reader.read();
                if (c == -1 || c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        final String text = line.toString();
                        line.setLength(0);
                        output.append(text).append('\n');
                        if (handler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(text);
                                }
                            });
                        }
                    }
                    if (c == -1) {
                        return;
                    }
                } else {
                    line.append((char) c);
                }
            }
        } finally {
            reader.close();
        }
    }
}
