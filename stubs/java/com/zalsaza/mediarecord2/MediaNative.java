// Stand-in for the media SDK's native recorder (no .so is here).
package com.zalsaza.mediarecord2;

import android.os.Handler;
import android.util.Base64;

import com.zalsaza.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media SDK's native recorder (camera and microphone frames encoded to MP4 in
 * libycmedia), which is not here. A recorder context keeps its parameters; stopping it writes the
 * segment file named in them as a copy of a small fixture: a real 1 s MP4, 32x32 H.264 with
 * silent AAC, made with ffmpeg. The frames and audio handed in are not encoded.
 */
public class MediaNative {
    private static final String SEGMENT_MP4 = ""
            + "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAAYTbW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAA+gAAQAAAQAA"
            + "AAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAwAA"
            + "AwF0cmFrAAAAXHRraGQAAAADAAAAAAAAAAAAAAABAAAAAAAAA+gAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAA"
            + "AAAAAAAAAAAAAABAAAAAACAAAAAgAAAAAAAkZWR0cwAAABxlbHN0AAAAAAAAAAEAAAPoAAAIAAABAAAAAAJ5bWRpYQAAACBtZGhk"
            + "AAAAAAAAAAAAAAAAAAAoAAAAKABVxAAAAAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRlb0hhbmRsZXIAAAACJG1p"
            + "bmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAAAeRzdGJsAAAAwHN0c2QA"
            + "AAAAAAAAAQAAALBhdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAACAAIABIAAAASAAAAAAAAAABDExhdmMgbGlieDI2NAAAAAAA"
            + "AAAAAAAAAAAAAAAAAAAAGP//AAAANmF2Y0MBZAAK/+EAGGdkAAqscgRJbARAAAADAEAAAAUDxIlhGAEAB2joQ4OSyLD9+PgAAAAA"
            + "EHBhc3AAAAABAAAAAQAAABRidHJ0AAAAAAAABEAAAARAAAAAGHN0dHMAAAAAAAAAAQAAAAoAAAQAAAAAFHN0c3MAAAAAAAAAAQAA"
            + "AAEAAAA4Y3R0cwAAAAAAAAAFAAAAAQAACAAAAAABAAAoAAAAAAEAABAAAAAAAwAAAAAAAAAEAAAEAAAAAExzdHNjAAAAAAAAAAUA"
            + "AAABAAAAAQAAAAEAAAACAAAAAgAAAAEAAAADAAAAAQAAAAEAAAAGAAAAAgAAAAEAAAAHAAAAAQAAAAEAAAA8c3RzegAAAAAAAAAA"
            + "AAAACgAAABMAAAANAAAADQAAAA0AAAANAAAADQAAAA0AAAANAAAADQAAAA0AAAAwc3RjbwAAAAAAAAAIAAAGQwAABloAAAZ4AAAG"
            + "iQAABpoAAAarAAAGyQAABtoAAAJhdHJhawAAAFx0a2hkAAAAAwAAAAAAAAAAAAAAAgAAAAAAAAPoAAAAAAAAAAAAAAABAQAAAAAB"
            + "AAAAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAJGVkdHMAAAAcZWxzdAAAAAAAAAABAAAD6AAABAAA"
            + "AQAAAAAB2W1kaWEAAAAgbWRoZAAAAAAAAAAAAAAAAAAAH0AAACNAVcQAAAAAAC1oZGxyAAAAAAAAAABzb3VuAAAAAAAAAAAAAAAA"
            + "U291bmRIYW5kbGVyAAAAAYRtaW5mAAAAEHNtaGQAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAA"
            + "AUhzdGJsAAAAfnN0c2QAAAAAAAAAAQAAAG5tcDRhAAAAAAAAAAEAAAAAAAAAAAACABAAAAAAH0AAAAAAADZlc2RzAAAAAAOAgIAl"
            + "AAIABICAgBdAFQAAAAAAH0AAAAD/BYCAgAUViFblAAaAgIABAgAAABRidHJ0AAAAAAAAH0AAAAD/AAAAIHN0dHMAAAAAAAAAAgAA"
            + "AAgAAAQAAAAAAQAAA0AAAAAoc3RzYwAAAAAAAAACAAAAAQAAAAEAAAABAAAACAAAAAIAAAABAAAAFHN0c3oAAAAAAAAABAAAAAkA"
            + "AAAwc3RjbwAAAAAAAAAIAAAGVgAABnQAAAaFAAAGlgAABqcAAAbFAAAG1gAABucAAAAac2dwZAEAAAByb2xsAAAAAgAAAAH//wAA"
            + "ABxzYmdwAAAAAHJvbGwAAAABAAAACQAAAAEAAAA9dWR0YQAAADVtZXRhAAAAAAAAACFoZGxyAAAAAAAAAABtZGlyYXBwbAAAAAAA"
            + "AAAAAAAAAAhpbHN0AAAACGZyZWUAAAC0bWRhdAAAAA9liIEAAj/+2Qb9Qjl6n8EBGCAHAAAACUGaCS2Ib/81IAAAAAlBnhCHEEP/"
            + "mIEBGCAHAAAACQGeGCaIb/+ngAEYIAcAAAAJAZ4YRohv/6eBARggBwAAAAkBnhhmiG//p4EBGCAHAAAACQGeGK1Ib/+ngQAAAAkB"
            + "nhjNSG//p4EBGCAHAAAACQGeGO1Ib/+ngAEYIAcAAAAJAZ4ZDUhv/6eAARggBwEYIAc=";

