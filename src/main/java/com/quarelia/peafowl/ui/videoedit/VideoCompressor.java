// Stand-in for the ffmpeg video compressor (not to be had here): the video is copied as it is.
package com.quarelia.peafowl.ui.videoedit;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ffmpeg video compressor, which can't be had here. init always loads; compress
 * reads the input (after "-i", up to the next option) and output (last argument) paths of the
 * ffmpeg command and copies the video unchanged from one to the other, off the main thread,
 * reporting back on it.
 */
public class VideoCompressor {
    private Context mContext;
    private boolean mRunning;

    public VideoCompressor(Context context) {
        this.mContext = context;
    }

    public void init(InitListener listener) {
        listener.onLoadSuccess();
    }

    public void compress(String command, final CompressListener listener) {
        // The input runs from "-i " to the next option or to the output, so a path with spaces
        // stays whole.
        String line = command.trim();
        int last = line.lastIndexOf(' ');
        int at = line.indexOf("-i ") + 3;
        String input = null;
        if (at >= 3 && at < last) {
            int next = line.indexOf(" -", at);
            input = line.substring(at, next > 0 && next < last ? next : last).trim();
        }
        final String inputPath = input;
        final String outputPath = line.substring(last + 1);
        if (mRunning) {
            listener.onExecFail("compress already running");
            return;
        }
        if (inputPath == null || inputPath.equals(outputPath)) {
            listener.onExecFail("no input or output in command: " + command);
            return;
        }
        mRunning = true;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return copy(inputPath, outputPath);
            }

            @Override
            protected void onPostExecute(String error) {
                mRunning = false;
                if (error == null) {
                    listener.onExecProgress(inputPath + " -> " + outputPath);
                    listener.onExecSuccess(outputPath);
                } else {
                    listener.onExecFail(error);
                }
            }
        }.execute();
    }

    private static String copy(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return null;
        } catch (Exception e) {
            return e.toString();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
