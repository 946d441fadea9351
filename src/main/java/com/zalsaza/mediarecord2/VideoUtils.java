/*
 * Builds ffmpeg command lines and runs them through the inherited media_process to join videos,
 * join audio files, turn still images into an H.264 video and mix several audio files into one
 * mono track. Each list-based entry point first checks its inputs and writes a concat list file or
 * a numbered image folder under the work directory. It then builds the command and counts the
 * string "0" from media_process as success. Results go out as handler messages tagged with a
 * MediaTaskType, and the Asyn variants run the same work through MediaHandlerThread. Building a
 * video list stores the total frame count, the first video's rotation and a bitstream filter,
 * which the command builder and the 2000 progress event read afterwards.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalsaza.log.Logger;
import com.zalsaza.utils.FileUtils;
import com.zalsaza.utils.MediaHandlerThread;
import com.zalsaza.utils.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoUtils extends MediaBase {
    /**
     * Expected frame total that video and image jobs add to. The progress event divides by it, and
     * this class only ever adds to it.
     */
    private int mTotalFrame = 0;
    /**
     * Fixed paths set in the constructor, so every call on one instance rewrites the same list
     * files and image folder.
     */
    private String CONCAT_VIDEO_PATH = null;
    private String CONCAT_AUDIO_PATH = null;
    private String CONCAT_IMAGE_PATH = null;
    /**
     * Set while a video list is built and read later by the command builder. It stays empty unless
     * the first given path ends in .ts or .TS.
     */
    private String bitstreamFilter ="";

    /**
     * Rotation of the first video. Only 90 and 270 add rotate metadata to the output, so this 180
     * default behaves like 0.
     */
    private double firstVideoRatate = 180;
    private String mComment = null;

    public VideoUtils(Handler mHandler,Context context) {
        super(mHandler);
        CONCAT_VIDEO_PATH = FileUtils.getWorkDir(context) +File.separator+ "concatlist.txt";
        CONCAT_AUDIO_PATH = FileUtils.getWorkDir(context) +File.separator+ "concataudiolist.txt";
        CONCAT_IMAGE_PATH = FileUtils.getWorkDir(context) +File.separator+ "concatImages"+File.separator;
    }

    /**
     * Runs on the caller's thread, and results arrive only as handler messages.
     */
    public void  concatVideos(ArrayList<String>  videosPathArray,String saveFile){
        _concatVideos(videosPathArray,saveFile, false);
    }

    public void  concatVideosAsyn(ArrayList<String>  videosPathArray,String saveFile){
        _concatVideos(videosPathArray,saveFile, true);
    }

    private void _concatVideos(ArrayList<String>  videosPathArray,final String saveFile, final boolean isAsyn){
        if (videosPathArray == null || videosPathArray.size() == 0 || !FileUtils.isValidPath(saveFile)) {
            sendMyHandlerErrorMessage(40103, MediaTaskType. CONCAT_VIDEO);
            return  ;
        }
        StringBuilder sb = new StringBuilder();
        String linebreak = System.getProperty("line.separator");
        for (int i = 0;  i < videosPathArray.size();  i++) {
            // An entry is skipped without any report if it is empty, missing or has an invalid
            // path. Later checks also skip it when it fails checkVideoFile or has no video codec.
            if (TextUtils.isEmpty(videosPathArray.get(i)) || !FileUtils.isFileExists(videosPathArray.get(i)) || !FileUtils.isValidPath(videosPathArray.get(i)))  {
                continue;
            }
            String videoPath = videosPathArray.get(i);
            if (FileUtils.checkVideoFile(videoPath) && checkIsVideo(videoPath) ) {
                // Each accepted file becomes one concat-demuxer "file" line, its path single-quoted
                // as that list format needs.
                sb.append("file '" + videoPath.replace("'", "'\\''") + "'");
                sb.append(linebreak);
                sb.append("\r\n");
                sb.append("\n");
                final double videoFrames = getVideoFrames(videosPathArray.get(i));
                // Compound assignment narrows the double sum back to int, so 100 frames plus 120.6
                // gives 220.
                mTotalFrame += videoFrames;
                Logger.info( this,  i + "--videoFrames:"+videoFrames + " mTotalFrame:"+mTotalFrame + " videosPathArray:"+videosPathArray.get(i));
                // Only entry 0 is checked for rotation. If that entry was skipped, the earlier
                // value of firstVideoRatate stays.
                if (i == 0) {
                    final MediaParams videoMediaInfo = getMediaInfo(videosPathArray.get(0));
                    if (videoMediaInfo != null) { // for keep the rotation.
                        this.firstVideoRatate = videoMediaInfo.rotate;
                    }
                }
            }
        }

        // An empty list means nothing was accepted, so 40106 is sent before any file is written.
        if (TextUtils.isEmpty(sb.toString())) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_VIDEO);
            return  ;
        }

        bitstreamFilter = "";
        // The filter is chosen from the first given path, whether or not it was accepted.
        // aac_adtstoasc converts ADTS-framed AAC, as carried in MPEG-TS, into the form that stream
        // copy into other containers needs.
        if (videosPathArray.get(0).endsWith(".ts") || videosPathArray.get(0).endsWith(".TS"))
        {
            bitstreamFilter = "-bsf:a aac_adtstoasc";
        }

        // The list file is shared by every video concat on this instance, so it is deleted and
        // rewritten before ffmpeg reads it.
        FileUtils.deleteFile( CONCAT_VIDEO_PATH);
        FileUtils.writeFile( CONCAT_VIDEO_PATH, sb.toString());

        if (isAsyn) {
            concatVideosAsyn(CONCAT_VIDEO_PATH, saveFile);
        } else {
            concatVideos(CONCAT_VIDEO_PATH, saveFile);
        }

    }

    /**
     * Removes every double quote and wraps the rest in double quotes, so a"b.mp4 becomes "ab.mp4".
     */
    private static String quoteArg(String arg) {
        return "\"" + arg.replace("\"", "") + "\"";
    }

    /**
     * A file counts as video only when getMediaInfo returns info with a non-null video codec.
     */
    private boolean checkIsVideo(final String videoPath) {
        boolean ret = false;
        final MediaParams videoMediaInfo = getMediaInfo(videoPath);
        if (videoMediaInfo != null && videoMediaInfo.videoCodec != null) {
            ret = true;
        }
        return  ret;
    }

    /**
     * When the path check inside fails, 40106 is sent there and then 40100 is sent here as well.
     * Exceptions are printed and send no message.
     */
    public void  concatVideos(String concatList,String saveFile)    {
        try {

            if (_concatVideos(concatList, saveFile)) {
                sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_VIDEO);
            } else {
                sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_VIDEO);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reuses the inherited mediaHandlerThread and creates it on first use. onResult turns the
     * boolean from doTask into a success message or a 40100 error.
     */
    public void concatVideosAsyn(final String concatVideoList, final String outputVideo) {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("concatVideos");
        }
        mediaHandlerThread.setTask(null, new TaskCallback() {
            @Override
            public boolean doTask() {
                return _concatVideos(concatVideoList, outputVideo);
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_VIDEO);
                } else {
                    sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_VIDEO);
                }
            }
        });
        mediaHandlerThread.execute();
    }

    /**
     * Deletes any old output before the path checks run. Only a result that parses to 0 counts as
     * success, and an unparseable string leaves ret at -1.
     */
    public boolean  _concatVideos(String concatList,String saveFile)    {
        int ret =  -1;
        FileUtils.deleteFile( saveFile);
        if (!FileUtils.checkPath(concatList) || !FileUtils.checkPath(saveFile) || !FileUtils.isValidPath(saveFile)) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_VIDEO);
            return  false;
        }
        String comment = "";
        if(!TextUtils.isEmpty(mComment)) {
            // Adds a comment metadata option only when setVideoComment gave non-empty text.
            comment = "-metadata " + quoteArg("comment=" + mComment) + " ";
        }

        String cmd = null;
        if (this.firstVideoRatate == 90 || this.firstVideoRatate == 270) {
            // keep the first video's rotation in the output
            cmd =  "ffmpeg -y -f concat -i %s -c copy %s %s";
            // Concatenating the double gives text such as rotate=90.0. The rotation and comment
            // options sit together in the last slot, just before the quoted output path.
            cmd =  String .format( cmd,quoteArg(concatList),bitstreamFilter,"-metadata:s:v:0 rotate="+this.firstVideoRatate+" " + comment  + " " + quoteArg(saveFile));
        }  else {
            cmd =  "ffmpeg -y -f concat -i %s -c copy %s %s%s";
            cmd =  String .format( cmd,quoteArg(concatList),bitstreamFilter,comment, " " + quoteArg(saveFile));
        }


        Logger.info( this,"concatVideos:"+cmd);
        String result = media_process( 3,cmd);
        try {
            ret = Integer .parseInt(result);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return  ret == 0;
    }


    public void  concatAudios(ArrayList<String>  AudiosPathArray,String saveFile){
        _concatAudios(AudiosPathArray,saveFile);
    }

    /**
     * Only an audio codec is required here. The list then goes through concatAudios, so results
     * arrive as CONCAT_AUDIO events.
     */
    private void _concatAudios(ArrayList<String>  AudiosPathArray,final String saveFile){
        if (AudiosPathArray == null || AudiosPathArray.size() == 0 || !FileUtils.isValidPath(saveFile)) {
            sendMyHandlerErrorMessage(40103, MediaTaskType. CONCAT_AUDIO);
            return;
        }
        StringBuilder sb = new StringBuilder();
        String linebreak = System.getProperty("line.separator");
        for (int i = 0;  i < AudiosPathArray.size();  i++) {
            // Entries are skipped if empty or missing. Unlike the video list, there is no
            // per-entry isValidPath or checkVideoFile test.
            if (TextUtils.isEmpty(AudiosPathArray.get(i)) || !FileUtils.isFileExists(AudiosPathArray.get(i)))  {
                continue;
            }
            String videoPath = AudiosPathArray.get(i);
            if (checkIsAudio(videoPath) ) {
                sb.append("file '" + videoPath.replace("'", "'\\''") + "'");
                sb.append(linebreak);
                sb.append("\r\n");
                sb.append("\n");
            }
        }

        if (TextUtils.isEmpty(sb.toString())) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_AUDIO);
            return ;
        }

        FileUtils.deleteFile( CONCAT_AUDIO_PATH);
        FileUtils.writeFile( CONCAT_AUDIO_PATH, sb.toString());
        // Always runs on the caller's thread, because audio concat has no async variant here.
        concatAudios(CONCAT_AUDIO_PATH,saveFile);
    }

    public void  concatAudios(String concatList,String saveFile)    {
        try {

            if (_concatAudios(concatList, saveFile)) {
                sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_AUDIO);
            } else {
                sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_AUDIO);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public boolean  _concatAudios(String concatList,String saveFile)    {
        int ret =  -1;
        FileUtils.deleteFile( saveFile);
        // Unlike the video builder, saveFile is not checked with isValidPath here.
        if (!FileUtils.checkPath(concatList) || !FileUtils.checkPath(saveFile)) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_AUDIO);
            return  false;
        }
        String comment = "";
        if(!TextUtils.isEmpty(mComment)) {
            comment = "-metadata " + quoteArg("comment=" + mComment) + " ";
        }
        String  cmd =  "ffmpeg -y -f concat -i %s -c copy %s %s%s";
        // No bitstream filter is applied here; bitstreamFilter belongs to the video concat.
        cmd =  String .format( cmd,quoteArg(concatList),"",comment, " " + quoteArg(saveFile));
        Logger.info( this,"concatAudios:"+cmd);
        String result =  media_process( 3,cmd);
        try {
            ret = Integer .parseInt(result);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return  ret == 0;
    }

    private boolean checkIsAudio(final String videoPath) {
        boolean ret = false;
        final MediaParams videoMediaInfo = getMediaInfo(videoPath);
        if (videoMediaInfo != null && videoMediaInfo.audioCodec != null) {
            ret = true;
        }
        return  ret;
    }

    /**
     * An exception is caught and printed, leaving false and sending no message.
     */
    public boolean  concatImages(ArrayList<String>  ImagesPathArray,double  imageShowSeconds,
                                 int width,int height,  double fps,double  bitrate,String  outputFile){
        boolean ret = false;
        try {
            ret = _concatImages(ImagesPathArray,  imageShowSeconds,
                    width, height,  fps, bitrate, outputFile);
            if(ret)
                sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_IMG);
            else
                sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_IMG);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same flow as concatVideosAsyn but on a thread named concatImages, and events are tagged
     * CONCAT_IMG.
     */
    public void concatImagesAsyn(final ArrayList<String> imageList, final double imageShowSeconds, final int width, final int height, final double fps, final double bitrate, final String outputVideo) {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("concatImages");
        }
        mediaHandlerThread.setTask(null, new TaskCallback() {
            @Override
            public boolean doTask() {
                return _concatImages(imageList, imageShowSeconds, width, height, fps, bitrate, outputVideo);
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_IMG);
                } else {
                    sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_IMG);
                }
            }
        });
        mediaHandlerThread.execute();
    }

    /**
     * Reads an existing numbered sequence named %05d.<imageName>, so imageName is the file
     * extension. Odd width and height values are rounded up to even values here.
     */
    public boolean concatImages2(String inputImagesDir, double imageShowSeconds, int width, int height, double fps, double bitrate, String imageName, final String outputVideo) {
        FileUtils.deleteFile( outputVideo);
        if (TextUtils.isEmpty(inputImagesDir) || imageShowSeconds <= 0 || fps <= 0 || bitrate <= 0 || width <= 0 || height <= 0 || !FileUtils.checkPath(outputVideo) || !FileUtils.isValidPath(outputVideo) || TextUtils.isEmpty(imageName) || !FileUtils.isImageFormat(imageName)) {
            FileUtils.deletePath( outputVideo);
            sendMyHandlerErrorMessage(40103, MediaTaskType. CONCAT_IMG);
            return false;
        }

        // Appends a separator only when none occurs in the last two characters. For example,
        // /sdcard/imgs becomes /sdcard/imgs/, while /sdcard/imgs/ is kept as is.
        if (inputImagesDir.indexOf(File.separator, inputImagesDir.length() - 2) == -1) {
            inputImagesDir = inputImagesDir + File.separator;
        }

        String comment = "";
        if(!TextUtils.isEmpty(mComment)) {
            comment = "-metadata " + quoteArg("comment=" + mComment) + " ";
        }

        long beginTime = System.currentTimeMillis();

        // libx264 with yuv420p needs even sizes, so 641x361 becomes 642x362.
        if((width % 2) == 1) {
            width += 1;
        }

        if((height % 2) == 1) {
            height += 1;
        }

        // -framerate sets how many images are read per second, the inverse of show time, so 2
        // seconds per image gives 0.5. -r then repeats frames up to fps, and -g 1 makes every
        // output frame a keyframe.
        String cmd =  "ffmpeg -threads 4 -y -f image2 -framerate %f -i  %s -c:v libx264 -preset ultrafast -crf 23 -g 1 -r %f -pix_fmt yuv420p -b:v %f -s %dx%d %s%s";
        // Locale.US keeps a dot in numbers such as 0.500000. The %05d sits inside an argument, not
        // the format string, so it reaches ffmpeg literally, as in dir/%05d.png.
        cmd =  String .format(Locale.US, cmd, 1 / imageShowSeconds, quoteArg(inputImagesDir + "%05d" + "." + imageName), fps, bitrate, width, height, comment,  quoteArg(outputVideo));
        Logger.info( this,"concatImages:"+cmd);
        boolean ret = false;
        String result =  media_process( 3,cmd);
        try {
            ret = (Integer .parseInt(result) == 0) ? true: false;
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - beginTime;
        Logger.info( this,"concatTime image ConcatTotalTime:"+costTime);

        // Unlike _concatImages, this method sends its own result message and also returns it, all
        // on the caller's thread.
        if(ret)
            sendMyHandlerSucccessMessage( MediaTaskType. CONCAT_IMG);
        else
            sendMyHandlerErrorMessage(40100, MediaTaskType. CONCAT_IMG);

        return ret;
    }


    /**
     * Shared by the sync and async wrappers. It sends 40103 or 40106 itself on bad input, and the
     * wrapper then adds 40100.
     */
    final boolean _concatImages(ArrayList<String> ImagesPathArray, double imageShowSeconds,
                                         int width, int height, double fps, double bitrate, String outputFile) {
        FileUtils.deleteFile( outputFile);
        if (ImagesPathArray == null || ImagesPathArray.size() == 0 || imageShowSeconds <= 0 || fps <= 0 || bitrate <= 0 || width <= 0 || height <= 0 || !FileUtils.checkPath(outputFile) || !FileUtils.isValidPath(outputFile)) {
            FileUtils.deletePath( outputFile);
            sendMyHandlerErrorMessage(40103, MediaTaskType. CONCAT_IMG);
            return  false;
        }

        FileUtils.deletePath( outputFile);
        boolean  ImagePathedSuccess = false;
        // Converted images go into this shared folder, which the method removes after ffmpeg runs.
        FileUtils.createDir( CONCAT_IMAGE_PATH);
        long imageTranscodeTotalTime = 0;
        int imageCount = 0;
        for (int  j =  0;  j < ImagesPathArray.size();  j++) {
            String imagePath = ImagesPathArray.get(j);
            if(TextUtils.isEmpty(imagePath) || !FileUtils.isFileExists(imagePath) || !FileUtils.isImageFile(ImagesPathArray.get(j))) {
                continue;
            }
            ImagePathedSuccess = true;

            long imageBeginTime = System.currentTimeMillis();
            // images are converted to numbered bmp files so ffmpeg can read them as a sequence
            String tmpImagePath = CONCAT_IMAGE_PATH + String.format(Locale.US, "%05d", ++imageCount) + ".bmp";
            FileUtils.convertImage(imagePath,tmpImagePath);
            imageTranscodeTotalTime += System.currentTimeMillis() - imageBeginTime;



            // Each image adds show time times fps, so 2 seconds at 25 fps adds 50 frames.
            mTotalFrame += imageShowSeconds * fps;
            Logger.info( this,  "concatTime imageTranscodeTotalTime:"+imageTranscodeTotalTime);

            Logger.info( this,  "concatImages concatImageName:"+tmpImagePath);
        }

        if(!ImagePathedSuccess) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_IMG);
            return  false;
        }

        // Rounding happens after validation, so the width > 0 check sees the value the caller
        // passed.
        if((width % 2) == 1) {
            width += 1;
        }

        if((height % 2) == 1) {
            height += 1;
        }

        String comment = "";
        if(!TextUtils.isEmpty(mComment)) {
            comment = "-metadata " + quoteArg("comment=" + mComment) + " ";
        }

        long beginTime = System.currentTimeMillis();
        String  cmd =  "ffmpeg -y -f image2 -framerate %f -i  %s -c:v libx264 -preset ultrafast -crf 23 -g 1 -r %f -pix_fmt yuv420p -b:v %f -s %dx%d %s%s";
        cmd =  String .format(Locale.US, cmd,1/imageShowSeconds,quoteArg(CONCAT_IMAGE_PATH + "%05d" + "." + "bmp"),fps,bitrate,width,height,comment, quoteArg(outputFile));
        Logger.info( this,"concatImages:"+cmd);
        boolean ret = false;
        String result =  media_process(3,cmd);
        try {
            ret = (Integer .parseInt(result) == 0) ? true: false;
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        // The temporary bmp folder is removed whether or not ffmpeg succeeded.
        FileUtils.deletePath( CONCAT_IMAGE_PATH);
        long costTime = System.currentTimeMillis() - beginTime;
        Logger.info( this,  "concatTime image ConcatTotalTime:"+costTime + " TranscodeTotalTime:"+imageTranscodeTotalTime);
        return ret;
    }

    /**
     * Runs on the caller's thread. An exception is caught and printed, leaving false with no
     * message sent.
     */
    public boolean  mergeAudio(ArrayList<String> AudiosPathArray, ArrayList<Float> AudiosVolumeArray, String outputFile){
        boolean ret = false;
        try {
            ret = _mergeAudios(AudiosPathArray,  AudiosVolumeArray, outputFile);
            if(ret)
                sendMyHandlerSucccessMessage( MediaTaskType.MERGE_AUDIO);
            else
                sendMyHandlerErrorMessage(40100, MediaTaskType.MERGE_AUDIO);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return ret;
    }

    public void  mergeAudioAsyn(final ArrayList<String> AudiosPathArray, final ArrayList<Float> AudiosVolumeArray, final String outputFile){
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("mergeAudio");
        }
        mediaHandlerThread.setTask(null, new TaskCallback() {
            @Override
            public boolean doTask() {
                return _mergeAudios(AudiosPathArray,  AudiosVolumeArray, outputFile);
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    sendMyHandlerSucccessMessage( MediaTaskType.MERGE_AUDIO);
                } else {
                    sendMyHandlerErrorMessage(40100, MediaTaskType.MERGE_AUDIO);
                }
            }
        });
        mediaHandlerThread.execute();
    }


    /**
     * Mixes the given audio files into one mono output. Each file is scaled by its volume, summed
     * by amix and folded to mono.
     */
    final boolean _mergeAudios(ArrayList<String> AudiosPathArray, ArrayList<Float> AudiosVolumeArray, String outputFile){
        if (AudiosPathArray == null || AudiosPathArray.size() == 0 || !FileUtils.isValidPath(outputFile)) {
            // Errors found here are tagged CONCAT_AUDIO, and the wrappers then add a MERGE_AUDIO
            // 40100.
            sendMyHandlerErrorMessage(40103, MediaTaskType. CONCAT_AUDIO);
            return false;
        }
        StringBuilder audios = new StringBuilder();
        StringBuilder audios_pan = new StringBuilder();
        StringBuilder label = new StringBuilder();
        StringBuilder channels = new StringBuilder();

        // index counts the accepted inputs, which is how ffmpeg numbers them
        int   index  = 0;
        for (int i = 0;  i <AudiosPathArray.size();  i++) {
            if (TextUtils.isEmpty(AudiosPathArray.get(i)) || !FileUtils.isFileExists(AudiosPathArray.get(i))) {
                continue;
            }

            String audioPath = AudiosPathArray.get(i);
            if (checkIsAudio(audioPath) ) {
                audios.append(" -i "+ quoteArg(audioPath));

                // The volume is looked up by the original position i, while labels use the
                // accepted index. For example, with paths [missing, b, c] and volumes [0.5, 0.8,
                // 1.0], b becomes input 0 with gain 0.8 on both channels. When no volume is given,
                // the gain is 1.
                if(AudiosVolumeArray != null &&  i < AudiosVolumeArray.size()) {
                    audios_pan.append( "["+index+":a]pan=stereo|c0="+AudiosVolumeArray.get(i)+"*c0|c1="+AudiosVolumeArray.get(i)+"*c1 [a"+index+"];");
                } else {
                    audios_pan.append( "["+index+":a]pan=stereo|c0=1*c0|c1=1*c1 [a"+index+"];");
                }

                label.append("[a"+index+"]");
                if(index == 0) {
                    // amix gives two channels whatever the number of inputs, so the mono sum is c0+c1.
                    channels.append( "c"+(index*2)+"+c"+(index*2+1));
                }
                index++;
            }
        }


        if (TextUtils.isEmpty(audios.toString())) {
            sendMyHandlerErrorMessage(40106, MediaTaskType. CONCAT_AUDIO);
            return false;
        }

        // Each input is panned to stereo with its gain, and amix combines index inputs and lasts
        // as long as the longest one. pan then folds the result to mono as c0+c1 in [aout], which
        // is the only stream mapped to the output.
        String cmd = "ffmpeg -y "+ audios + " -filter_complex \""+audios_pan+label+"amix=inputs="+index+":duration=longest,pan=mono|c0="+channels+"[aout]\""+" -map \"[aout]\" "+quoteArg(outputFile);
        Logger.info( this,"mergeAudios:"+cmd);
        int ret =  -1;
        String result = media_process( 3,cmd);
        try {
            ret = Integer .parseInt(result);
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return  ret == 0;
    }


    /**
     * The comment goes into the metadata of every later concat and image output. Double quotes are
     * removed, and null or empty text adds no option.
     */
    public void  setVideoComment(String comment) {
        mComment = comment;
    }

    @Override
    protected void MediahandleMessage(Bundle bundle) {
        // handle the message which the sdk to send.
        int event_type = bundle.getInt("event_type");
        Logger.info( this,"video concat event_type:"+event_type);
        switch (event_type) {
            case 2000:
                // frame_num defaults to -1, so a missing value gives a negative progress.
                int frameNum = bundle.getInt("frame_num",-1);
                float progress =  0.0f;
                // progress = frameNum / mTotalFrame, so 150 of 300 frames gives 0.5. A zero total
                // keeps 0 to avoid dividing by zero.
                if(mTotalFrame != 0) {
                    progress = (float)frameNum/(float)mTotalFrame;
                }
                Logger.info( this,"concat num:"+frameNum +" mTotalFrame:"+mTotalFrame + " progress:"+progress);
                bundle.putFloat("progress", progress);
                // Only event 2000 is forwarded, with the progress added. Every other event type is
                // dropped here.
                sendUserMessage(bundle);
                break;

            default:
                break;
        }

    }
}