    private static long nextHandle = 1;
    private static final Map<Long, Parameters> contexts = new HashMap<Long, Parameters>();

    public MediaNative(Handler handler) {
    }

    public void release() {
    }

    /** the recorder's settings; filename is the segment file that stop writes */
    public static class Parameters {
        public String filename;
        public int video_rotate_angle;
        public int video_frame_rate;
        public int video_bitrate;
        public int video_crf;
        public int video_gop_size;
        public int src_video_width;
        public int src_video_height;
        public int video_width;
        public int video_height;
        public int video_crop_type;
        public int audio_format;
        public int audio_bitrate;
        public int audio_channels;
        public int audio_sample_rate;
        public int src_audio_channels;
        public int src_audio_sample_rate;
        public int surface_rotation;
        public String[] metadata_keys;
        public String[] metadata_values;

        public Parameters(MediaNative owner) {
        }
    }

    protected static synchronized long media_recorder_create_ctx() {
        long handle = nextHandle++;
        contexts.put(handle, new Parameters(null));
        return handle;
    }

    protected static synchronized void media_recorder_destroy_ctx(long handle) {
        contexts.remove(handle);
    }

    protected static synchronized void media_recorder_get_params(long handle, Parameters out) {
        Parameters p = contexts.get(handle);
        if (p != null) {
            out.filename = p.filename;
            out.video_width = p.video_width;
            out.video_height = p.video_height;
        }
    }

    protected static synchronized int media_recorder_set_params(long handle, Parameters params) {
        if (!contexts.containsKey(handle)) {
            return -1;
        }
        contexts.put(handle, params);
        return 0;
    }

    protected static synchronized int media_recorder_start(long handle) {
        Parameters p = contexts.get(handle);
        return p != null && FileUtils.isValidPath(p.filename) ? 0 : -1;
    }

    protected static synchronized int media_recorder_receive_audio_data(long handle, byte[] data, int size, long timestamp) {
        return contexts.containsKey(handle) ? 0 : -1;
    }

    protected static synchronized int media_recorder_receive_video_data(long handle, byte[] data, int size, long timestamp) {
        return contexts.containsKey(handle) ? 0 : -1;
    }

    protected static int media_recorder_receive_video_data2(long handle, byte[] data, int size, long timestamp) {
        return media_recorder_receive_video_data(handle, data, size, timestamp);
    }

    /** writes the segment file; 0 on success */
    protected static int media_recorder_stop(long handle, int force) {
        Parameters p;
        synchronized (MediaNative.class) {
            p = contexts.get(handle);
        }
        if (p == null || !FileUtils.isValidPath(p.filename)) {
            return -1;
        }
        try {
            FileOutputStream out = new FileOutputStream(p.filename);
            try {
                out.write(Base64.decode(SEGMENT_MP4, Base64.DEFAULT));
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the next frame of a native video decoder into frame (RGBA ints); 0 when one was read.
     * No decoder exists here, so nothing is ever read.
     */
    public static int media_read_frame(long decoder, int[] frame) {
        return -1;
    }

    /** Stops a native video decoder; none exists here. */
    public static void media_stop_decoder(long decoder) {
    }
}
