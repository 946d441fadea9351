/*
 * Collects transcode settings through setters, checks them together with the source's media info,
 * and hands the job to the shared TranscodeManager. Setters that reject a value only raise
 * isParamsError, which videoTranscode reports as error 40108 once the input and output paths pass
 * checkParams. It derives the output size, duration and frame count, opens the input read-only,
 * and keeps the returned Future so cancel can stop the job. The listener turns job callbacks into
 * handler messages through MediaBase's send methods.
 */
package com.zalsaza.mediacodec;

import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.zalsaza.utils.FileUtils;
import com.zalsaza.log.Logger;
import com.zalsaza.mediacodec.format.EncodeParamsFactory;
import com.zalsaza.mediarecord2.MediaBase;
import com.zalsaza.mediarecord2.MediaTaskType;
import com.zalsaza.mediarecord2.MediaParams;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.concurrent.Future;

public class MediaCodecTranscode extends MediaBase{

    /**
     * Raised by rejected setters or bad media info. videoTranscode reports and resets it, and it
     * also resets it when the path checks fail, which clears setter errors as well.
     */
    private boolean isParamsError = false;
    /**
     * Expected frame count, ceil(duration × frame rate); the listener scales progress by it into
     * frame_num.
     */
    int mTotalFrame = 0;
    private String mMediaPath = "";
    private String mOutputPath = "";
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    private int mCropWidth = 0;
    private int mCropHeight = 0;
    private int mLeftTopX = 0;
    private int mLeftTopY = 0;
    private double mStartTime = 0;
    private double mTotalTime = 0;
    private double mFrameRate = 0.0;
    private int mCRF = 18;
    private int mMaxrate = 0;
    private StringBuilder mParamersErrorInfo = new StringBuilder();
    private String mComment = null;

    MediaParams mMediaInfo = null;

    private Future mFuture;

