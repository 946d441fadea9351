// Stand-in for the media SDK's native base (ffmpeg media_process; no .so is here).
package com.zalsaza.mediarecord2;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsaza.utils.FileUtils;
import com.zalsaza.utils.MediaHandlerThread;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's native base (libycmedia with its built-in ffmpeg), which is not
 * here. media_process reads the ffmpeg command line it is given: a concat list is joined by
 * appending the listed files, any other command copies its first input to its output. Media
 * information comes from the platform's MediaMetadataRetriever. Results go to the caller's
 * handler as the SDK sends them: event_type 0 (done) or -1 (error, with error_code and error),
 * event_name the ordinal of the MediaTaskType.
 */
public class MediaBase {
    protected MediaHandlerThread mediaHandlerThread = null;
    private final Handler userHandler;

    public MediaBase(Handler handler) {
        userHandler = handler;
    }

    public void release() {
        if (mediaHandlerThread != null) {
            mediaHandlerThread.quit();
            mediaHandlerThread = null;
        }
    }

    /** stops a running job; the stand-in's jobs can't be stopped */
    public void cancel() {
    }

    /** runs one ffmpeg command line; returns "0" on success, as the native call does */
    protected String media_process(int type, String command) {
        List<String> args = splitCommand(command);
        List<String> inputs = new ArrayList<String>();
        boolean concat = false;
        for (int i = 0; i < args.size() - 1; i++) {
            if ("-i".equals(args.get(i))) {
                inputs.add(args.get(i + 1));
            } else if ("-f".equals(args.get(i)) && "concat".equals(args.get(i + 1)) && inputs.isEmpty()) {
                concat = true;
            }
        }
        if (inputs.isEmpty()) {
            return "-1";
        }
        String output = args.get(args.size() - 1);
        try {
            // Inputs after the first are ignored, and so is every codec, filter, seek or length
            // option on the command line, where ffmpeg would apply them; in this stub a concat
            // list is the only way to join files.
            List<String> sources = concat ? readConcatList(inputs.get(0)) : inputs.subList(0, 1);
            if (sources.isEmpty() || !FileUtils.isValidPath(output)) {
                return "-1";
            }
            OutputStream out = new FileOutputStream(output);
            try {
                for (String source : sources) {
                    InputStream in = new FileInputStream(source);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            return "0";
        } catch (IOException e) {
            e.printStackTrace();
            return "-1";
        }
    }

    private static List<String> readConcatList(String listPath) throws IOException {
        List<String> files = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(listPath));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("file ")) {
                    // Only "file" lines are kept, and every single quote is stripped. The ffmpeg
                    // concat demuxer also reads directives such as duration and inpoint, unescapes
                    // quoted names, and resolves a relative path against the list's folder. Here a
                    // relative path is opened from the process's working directory.
                    files.add(line.substring(5).trim().replace("'", ""));
                }
            }
        } finally {
            reader.close();
        }
        return files;
    }

    /** splits at blanks outside double quotes and drops the quotes */
    private static List<String> splitCommand(String command) {
        List<String> args = new ArrayList<String>();
        StringBuilder arg = new StringBuilder();
        boolean quoted = false;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                inArg = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inArg) {
                    args.add(arg.toString());
                    arg.setLength(0);
                    inArg = false;
                }
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(arg.toString());
        }
        return args;
    }

    /**
     * Size, rotation, duration (seconds, in durationSeconds and scale) and whether there are video
     * and audio tracks (videoCodec/audioCodec hold the container type then); null when the file
     * can't be read.
     */
    protected MediaParams getMediaInfo(String path) {
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (duration == null && hasVideo == null && hasAudio == null) {
                return null;
            }
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            MediaParams params = new MediaParams();
            params.sourcePath = path;
            params.targetPath = path;
            params.format = mime;
            params.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            params.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            params.rotate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            params.durationSeconds = parseInt(duration) / 1000.0;
            params.scale = params.durationSeconds;
            params.videoCodec = "yes".equals(hasVideo) ? String.valueOf(mime) : null;
            params.audioCodec = "yes".equals(hasAudio) ? String.valueOf(mime) : null;
            return params;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** estimated from the duration at 25 frames per second */
    protected int getVideoFrames(String path) {
        MediaParams params = getMediaInfo(path);
        return params == null ? 0 : (int) Math.ceil(params.durationSeconds * 25);
    }

    protected double getAudioDuration(String path) {
        MediaParams params = getMediaInfo(path);
        return params == null ? 0 : params.durationSeconds;
    }

    /** sends error code with the text when ok is false */
    protected boolean checkParams(boolean ok, int errorCode, MediaTaskType task, String info) {
        if (!ok) {
            sendMyHandlerErrorMessage(errorCode, task, info);
        }
        return ok;
    }

    protected void sendMyHandlerSucccessMessage(MediaTaskType task) {
        Bundle bundle = new Bundle();
        bundle.putInt("event_type", 0);
        bundle.putInt("event_name", task.ordinal());
        sendUserMessage(bundle);
    }

    protected void sendMyHandlerErrorMessage(int errorCode, MediaTaskType task) {
        sendMyHandlerErrorMessage(errorCode, task, null);
    }

    protected void sendMyHandlerErrorMessage(int errorCode, MediaTaskType task, String info) {
        Bundle bundle = new Bundle();
        bundle.putInt("event_type", -1);
        bundle.putInt("event_name", task.ordinal());
        bundle.putInt("error_code", errorCode);
        bundle.putString("error", info == null ? String.valueOf(errorCode) : errorCode + " " + info);
        sendUserMessage(bundle);
    }

    protected void sendUserMessage(Bundle bundle) {
        if (userHandler != null) {
            Message message = userHandler.obtainMessage();
            message.setData(bundle);
            userHandler.sendMessage(message);
        }
    }

    /** the native side's progress events; this stand-in sends none */
    protected void MediahandleMessage(Bundle bundle) {
    }
}
