// Stand-in for the media SDK's microphone capture thread (delivers no audio).
package com.zalsaza.media;

/**
 * Stand-in for the media SDK's microphone capture thread, whose native encoder side is not here.
 * It runs until interrupted and delivers no audio; the recorder stand-in (MediaNative) writes
 * each segment with its sound already in it.
 */
public class AudioRecorder extends Thread {
    private RecordListener recordListener;
    private RawAudioListener rawAudioListener;
    private int bufferSize;

    public AudioRecorder() {
        super("AudioRecorder");
        setDaemon(true);
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setRawAudioListener(RawAudioListener listener) {
        rawAudioListener = listener;
    }

    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public int getChannels() {
        return 1;
    }

    public int getSampleRate() {
        return 44100;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException ignored) {
        }
    }
}