    TranscodeListener listener = new TranscodeListener() {
        // Starts at 0, so a first rounded progress of 0 sends no message.
        private double lastProgress = 0;

        @Override
        public void onProgress(double progress) {
            Logger.info(this, "videoTranscode progress:" + progress);
            // Only a change in the value from FileUtils.round(progress, 1) is sent, so repeated
            // callbacks collapse into one message. frame_num is that value times mTotalFrame,
            // truncated: 0.5 × 180 gives 90.
            double trueProgress = FileUtils.round(progress, 1);
            if(this.lastProgress != trueProgress) {
                this.lastProgress = trueProgress;
                Bundle bundle = new Bundle();
                bundle.putInt("event_name", MediaTaskType.TRANSCODE_VIDEO.ordinal());
                bundle.putInt("event_type", 5000);
                bundle.putFloat("progress", (float)trueProgress);
                bundle.putInt("frame_num", (int)(trueProgress*mTotalFrame));
                sendUserMessage(bundle);
            }
        }

        @Override
        public void onSuccess() {
            sendMyHandlerSucccessMessage(MediaTaskType.TRANSCODE_VIDEO);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(Exception e) {
            // Error code 40110 carries the exception text, or null when no exception is given.
            sendMyHandlerErrorMessage(40110,
                    MediaTaskType.TRANSCODE_VIDEO,
                    e == null ? null : e.toString());

        }
    };

    public MediaCodecTranscode(Handler handler){
        super(handler);
    }

    @Override
    public void release() {
        super.release();
    }

    public void setPath(String mediaPath, String outputPath){
        mMediaPath = mediaPath;
        mOutputPath = outputPath;
    }
    public void setVideoSize(int width, int height){
        mOutputWidth = width;
        mOutputHeight = height;
    }


    /**
     * Negative values are rejected and leave the earlier values in place; a time of zero later
     * means the clip runs to its end.
     */
    public void setMediaTime(double startTime, double time){
        if(startTime < 0 || time < 0){
            isParamsError = true;
            mParamersErrorInfo.append("setMediaTime error ");
        }else{
            mStartTime = startTime;
            mTotalTime = time;
        }
    }

    public void setVideoFrameRate( double frameRate){
        if(frameRate <= 0){
            isParamsError = true;
            mParamersErrorInfo.append("setVideoFrameRate error ");
        }
        else{
            mFrameRate = frameRate;
        }
    }

    public void setCRFandMaxrate(int crf, int maxrate){
        // crf must lie in 0..51 and maxrate must be positive; on rejection the earlier values
        // stay, starting from crf 18 and maxrate 0.
        if(crf < 0 || crf > 51 || maxrate <= 0){
            Logger.error(this, "invalid parameters");
            isParamsError = true;
            mParamersErrorInfo.append("setCRFandMaxrate error ");
        }
        else {
            mCRF = crf;
            mMaxrate = maxrate;
        }
    }

    public void setVideoComment(String comment){
        mComment = comment;
    }


    public void videoTranscode(){
        FileUtils.prepareFile(mOutputPath);
        // 检查参数文件是否存在
        if (checkParams(FileUtils.isFileExists(mMediaPath), 40106,
                MediaTaskType.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath) &&
                checkParams(FileUtils.isValidPath(mOutputPath), 40108,
                        MediaTaskType.TRANSCODE_VIDEO, "outputPath:" + mOutputPath)) {
            //获取视频基本信息
            mMediaInfo = getMediaInfo(mMediaPath);
            boolean isRotated = false;
            // Missing info, a zero sampleRate or height, or a speed other than 0, 90, 180, 270 or
            // 360 counts as a parameter error. Speeds of 90 and 270 swap the width and height
            // taken below.
            if(mMediaInfo == null || mMediaInfo.sampleRate == 0 || mMediaInfo.height == 0) {
                isParamsError = true;
            }else if(mMediaInfo.speed == .0 || mMediaInfo.speed == 90.0 || mMediaInfo.speed == 180.0 || mMediaInfo.speed == 270.0 || mMediaInfo.speed == 360.0) {
                if (mMediaInfo.speed == 90.0 || mMediaInfo.speed == 270.0) {
                    isRotated = true;
                }
            }else{
                isParamsError = true;
            }

            if(isParamsError) {
                sendMyHandlerErrorMessage(40108, MediaTaskType.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath);
                isParamsError = false;
            }else {
                //计算输出视频宽度
                //如果没有指定宽高，则按原分辨率转码
                if(mOutputWidth <= 0 || mOutputHeight <= 0){
                    if(isRotated){
                        mOutputWidth = mMediaInfo.height;
                        mOutputHeight = mMediaInfo.sampleRate;
                    }else{
                        mOutputWidth = mMediaInfo.sampleRate;
                        mOutputHeight = mMediaInfo.height;
                    }
                }

                //图像宽度一般是被2整除的，避免后面流程产生对于特殊数值的判断，这里将基数宽度和高度处理为偶数
                if(mOutputWidth%2 == 1){
                    mOutputWidth++;
                }
                if(mOutputHeight%2 == 1){
                    mOutputHeight++;
                }

                //如果输入的结束时间小于等于0，那么转码整个视频素材
                double totalTime = mTotalTime > 0 ? mTotalTime : mMediaInfo.scale;
                if(mStartTime > mMediaInfo.scale){
                    mStartTime = 0;
                }
                if((mStartTime+mTotalTime) > mMediaInfo.scale){
                    totalTime = mMediaInfo.scale - mStartTime;
                }

                // Without a positive requested rate, mMediaInfo.volume is used as the frame rate.
                if(mFrameRate <= 0.0){
                    mFrameRate = mMediaInfo.volume;
                }

                // Rounded up so a partial frame counts: 6 × 29.97 = 179.82 gives 180.
                mTotalFrame = (int)Math.ceil(totalTime*mFrameRate);

                ParcelFileDescriptor pfd = null;
                try {
                    // An input that cannot be opened reports 40106 and returns before anything is
                    // submitted.
                    pfd = ParcelFileDescriptor.open(new File(mMediaPath), ParcelFileDescriptor.MODE_READ_ONLY);
                }catch (FileNotFoundException e){
                    Logger.info(this, "Could not open '" + mMediaPath + "'", e);
                    sendMyHandlerErrorMessage(40106, MediaTaskType.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath);
                    return;
                }
                FileDescriptor inputFD = pfd.getFileDescriptor();

                // Encode params are built from the frame rate and the even output size; the Future
                // is kept for cancel.
                mFuture = TranscodeManager.getInstance().transcode(inputFD, mOutputPath, EncodeParamsFactory.create(mFrameRate, mOutputWidth, mOutputHeight), listener);

            }
        }else{
            isParamsError = false;
        }
    }

    @Override
    public void cancel() {
        // Does nothing before videoTranscode has submitted a job. cancel(true) can also interrupt
        // a running job, and TranscodeManager's posted callback then sees the cancellation and
        // skips onSuccess.
        if(mFuture != null){
            mFuture.cancel(true);
        }
    }

    @Override
    protected void MediahandleMessage(Bundle bundle) {
        int type = bundle.getInt("event_type");
        Logger.info(this, "video transcode event_type:" + type);
        switch (type) {

            default:
                break;
        }
    }


}
