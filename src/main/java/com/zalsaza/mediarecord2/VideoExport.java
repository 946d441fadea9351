/*
 * Builds and runs an ffmpeg command line that re-encodes the video at mVideoPath into mOutputPath,
 * optionally adding a FilterCommandBuilder's filter graph, background audio, a size cap of 1280
 * and a comment tag. Callers set paths and options through the setters, then call
 * filterVideoExport on the current thread or filterVideoExportAsyn on a MediaHandlerThread. Both
 * go through _filterVideoExport2, which splits jobs with many segment overlays into chained passes
 * over temporary files and hands each pass to _filterVideoExport. Encoding runs through
 * media_process, with one software retry when a hardware attempt fails. Frame-progress events
 * reach MediahandleMessage and are scaled by mTotalFrame and the current pass.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.utils.FileUtils;
import com.zalsaza.log.Logger;
import com.zalsaza.utils.MediaHandlerThread;
import com.zalsaza.utils.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoExport extends MediaBase {
    /**
     * Denominator for progress reports; set from the input file in setPath and recomputed from
     * scale and frame rate when a frame rate is set.
     */
    private int mTotalFrame = 0;
    private FilterCommandBuilder mVideoFilter = null;
    private String mVideoPath = "";
    private String mOutputPath = "";

    /**
     * Target video bit rate in bits per second; in software bitrate mode it is used for -b:v,
     * -minrate and -maxrate alike.
     */
    private int mBitRate = 240 * 1000;
    /**
     * -1 means no -r option is added; setFrameRate accepts only positive values, so it cannot be
     * set back to -1.
     */
    private int mFrameRate = -1;

    //default crf value
    private int mCRF = 27;

    //0 crf mode, 1 bitrate mode
    private int mMode = MODE_BITRATE;

    /**
     * Scratch directory for the looped background track; it is cleared before use and deleted once
     * an export pass finishes.
     */
    private String BACKGROUND_MUSIC_PATH = null;

    /**
     * Scratch directory for the intermediate files of multi-pass exports; it is wiped and
     * recreated when splitting begins.
     */
    private String FILTER_COMMON_PATH = null;

    private Context mContext;

    public VideoExport(Handler pHandler, Context pContext) {
        super(pHandler);
        mContext = pContext;
        // Both directory paths end with a separator so file names can be appended directly.
        BACKGROUND_MUSIC_PATH = FileUtils.getWorkDir(mContext) + File.separator + "backgroundMusic" + File.separator;
        FILTER_COMMON_PATH = FileUtils.getWorkDir(mContext) + File.separator + "filterCommon" + File.separator;
    }

    @Override
    public void release() {

        super.release();
    }

    public void setmVideoFilter(FilterCommandBuilder mVideoFilter) {

        this.mVideoFilter = mVideoFilter;
    }

    public void setPath(String pVideoPath, String pOutputPath) {
        mVideoPath = pVideoPath;
        mOutputPath = pOutputPath;
        // The frame count is read only when the input exists; otherwise mTotalFrame keeps its
        // previous value.
        if (FileUtils.isFileExists(mVideoPath)) {
            mTotalFrame = getVideoFrames(mVideoPath);
        }
        Logger.info(this, "VideoFilter mTotalFrame:" +mTotalFrame);
    }

    public int getmBitRate() {
        return mBitRate;
    }

    public void setmBitRate(int mBitRate) {
        // Non-positive values are ignored, leaving the previous rate in place.
        if (mBitRate > 0) {
            this.mBitRate = mBitRate;
        }
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int pRate) {
        if (pRate > 0) {
            mFrameRate = pRate;
        }
    }

    private String mComment = null;

    //set video comment
    public void setVideoComment(String pComment) {
        // The text is later embedded in a -metadata argument with its double quotes stripped.
        mComment = pComment;
    }

    public void filterVideoExportAsyn() {
        filterVideoExportAsyn(false);
    }

    /**
     * Creates the worker thread on first use and reuses it afterwards. Only success is reported
     * from here; failure messages come from inside the export itself.
     */
    public void filterVideoExportAsyn(final boolean useHw) {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("videoFilter");
        }
        mediaHandlerThread.setTask(null, new TaskCallback() {
            @Override
            public boolean doTask() {
                // Raises the worker to priority -20, the most favourable Android thread priority
                // value, for the encoding work.
                Process.setThreadPriority(-20);
                return _filterVideoExport2(useHw);
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage(MediaTaskType.VIDEO_EXPORT);
                }
            }
        });
        mediaHandlerThread.execute();
    }


    public static final int MODE_CRF = 0;
    public static final int MODE_BITRATE = 1;

    /**
     * Synchronous variant that always requests software encoding; any exception, including the one
     * rethrown after a software failure, is caught and yields false.
     */
    public boolean filterVideoExport() {
        boolean isSuccess = false;
        Process.setThreadPriority(-20);
        try {
            isSuccess = _filterVideoExport2(false);
            if (isSuccess) {
                sendMyHandlerSucccessMessage(MediaTaskType.VIDEO_EXPORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    /**
     * Pass count and the index of the running pass, used by MediahandleMessage to map per-pass
     * progress onto the whole job.
     */
    private int mGifWaterMarkLoopIndex = 1;
    private int mGifWaterMarkLoopCurrentIndex = 0;
    /**
     * Overlay limit per pass; _filterVideoExport2 overwrites it with a balanced value when
     * splitting, and that value remains for later exports.
     */
    private int mGifMaxCount = 70;

    final boolean _filterVideoExport2(final boolean useHw) {
        if (mVideoFilter != null) {
            //根据GIF个数对视频做几次分块处理
            mGifWaterMarkLoopCurrentIndex = 0;
            mGifWaterMarkLoopIndex = 1;
            if (mVideoFilter.getSegmentOverlayCount() > mGifMaxCount) {
                int count = mVideoFilter.getSegmentOverlayCount();
                // Spreads overlays evenly over the number of passes needed: with 150 overlays and
                // a limit of 70, three passes are needed and the limit becomes 150 / 3 = 50.
                mGifMaxCount = count / (count / mGifMaxCount + (count % mGifMaxCount == 0 ? 0 : 1));
                String outPutPath = mOutputPath;
                FileUtils.deletePath(FILTER_COMMON_PATH);
                FileUtils.createDir(FILTER_COMMON_PATH);
                // Recomputed from the new limit; for 71 overlays the limit becomes 35 and this
                // gives 71 / 35 + 1 = 3 passes.
                mGifWaterMarkLoopIndex = count / mGifMaxCount + (count % mGifMaxCount == 0 ? 0 : 1);
                boolean result = false;
                for (int i = 0; i < mGifWaterMarkLoopIndex; i++) {
                    mGifWaterMarkLoopCurrentIndex = i;
                    String tempInputPath = FILTER_COMMON_PATH + "filterExport" + i + ".mp4";
                    String tempOutputPath = FILTER_COMMON_PATH + "filterExport" + (i + 1) + ".mp4";
                    // Passes are chained: the first reads the original input and writes
                    // filterExport1.mp4, each middle pass reads filterExportN.mp4 and writes
                    // filterExportN+1.mp4, and the last writes the caller's output path.
                    // mVideoPath and mOutputPath keep these changed values after the loop.
                    if (i == 0) {
                        mOutputPath = tempOutputPath;
                    } else if (i < mGifWaterMarkLoopIndex - 1) {
                        mVideoPath = tempInputPath;
                        mOutputPath = tempOutputPath;
                    } else {
                        mVideoPath = tempInputPath;
                        mOutputPath = outPutPath;
                    }
                    Log.i("filterVideoExport", "mVideoPath:" + mVideoPath + "mOutputPath:" + mOutputPath);
                    // Full-size ranges for the first count / limit passes and a remainder range
                    // for the last; for 71 overlays with limit 35 the ranges are 0-35, 35-70 and
                    // 70-71.
                    if (i < count / mGifMaxCount) {
                        mVideoFilter.startIndex = i * mGifMaxCount;
                        mVideoFilter.endIndex = (i + 1) * mGifMaxCount;
                    } else {
                        mVideoFilter.startIndex = i * mGifMaxCount;
                        mVideoFilter.endIndex = i * mGifMaxCount + count % mGifMaxCount;
                    }
                    Log.i("filterVideoExport", "StartIndex:" + mVideoFilter.startIndex + " EndIndex:" + mVideoFilter.endIndex);
                    // Each pass overwrites result, so only the last pass decides the return value.
                    result = _filterVideoExport(useHw);
                }
                return result;
            } else {
                // A single pass covers every overlay.
                mVideoFilter.startIndex = 0;
                mVideoFilter.endIndex = mVideoFilter.getSegmentOverlayCount();
                return _filterVideoExport(useHw);
            }
        } else {
            return _filterVideoExport(useHw);
        }
    }

    /**
     * Runs one export pass from mVideoPath to mOutputPath: validates the paths and audio stream,
     * derives size and duration limits, assembles the ffmpeg command and runs it. A failed
     * hardware attempt falls back to one recursive call with useHw false, which cannot recurse
     * again.
     */
    private boolean _filterVideoExport(boolean useHw) {
        int resultCode = 0;
        boolean isSuccess = true;

        // Hardware encoding is only a preference; devices without support go straight to software.
        if (!CodecSupport2.isHardwareSupported()) {
            useHw = false;
        }

        // 如果存在对应outputPath的文件，删掉
        FileUtils.prepareFile(mOutputPath);

        //get some info of the video file
        if (!checkParams(FileUtils.isFileExists(mVideoPath), 40106, MediaTaskType.VIDEO_EXPORT, "videoPath:" + mVideoPath)) {
            // Each failed check removes any partial output and ends the pass without running
            // ffmpeg.
            FileUtils.deletePath(mOutputPath);
            return false;
        }
        if (!checkParams(FileUtils.isValidPath(mOutputPath), 40108, MediaTaskType.VIDEO_EXPORT, "outputPath:" + mOutputPath)) {
            FileUtils.deletePath(mOutputPath);
            return false;
        }

        MediaParams outputParam = this.getMediaInfo(mVideoPath);
        // A null media info skips this audio check as well as the later size and tag logic; an
        // input without an audio stream fails with 40109.
        if (null != outputParam && !checkParams(FileUtils.hasAudioStream(outputParam.targetPath), 40109, MediaTaskType.VIDEO_EXPORT, "videoPath:" + mVideoPath)) {
            FileUtils.deletePath(mOutputPath);
            return false;
        }

        // originalScale feeds the -t option and may be trimmed below; scale stays untouched for
        // frame counting and audio looping.
        double originalScale = (null != outputParam) ? outputParam.scale : 0;
        double scale = (null != outputParam) ? outputParam.scale : 0;

        //if a frame rate is set, recompute the total frames
        if (mFrameRate > 0 && scale > 0) {
            // For example, a scale of 10.5 at 30 fps gives 315 frames.
            mTotalFrame = (int) (Math.ceil(scale * mFrameRate));
        }

        /**
         * 对于分辨率大于720p的分辨率，我们需要进行resize
         */
        int width = -1;
        int height = -1;

        int targetWidth = -1;
        int targetHeight = -1;

        if (null != outputParam) {
            // Caps the larger of sampleRate and height at 1280, keeping the ratio: 1920 and 1080
            // give 1280 by 720. An odd computed side is bumped by one, as yuv420p needs even
            // sizes, so height 1085 gives 723, stored as 724.
            int maxSide = outputParam.sampleRate > outputParam.height ? outputParam.sampleRate : outputParam.height;
            if (maxSide > 1280) {
                if (outputParam.sampleRate > outputParam.height) {
                    width = 1280;
                    height = 1280 * outputParam.height / outputParam.sampleRate;
                    if (height % 2 == 1) {
                        height++;
                    }
                } else {
                    height = 1280;
                    width = 1280 * outputParam.sampleRate / outputParam.height;
                    if (width % 2 == 1) {
                        width++;
                    }
                }

                // For speed 90 or 270 the computed pair is swapped before it is used as the target
                // size.
                if (outputParam.speed == 90 || outputParam.speed == 270) {
                    //竖着录的影片
                    targetWidth = height;
                    targetHeight = width;
                } else {
                    targetWidth = width;
                    targetHeight = height;
                }
            }
        }

        boolean isRecord = true;

        // isRecord is false only when media info exists and has no tag; missing media info counts
        // as recorded.
        if (null != outputParam && null == outputParam.tag) {
            isRecord = false;
        } else {
            isRecord = true;
        }

        String videoFFmpegfilter = "";
        if (null != mVideoFilter) {
            // A target size exists only when the cap above applied.
            if (targetWidth != -1 && targetHeight != -1) {
                mVideoFilter.setVideoSize(targetWidth, targetHeight);
            }
            videoFFmpegfilter = mVideoFilter.getFilterDescription(isRecord, true);
        }

        // With a GIF overlay and background audio, the duration passed to -t is shortened by 0.1,
        // so a scale of 10.5 becomes 10.4.
        if (mVideoFilter != null && mVideoFilter.hasGifOverlay()
                && !TextUtils.isEmpty(mVideoFilter.getAudioPath())
                && originalScale >= 0.1) {
            originalScale -= 0.1;
        }
        String inputCommand = "";
        if (!useHw) {
            inputCommand = "ffmpeg -y -i \"" + mVideoPath + "\" ";
        } else {
            // Hardware decode and pixel-format options come before -i so that they apply to the
            // input.
            inputCommand = String.format("ffmpeg %s %s -y -i \"" + mVideoPath + "\" ",
                    CodecSupport.getHwOption(),
                    CodecSupport.getPixelFormatOption());
        }
        if (null != mVideoFilter) {
            inputCommand += mVideoFilter.getInputArgs();
        }

        String commandMuted = "";

        String framerateOption = "";
        if (-1 != mFrameRate) {
            framerateOption = " -r " + mFrameRate;
        }

        if (null != mVideoFilter && mVideoFilter.isAudioMuted()) {
            commandMuted = " -an ";
        }

        // Frame-rate and mute options share one slot in each encoder template below.
        commandMuted = framerateOption + commandMuted;

        String commentCommand = "";
        if (!TextUtils.isEmpty(mComment)) {
            // Stripping double quotes keeps the comment from closing the quoted argument early.
            commentCommand = "-metadata \"comment=" + mComment.replace("\"", "") + "\" ";
        }

        String exportCommand = "";
        // Three templates: software x264 in bitrate mode, the device encoder in bitrate mode, and
        // x264 with CRF otherwise; each ends with -t originalScale, the optional comment and the
        // quoted output path.
        if (mMode == MODE_BITRATE) {
            if (!useHw) {
                exportCommand = String.format(Locale.US, " -movflags faststart" +
                                " -pix_fmt yuv420p%s -b:v %d -vcodec libx264 -c:a aac -strict -2 -ar 44100" +
                                " -profile:v high -threads 6 -coder 0 -minrate %d -maxrate %d -me_method hex -bf 0 -g 40 -keyint_min 21 -qmin 10 -qmax 30 -subq 5 -weightp 2 -preset ultrafast -x264opts mbtree=1:chroma_me=0 -t %f %s\"%s\"",
                        commandMuted,
                        mBitRate, mBitRate, mBitRate,
                        originalScale,
                        commentCommand,
                        mOutputPath);
            } else {
                // The bit rate is adjusted by CodecSupport.scaleForDevice, which is told whether
                // the filter is non-plain.
                exportCommand = String.format(Locale.US, " -movflags faststart" +
                                " -pix_fmt %s%s -vcodec %s  -preset fast -b:v %d -c:a aac -strict -2 -ar 44100 -t %f %s\"%s\"",
                        CodecSupport.getPixelFormatArg(),
                        commandMuted,
                        CodecSupport.getEncoderName(),
                        CodecSupport.scaleForDevice(mBitRate, null != mVideoFilter ? !mVideoFilter.isPlainFilter() : false),
                        originalScale,
                        commentCommand,
                        mOutputPath);
            }
        } else {
            exportCommand = String.format(Locale.US, " -movflags faststart" +
                            " -pix_fmt yuv420p%s -vcodec libx264 -preset fast -crf %d -c:a aac -strict -2 -ar 44100 -t %f %s\"%s\"",
                    commandMuted,
                    mCRF,
                    originalScale,
                    commentCommand,
                    mOutputPath);
        }
        String command = "";
        // The filter branch runs when a builder exists and either yields a description or the
        // input has no tag and yields none.
        if (null != mVideoFilter && (!TextUtils.isEmpty(videoFFmpegfilter) || (!isRecord && TextUtils.isEmpty(videoFFmpegfilter)))) {

            //add background music
            if (!TextUtils.isEmpty(mVideoFilter.getAudioPath())) {
                String originalAudioPath = mVideoFilter.getAudioPath();
                String mapCommand;
                // Recorded input takes its audio from the filter graph's [a] output; other input
                // takes it straight from the second input.
                if (isRecord) {
                    mapCommand = " -map \"[a]\" -map 0:v ";
                } else {
                    mapCommand = " -map 1:a -map 0:v ";
                }
                exportCommand = mapCommand + exportCommand;

                //if the video is longer than the audio, loop the audio
                if (mVideoFilter.isOriginalAudioEnabled() && !TextUtils.isEmpty(mVideoFilter.getAudioPath())) {

                    // When scale exceeds the audio duration, the track is concatenated ceil(scale
                    // / audioScale) times into a temporary WAV: 25 against 10 gives 3 copies.
                    double audioScale = getAudioDuration(mVideoFilter.getAudioPath());

                    if (scale > audioScale) {
                        ArrayList<String> audios = new ArrayList<String>();

                        FileUtils.deletePath(BACKGROUND_MUSIC_PATH);
                        FileUtils.createDir(BACKGROUND_MUSIC_PATH);
                        for (int i = 0; i < Math.ceil(scale / audioScale); i++) {
                            audios.add(mVideoFilter.getAudioPath());
                        }
                        VideoUtils vutils = new VideoUtils(null, mContext);
                        FileUtils.prepareFile(BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                        vutils.concatAudios(audios, BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                        mVideoFilter.setAudioPath(BACKGROUND_MUSIC_PATH + "tempBackgroundMusic.wav");
                    }
                }

                // The temporary path is set only long enough for getInputCommand to pick it up,
                // then the original path is restored; this input command replaces the one built
                // above.
                inputCommand = "ffmpeg -y -i \"" + mVideoPath + "\" " + mVideoFilter.getInputCommand();
                mVideoFilter.setAudioPath(originalAudioPath);
            }
            // -filter_complex is added when the builder has filters or the input has a tag, and
            // the quoted description follows only when it is non-empty.
            if (!mVideoFilter.hasNoFilters() || (null != outputParam && null != outputParam.tag)) {
                inputCommand = inputCommand + " -filter_complex ";
            }
            if (TextUtils.isEmpty(videoFFmpegfilter)) {
                command += inputCommand
                        + exportCommand;
            } else {
                command += inputCommand
                        + "\"" + videoFFmpegfilter + "\""
                        + exportCommand;
            }
        } else if (mVideoFilter == null && targetWidth != -1 && targetHeight != -1) {
            // Without a filter builder, a resize still goes through a scale filter at the capped
            // size.
            command += inputCommand + " -filter_complex "
                    + " \" scale=" + targetWidth + ":" + targetHeight + " \""
                    + exportCommand;
        } else {
            command += inputCommand
                    + exportCommand;
        }

        long startTime = System.currentTimeMillis();
        Logger.info(this, "filterVideoExport:" + command);
        // media_process returns the exit code as a string; 0 means success and non-numeric text
        // counts as failure.
        String code = media_process(5, command);
        try {
            resultCode = Integer.parseInt(code);
            isSuccess = (resultCode == 0);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (final Throwable e) {
            // For any other throwable, software mode sends error 40110 and rethrows, while
            // hardware mode retries the pass in software.
            if (!useHw) {
                sendMyHandlerErrorMessage(40110, MediaTaskType.VIDEO_EXPORT);
                throw e;
            } else {
                return _filterVideoExport(false);
            }
        }
        // A failed hardware run is retried once in software; only a software failure reports error
        // 40110.
        if (!isSuccess && useHw) {
            return _filterVideoExport(false);
        } else if (!isSuccess) {
            sendMyHandlerErrorMessage(40110, MediaTaskType.VIDEO_EXPORT);
        }
        long endTime = System.currentTimeMillis();
        Logger.info(this, "FilterTime:" + (endTime - startTime));
        // Removes the looped-audio scratch files once the pass is done.
        FileUtils.deletePath(BACKGROUND_MUSIC_PATH);
        return isSuccess;
    }


    @Override
    protected void MediahandleMessage(Bundle msgObj) {
        int type = msgObj.getInt("event_type");
        int mFrameNum = -1;

        switch (type) {
            case 4000:
                // Only event 4000 is handled: frame_num over mTotalFrame gives the pass progress,
                // left at 0 when the total is unknown.
                mFrameNum = msgObj.getInt("frame_num", -1);
                float mProgress = 0;
                if (mTotalFrame != 0) {
                    mProgress = mFrameNum / (float) mTotalFrame;
                }
                if (mGifWaterMarkLoopIndex > 1) {
                    // In multi-pass exports the pass progress is placed within the whole job: pass
                    // index 1 of 3 at 0.5 gives (1 + 0.5) / 3 = 0.5.
                    mProgress = (mGifWaterMarkLoopCurrentIndex + mProgress) / mGifWaterMarkLoopIndex;
                }
                Logger.info(this, "VideoFilter num:" + mFrameNum + " mTotalFrame:" + mTotalFrame + " progress:" + mProgress);
                msgObj.putFloat("progress", mProgress);
                // The same bundle is forwarded with the progress value added.
                sendUserMessage(msgObj);
                break;
        }

    }


    public void setCRF(int pCRF) {
        // Values outside 0 to 51, the x264 CRF range, are ignored.
        if (pCRF >= 0 && pCRF <= 51) {
            mCRF = pCRF;
        }
    }

    public void setMode(int pMode) {
        // Any other mode value is ignored.
        if (pMode == MODE_CRF || pMode == MODE_BITRATE) {
            mMode = pMode;
        }
    }

    public void setGifMaxCount(int count) {
        // Limits of 32 or less are ignored.
        if (count > 32) {
            mGifMaxCount = count;
        }
    }
}
