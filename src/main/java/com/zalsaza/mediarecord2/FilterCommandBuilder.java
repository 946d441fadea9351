/*
 * Assembles ffmpeg command pieces for post-processing a video: -i input arguments, a labelled
 * filter graph, and a flat comma-joined filter list. buildFilterChain clears the three shared
 * StringBuilders and appends, in this order: scaling, audio inputs, merged background music, a
 * blend source, one preset filter chosen by filterIndex, an extra filter, overlays, then a slice
 * of segmented overlays. Appenders chain through numbered labels: the first reads [in], and later
 * ones read [outN] and write [outN+1], with outputIndex tracking N. getFilterCommand and
 * getFilterDescription run the build and trim its last label or trailing comma.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.text.TextUtils;

import com.zalsaza.log.Logger;
import com.zalsaza.utils.FileUtils;
import com.zalsaza.gpufilter.LibGpuFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FilterCommandBuilder {
    /**
     * Label of the main video stream. Whether it already appears in filterChain decides whether
     * the next appender starts the chain or continues from the last [outN].
     */
    private final String inputLabel = "[in]";
    /**
     * Gain on the main audio in the boosted mix strings; for example, audioVolume 1.0 becomes
     * 1.500000 in the pan coefficients.
     */
    private final float volumeBoost = 1.5f;
    /**
     * Presets 3 to 9, 11 and 12 are this prefix plus their mode number; for example, mode 4 gives
     * filterseffect=mode=4.
     */
    private final String effectPrefix = "filterseffect=mode=";
    private final String beautyFaceFilter = "gpubeauty=name='BeautyFace'";
    private final String neutralColorFilter = "colorbalance=rm=0:bm=0:gm=0,eq=brightness=0:saturation=0";
    private final String warmColorFilter = "colorbalance=rm=0.28:bm=-0.34:gm=-0.07,eq=brightness=0:saturation=0.35";
    private final String filterMode3 = effectPrefix + "3";
    private final String filterMode4 = effectPrefix + "4";
    private final String filterMode5 = effectPrefix + "5";
    private final String filterMode6 = effectPrefix + "6";
    private final String filterMode7 = effectPrefix + "7";
    private final String filterMode8 = effectPrefix + "8";
    private final String filterMode9 = effectPrefix + "9";
    private final String blueColorFilter = "colorbalance=rm=0:bm=0.59:gm=-0.06,eq=brightness=0:saturation=0.37";
    private final String filterMode11 = effectPrefix + "11";
    private final String filterMode12 = effectPrefix + "12";
    public final String mopiFilter = "mopi";
    public final String screenFusionMopi = "screenfusion=w=200,mopi";
    public final String screenFusionNlm = "screenfusion=w=150,nlm=d=150";
    private final String softLightFilter = "colorbalance=rm=0.15:bm=0:gm=0,eq=brightness=0.24:saturation=0.24";
    private final String brightFilter = "colorbalance=rm=0.36:bm=0:gm=0,eq=brightness=0.2:saturation=0.58";
    public final String sepiaFilter = "gpubeauty=name='Sepia'";
    public final String smoothToonFilter = "gpubeauty=name='Smooth Toon'";
    public final String sketchFilter = "gpubeauty=name='Sketch'";
    public final String sobelEdgeFilter = "gpubeauty=name='Sobel Edge Detection'";
    /**
     * applyGpuFilter completes this with "@", toneCurveParam and a closing quote.
     */
    public final String toneCurveFilter = "gpubeauty=name='ToneCurve";
    /**
     * Labelled filter graph whose entries end in ";".
     */
    private StringBuilder filterChain = new StringBuilder();
    /**
     * Input arguments in the order ffmpeg numbers its inputs. Input 0 is not added here, so the
     * first -i appended becomes input 1, which the audio strings address as [1:a].
     */
    private StringBuilder inputArgs = new StringBuilder();
    /**
     * The same filters without labels, each followed by a comma, forming one linear chain.
     */
    private StringBuilder filterParts = new StringBuilder();
    /**
     * Number of the latest [outN] label written; each build resets it to 1.
     */
    private int outputIndex = 1;
    /**
     * Still and animated overlays, dispatched by exact class during a build.
     */
    private ArrayList<OverlayItem> overlays = new ArrayList();
    private ArrayList<SegmentedOverlay> segmentOverlays = new ArrayList<>();
    /**
     * When non-empty, these tracks are merged into one WAV file that replaces audioPath on every
     * build.
     */
    private ArrayList<MusicTrack> bgMusicTracks = new ArrayList<>();

    /**
     * Preset filter number. -1, or any value outside 0 to 24, selects no preset.
     */
    private int filterIndex = -1;
    private int pendingCount = 0;
    /**
     * Audio file added as an extra input; when empty, no audio input is added.
     */
    private String audioPath = "";
    /**
     * Audio mix graph. setBackgroundMusic, appendAudioMix and mixBackgroundMusic rebuild it with
     * different coefficients.
     */
    private String audioFilterDesc = "";
    /**
     * Optional filter appended right after the preset, using the same label rule.
     */
    private String extraFilter = "";
    private float audioVolume = 1.0f;
    private float audioBalance = 0.0f;
    private boolean originalAudioEnabled = true;
    private boolean audioMuted = false;
    private String blendVideoPath = "";
    private String blendFilter = "";
    private Context context = null;
    /**
     * Temporary folder for extracted and merged audio. The constructor makes it end with a
     * separator so file names can be appended directly.
     */
    private String tempDir = null;
    /**
     * When either dimension is -1, no scale filter is emitted.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;

    /**
     * Half-open range of segmentOverlays emitted by a build. endIndex must not exceed the list
     * size. Only a build with startIndex 0 also emits the audio, blend, preset and plain overlays.
     */
    protected int startIndex = 0;
    protected int endIndex = 0;

    private String toneCurveParam = null;

    private LibGpuFilter gpuFilter = null;

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public FilterCommandBuilder(Context context) {
        this.context = context;
        this.tempDir = FileUtils.getTempDir(this.context) + File.separator;
    }

    /**
     * Synchronized like the build methods that read filterIndex.
     */
    public synchronized void setFilterIndex(int index) {
        this.filterIndex = index;
    }

    /**
     * A null path together with zero volume only sets the mute flag. Other input must name an
     * existing file with volume and balance not below zero; otherwise it is logged and every audio
     * field stays unchanged.
     */
    public void setBackgroundMusic(String musicPath, float volume, float balance, boolean originalEnabled) {
        if (musicPath == null && 0 == volume) // a null music path with zero volume mutes the music
        {
            this.audioVolume = 0.0f;
            this.audioMuted = true;
            return;
        }

        if (!FileUtils.isFileExists(musicPath) || volume < 0 || balance < 0) {
            Logger.d(this, "invalid params");
            return;
        }
        this.audioPath = musicPath;
        this.audioVolume = volume;
        this.audioBalance = balance;
        this.originalAudioEnabled = originalEnabled;
        this.audioMuted = false;
        // Input 0's channels are scaled by the volume and input 1's by the balance before amix.
        // For example, volume 1.0 and balance 0.5 give 1.000000 and 0.500000. Locale.US keeps a
        // dot as the decimal separator.
        this.audioFilterDesc = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0<c0+c1|c1<c2+c3 ,pan=stereo|c0<c0+c1|c1<c0+c1[a]", audioVolume, audioVolume, audioBalance, audioBalance);

    }

    public boolean isOriginalAudioEnabled() {
        return this.originalAudioEnabled;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public float getAudioVolume() {
        return this.audioVolume;
    }

    public void setAudioVolume(float volume) {
        this.audioVolume = volume;
    }

    public float getAudioBalance() {
        return this.audioBalance;
    }

    public void setAudioBalance(float balance) {
        this.audioBalance = balance;
    }

    /**
     * True only when there are no overlays and filterIndex is outside 0 to 15.
     */
    public boolean hasNoFilters() {
        boolean state = false;
        if ((this.overlays == null || this.overlays.size() == 0) && (this.filterIndex <= -1 || this.filterIndex > 15)) {
            state = true;
        }
        return state;
    }

    /**
     * True when filterIndex is outside 0 to 15, including presets 16 to 24, which applyGpuFilter
     * still emits.
     */
    public boolean isPlainFilter() {
        return (this.filterIndex <= -1 || this.filterIndex > 15);
    }

    /**
     * Builds with the GPU audio mix and the movie-source blend. It then cuts the final "[outN];"
     * so the last filter writes to the graph's default output.
     */
    public synchronized String getFilterCommand() {
        String filterChain = buildFilterChain(true, false);
        if (filterChain == null) {
            return null;
        }

        // remove the latest outX symbol
        String outTmp = "[out" + outputIndex + "];";
        int index = filterChain.lastIndexOf(outTmp);
        if (-1 != index) {
            filterChain = filterChain.substring(0, index);
        }

        return filterChain;
    }

    public String getInputArgs() {
        return this.inputArgs.toString();
    }

    /**
     * Builds the chain with the given options and returns the flat filter list, or null when
     * nothing was appended.
     */
    public synchronized String getFilterDescription(boolean isUsingGpuBeautyFilter, boolean isBlendVideoFromFile) {
        buildFilterChain(isUsingGpuBeautyFilter, isBlendVideoFromFile);

        String desc = this.filterParts.toString();
        if (TextUtils.isEmpty(desc)) {
            return null;
        }

        // remove the trailing splitter
        int index = desc.lastIndexOf(",");
        if (-1 != index) {
            desc = desc.substring(0, index);
        }

        return desc;
    }

    public synchronized String buildFilterChain(boolean isUsingGpuBeautyFilter, boolean isBlendVideoFromFile) {
        // Every build starts from empty builders and label 1, so repeated calls do not pile up
        // entries.
        outputIndex = 1;
        this.filterChain.delete(0, this.filterChain.length());
        this.inputArgs.delete(0, this.inputArgs.length());
        this.filterParts.delete(0, this.filterParts.length());

        // scale video
        if (videoHeight != -1 && videoWidth != -1) {
            // The scale writes [out1] without advancing outputIndex, so the next appender reads
            // [out1] and writes [out2].
            this.filterParts.append(" scale=" + this.videoWidth + ":" + this.videoHeight + ",");
            this.filterChain.append(inputLabel + "scale=" + this.videoWidth + ":" + this.videoHeight + "[out" + outputIndex + "];");
        }

        if (this.startIndex == 0) {
            // A separate audio input is used only when there are no background tracks; otherwise
            // mixBackgroundMusic supplies the audio.
            if (!TextUtils.isEmpty(this.audioPath) && !TextUtils.isEmpty(this.audioFilterDesc) && (bgMusicTracks == null || bgMusicTracks.size() == 0)) {
                if (isUsingGpuBeautyFilter) {
                    appendAudioMix();
                } else {
                    inputArgs.append("-i \"" + this.audioPath + "\" ");
                }
            }
            mixBackgroundMusic();

            if (!TextUtils.isEmpty(this.blendVideoPath) && !TextUtils.isEmpty(this.blendVideoPath)) {
                // The file blend adds the video as an -i input and appears only in the flat list.
                // The other blend reads it through a movie= source inside the labelled chain.
                if (isBlendVideoFromFile) {
                    if (!TextUtils.isEmpty(this.audioPath) && !TextUtils.isEmpty(this.audioFilterDesc)) {
                        // With an audio input already added, the blend video becomes input 2
                        // instead of input 1.
                        appendVideoBlend(true);
                    } else {
                        appendVideoBlend(false);
                    }
                } else {
                    appendBlendWatermark();
                }
            }

            this.applyGpuFilter(filterIndex);

            appendExtraFilter();

            int size = this.overlays.size();
            for (int i = 0; i < size; i++) {
                Object watermark = this.overlays.get(i);
                // Exact class comparison keeps AnimatedOverlay, which is also an OverlayItem, out
                // of the still branch. SegmentedOverlay and any other subclass are skipped in this
                // loop.
                if (watermark.getClass().equals(OverlayItem.class)) {
                    OverlayItem overlayItem = (OverlayItem) watermark;
                    appendOverlay(overlayItem.path, overlayItem.x, 0, overlayItem.y, 0, overlayItem.startTime, overlayItem.endTime, false);
                } else if (watermark.getClass().equals(AnimatedOverlay.class)) {
                    AnimatedOverlay animatedOverlay = (AnimatedOverlay) watermark;
                    appendOverlay(animatedOverlay.path, animatedOverlay.x, animatedOverlay.xSpeed, animatedOverlay.y, animatedOverlay.ySpeed, animatedOverlay.startTime, animatedOverlay.endTime, true);
                } else if (watermark.getClass().equals(SegmentedOverlay.class)) {
                    // SegmentedOverlay processed in separate loop
                }
            }
        }

        // Throws IndexOutOfBoundsException if endIndex exceeds the number of segmented overlays.
        for (int i = this.startIndex; i < this.endIndex; i++) {
            SegmentedOverlay segmentedOverlay = this.segmentOverlays.get(i);
            appendSegmentedOverlay(segmentedOverlay.path, segmentedOverlay.x, segmentedOverlay.y, segmentedOverlay.segments);
        }

        return this.filterChain.toString();
    }

    /**
     * Rebuilds only inputArgs, leaving filterParts as they are. It lists audioPath, every overlay
     * whatever its subclass, and the segmented slice. It does not run mixBackgroundMusic, so it
     * uses whatever audioPath currently holds.
     */
    public synchronized String getInputCommand() {
        outputIndex = 1;
        this.filterChain.delete(0, this.filterChain.length());
        this.inputArgs.delete(0, this.inputArgs.length());

        if (!TextUtils.isEmpty(this.audioPath)) {
            inputArgs.append("-i \"" + this.audioPath + "\" ");
        }

        int size = this.overlays.size();
        for (int i = 0; i < size; i++) {
            OverlayItem overlayItem = this.overlays.get(i);

            // -ignore_loop 0 makes ffmpeg follow the GIF's own loop count instead of playing it
            // once.
            if ("gif".equalsIgnoreCase(FileUtils.getExtension(overlayItem.path))) {
                inputArgs.append("-ignore_loop 0 -i \"" + overlayItem.path + "\" ");
            } else {
                inputArgs.append("-i \"" + overlayItem.path + "\" ");
            }
        }

        for (int i = this.startIndex; i < this.endIndex; i++) {
            SegmentedOverlay segmentedOverlay = this.segmentOverlays.get(i);
            inputArgs.append("-i \"" + segmentedOverlay.path + "\" ");
        }

        return this.inputArgs.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Maps the preset number to a filter string and appends it to both the labelled chain and the
     * flat list; an unknown number appends nothing.
     */
    private void applyGpuFilter(int filterIndex) {
        String filter = "";
        String outfix = "[out" + outputIndex + "]";
        String outpostfix_term = "[out" + (outputIndex + 1) + "];";
        String outpostfix_nonterm = "[out" + outputIndex + "];";
        switch (filterIndex) {
            case 0: // BeautyFace
                // Presets 0 and 18 to 24 release any previous LibGpuFilter before creating a new
                // one, so the builder keeps at most one.
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                filter = beautyFaceFilter;
                break;
            case 1:
                filter = neutralColorFilter;
                break;
            case 2:
                filter = warmColorFilter;
                break;
            case 3:
                filter = filterMode3;
                break;
            case 4:
                filter = filterMode4;
                break;
            case 5:
                filter = filterMode5;
                break;
            case 6:
                filter = filterMode6;
                break;
            case 7:
                filter = filterMode7;
                break;
            case 8:
                filter = filterMode8;
                break;
            case 9:
                filter = filterMode9;
                break;
            case 10:
                filter = blueColorFilter;
                break;
            case 11:
                filter = filterMode11;
                break;
            case 12:
                filter = filterMode12;
                break;
            case 13:
                filter = mopiFilter;
                break;
            case 14:
                filter = screenFusionMopi;
                break;
            case 15:
                filter = screenFusionNlm;
                break;
            case 16:
                filter = softLightFilter;
                break;
            case 17:
                filter = brightFilter;
                break;
            case 18:
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                filter = sepiaFilter;
                break;
            case 19:
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                filter = smoothToonFilter;
                break;
            case 20:
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                filter = sketchFilter;
                break;
            case 21:
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                filter = sobelEdgeFilter;
                break;
            case 22:
            case 23:
            case 24:
                if (gpuFilter != null) gpuFilter.Release();
                gpuFilter = new LibGpuFilter(context);
                // Presets 22 to 24 share this string. With toneCurveParam p it reads
                // gpubeauty=name='ToneCurve@p'.
                filter = toneCurveFilter + "@" + toneCurveParam + "'";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(filter)) {
            // If the chain does not yet contain [in], the filter reads [in] and writes [outN]
            // without advancing. For example, on an empty chain preset 1 writes
            // "[in]colorbalance=...[out1];", and a later overlay reads [out1] and writes [out2].
            if (-1 == filterChain.indexOf(inputLabel) && !filterChain.equals("")) {
                filterChain.append(inputLabel + filter + outpostfix_nonterm);
            } else {
                filterChain.append(outfix + filter + outpostfix_term);
                outputIndex++;
            }
            filterParts.append(filter + ",");
        }
    }

    /**
     * Appends extraFilter using the same [in]/[outN] rule as applyGpuFilter.
     */
    private void appendExtraFilter() {
        String outfix = "[out" + outputIndex + "]";
        String outpostfix_term = "[out" + (outputIndex + 1) + "];";
        String outpostfix_nonterm = "[out" + outputIndex + "];";

        if (!TextUtils.isEmpty(this.extraFilter)) {
            if (-1 == filterChain.indexOf(inputLabel) && !filterChain.equals("")) {
                filterChain.append(inputLabel + this.extraFilter + outpostfix_nonterm);
            } else {
                filterChain.append(outfix + this.extraFilter + outpostfix_term);
                outputIndex++;
            }

            filterParts.append(this.extraFilter + ",");
        }
    }

    /**
     * Emits a movie= source labelled [watermark] and overlays it for startTime to endTime. It also
     * adds the file as an -i input and puts the overlay, without its source, in the flat list.
     */
    private void appendOverlay(String overlayPath, int overlayX, int overlaySpeedX, int overlayY, int overlaySpeedY, double startTime, double endTime, boolean isAnimated) {
        String outfix = "[out" + outputIndex + "]";
        String outpostfix_term = "[out" + (outputIndex + 1) + "];";
        String outpostfix_nonterm = "[out" + outputIndex + "];";

        if (-1 == filterChain.indexOf(inputLabel) && !filterChain.equals("")) {
            if (!isAnimated) {
                // The commas inside between() are escaped with a backslash so they are not read as
                // filter separators. For example, start 1.0 and end 3.0 give
                // enable=between(t\,1.0\,3.0).
                filterChain.append("movie=" + overlayPath + " [watermark];[in][watermark] overlay=" + overlayX + ":" + overlayY + ":enable=between(t\\," + startTime + "\\," + endTime + ")" + outpostfix_nonterm);
            } else {
                // Before startTime the position is NAN; afterwards it is (t-start)*speed+origin.
                // For example, start 2.0, xSpeed 30 and x 10 put the overlay at x 70 when t is 4.
                filterChain.append("movie=" + overlayPath + " [watermark];[in][watermark] overlay=x='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedX + ")+" + overlayX + ",NAN)" + "'" + ":" + "y='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedY + ")+" + overlayY + ",NAN)" + "'" + ":enable=between(t\\," + startTime + "\\," + endTime + ")" + outpostfix_nonterm);
            }
        } else {
            if (!isAnimated) {
                filterChain.append("movie=" + overlayPath + " [watermark];" + outfix + "[watermark] overlay=" + overlayX + ":" + overlayY + ":enable=between(t\\," + startTime + "\\," + endTime + ")" + outpostfix_term);
            } else {
                filterChain.append("movie=" + overlayPath + " [watermark];" + outfix + "[watermark] overlay=x='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedX + ")+" + overlayX + ",NAN)" + "'" + ":" + "y='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedY + ")+" + overlayY + ",NAN)" + "'" + ":enable=between(t\\," + startTime + "\\," + endTime + ")" + outpostfix_term);
            }
            // Only the branch that reads an existing [outN] advances the counter.
            outputIndex++;
        }

        if ("gif".equalsIgnoreCase(FileUtils.getExtension(overlayPath))) {
            inputArgs.append("-ignore_loop 0 -i \"" + overlayPath + "\" ");
        } else {
            inputArgs.append("-i \"" + overlayPath + "\" ");
        }

        if (!isAnimated) {
            filterParts.append("overlay=" + overlayX + ":" + overlayY + ":enable=between(t\\," + startTime + "\\," + endTime + "),");
        } else {
            filterParts.append("overlay=x='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedX + ")+" + overlayX + ",NAN)" + "'" + ":" + "y='" + "if(gte(t," + startTime + ")," + "((t-" + startTime + ")*" + overlaySpeedY + ")+" + overlayY + ",NAN)" + "'" + ":enable=between(t\\," + startTime + "\\," + endTime + "),");
        }
    }

    /**
     * Like appendOverlay, but with a fixed position and an enable expression built from several
     * time ranges.
     */
    private void appendSegmentedOverlay(String overlayPath, int overlayX, int overlayY, ArrayList<TimeRange> segments) {

        // Without segments nothing is emitted, not even an input argument.
        if (segments == null || segments.size() == 0) {
            return;
        }

        String outfix = "[out" + outputIndex + "]";
        String outpostfix_term = "[out" + (outputIndex + 1) + "];";
        String outpostfix_nonterm = "[out" + outputIndex + "];";

        StringBuilder timeParams = new StringBuilder();
        // The between() terms are summed, so the overlay is enabled when t lies in any range. For
        // example, ranges 1 to 2 and 5 to 6 give enable=between(t\,1.0\,2.0)+between(t\,5.0\,6.0).
        for (int i = 0; i < segments.size(); ++i) {
            if (i == 0) {
                timeParams.append(":enable=between(t\\," + segments.get(i).start + "\\," + segments.get(i).end + ")");
            } else {
                timeParams.append("+between(t\\," + segments.get(i).start + "\\," + segments.get(i).end + ")");
            }
        }

        if (-1 == filterChain.indexOf(inputLabel) && !filterChain.equals("")) {
            //Start chain with "movie=" or with "overlay=" filter?
            filterChain.append("movie=" + overlayPath + " [watermark];[in][watermark] overlay=" + overlayX + ":" + overlayY + timeParams + outpostfix_nonterm);
        } else {
            filterChain.append("movie=" + overlayPath + " [watermark];" + outfix + "[watermark] overlay=" + overlayX + ":" + overlayY + timeParams + outpostfix_term);
            outputIndex++;
        }
        // Unlike appendOverlay, there is no -ignore_loop option here, whatever the file type.
        inputArgs.append("-i \"" + overlayPath + "\" ");

        filterParts.append("overlay=" + overlayX + ":" + overlayY + timeParams + ",");
    }


    /**
     * Adds the blend video as an -i input and an addition blend to the flat list only; filterChain
     * is untouched. Both streams are converted to rgba with a 1/1 sample aspect ratio before
     * blending.
     */
    private void appendVideoBlend(boolean isMixAudio) {
        inputArgs.append("-i \"" + this.blendVideoPath + "\" ");
        if (isMixAudio) {
            // Inputs 0 and 1 are the video and the audio here, so the blend video is input 2.
            this.blendFilter = "[0:v]format=rgba,setsar=sar=1/1[mv];[2:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        } else {
            this.blendFilter = "[0:v]format=rgba,setsar=sar=1/1[mv];[1:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        }

        filterParts.append(this.blendFilter + ",");
    }

    /**
     * Blends a movie= source into the labelled chain. Like the other parts, its list entry is
     * appended with a trailing comma.
     */
    private void appendBlendWatermark() {
        if (!TextUtils.isEmpty(this.blendVideoPath)) {
            String outfix = "[out" + outputIndex + "]";
            String outpostfix_term = "[out" + (outputIndex + 1) + "];";
            String outpostfix_nonterm = "[out" + outputIndex + "];";

            // The blend video comes in through movie=, so inputArgs and input numbering are
            // unaffected.
            this.blendFilter = "format=rgba,setsar=sar=1/1[video];movie=" + this.blendVideoPath + ",format=rgba,setsar=sar=1/1 [watermark];[video][watermark] blend=all_mode=addition:all_opacity=1,format=rgba ";

            if (-1 == filterChain.indexOf(inputLabel) && !filterChain.equals("")) {
                filterChain.append(inputLabel + this.blendFilter + outpostfix_nonterm);
            } else {
                filterChain.append(outfix + this.blendFilter + outpostfix_term);
                outputIndex++;
            }
            filterParts.append(this.blendFilter + ",");
        }
    }

    /**
     * Adds audioPath as an input and rebuilds the mix with the main audio raised by volumeBoost;
     * for example, audioVolume 0.8 gives 1.200000.
     */
    private void appendAudioMix() {
        inputArgs.append("-i \"" + this.audioPath + "\" ");

        this.audioFilterDesc = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]", this.volumeBoost * audioVolume, this.volumeBoost * audioVolume, audioBalance, audioBalance);

        filterParts.append(this.audioFilterDesc + ",");
    }

    /**
     * Turns background tracks into one WAV file, each track delayed by its startTime and weighted
     * by its volume. The result is set as audioPath, added as an input, and its mix added to the
     * flat list.
     */
    private void mixBackgroundMusic() {
        if (bgMusicTracks != null && bgMusicTracks.size() > 0) {
            this.originalAudioEnabled = false;
            // The temp folder is deleted and recreated on each build, so files from the previous
            // build, including the earlier merge, are removed first.
            FileUtils.deletePath(this.tempDir);
            FileUtils.createDir(this.tempDir);

            String localPath;
            int index = 0;
            int count = bgMusicTracks.size();
            ArrayList<String> sources = new ArrayList<String>();
            ArrayList<Float> volume = new ArrayList<Float>();

            VideoUtils videoUtils = new VideoUtils(null, this.context);
            for (index = 0; index < count; ++index) {
                MusicTrack track = bgMusicTracks.get(index);
                localPath = track.path;
                // Non-WAV tracks are extracted to WAV before the duration probe and the
                // concatenation.
                if (!"wav".equalsIgnoreCase(FileUtils.getExtension(localPath))) {
                    // one file per track so later tracks do not overwrite earlier ones before merging
                    VideoTranscode transcode = new VideoTranscode(null);
                    transcode.setPath(localPath, this.tempDir + "backGroundMusicTrans" + index + ".wav");
                    transcode.audioExtract();
                    localPath = this.tempDir + "backGroundMusicTrans" + index + ".wav";
                }

                // The duration is probed only for delayed tracks. A result of 0 leaves the track
                // without padding.
                double trackDuration = track.startTime > 0 ? getMediaDuration(localPath) : 0.0;
                if (trackDuration > 0) {
                    // Silence is made from whole muted copies of the track plus one trimmed copy.
                    // For example, startTime 7.5 and duration 3.0 give 2 full copies (6 s) and a
                    // 1.5 s remainder.
                    int emptyPieceNum = (int) (track.startTime / trackDuration);
                    double restEmptyDuration = track.startTime % trackDuration;

                    VideoTranscode transcode = new VideoTranscode(null);
                    ArrayList<String> emptyAudios = new ArrayList<String>();

                    // The full copies are made before setMediaTime is called on this transcode, so
                    // they keep the track's whole length.
                    for (int i = 0; i < emptyPieceNum; ++i) {
                        String path = this.tempDir + "emptyAudioFile" + i + ".wav";
                        transcode.setPath(localPath, path);
                        transcode.setVolume(0);
                        transcode.adjustVolume();
                        emptyAudios.add(path);
                    }

                    //Add file with "rest empty"
                    String emptyRestAudioFile = this.tempDir + "emptyRestAudioFile" + index + ".wav";
                    transcode.setPath(localPath, emptyRestAudioFile);
                    transcode.setMediaTime(0.0, restEmptyDuration);
                    transcode.setVolume(0);
                    transcode.adjustVolume();
                    emptyAudios.add(emptyRestAudioFile);

                    // The track follows the silent pieces, so in the concatenated file it starts
                    // after startTime seconds.
                    emptyAudios.add(localPath);

                    String emptyRestAudioConcatFile = this.tempDir + "emptyRestAudioConcatFile" + index + ".wav";
                    videoUtils.concatAudios(emptyAudios, emptyRestAudioConcatFile);

                    sources.add(emptyRestAudioConcatFile);
                } else {
                    sources.add(localPath);
                }

                volume.add(Float.valueOf(track.volume));
            }

            String outfile = this.tempDir + "mergeAudioTmep" + ".wav";
            // Each source is weighted by the volume at the same index.
            videoUtils.mergeAudio(sources, volume, outfile);

            this.audioPath = outfile;
            inputArgs.append("-i \"" + this.audioPath + "\" ");
            // Balance is fixed at 1.0 here, whatever audioBalance holds; only the main audio gets
            // volumeBoost times audioVolume.
            this.audioFilterDesc = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]", this.volumeBoost * audioVolume, this.volumeBoost * audioVolume, 1.f, 1.f);
            filterParts.append(this.audioFilterDesc + ",");
        }
    }

    /**
     * Stops at the first overlay whose extension is gif, in any letter case.
     */
    public boolean hasGifOverlay() {
        boolean state = false;
        if (overlays != null && overlays.size() > 0) {
            int size = overlays.size();
            for (int i = 0; i < size; i++) {
                OverlayItem overlayItem = overlays.get(i);
                if ("gif".equalsIgnoreCase(FileUtils.getExtension(overlayItem.path))) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }

    public boolean isAudioMuted() {
        return this.audioMuted;
    }

    /**
     * The probe is released before returning. When no media info is found, 0.0 is returned, which
     * mixBackgroundMusic treats as no padding.
     */
    protected double getMediaDuration(String audioPath) {
        MediaProbe probe = new MediaProbe(null);
        MediaInfo mediaInfo = probe.getMediaInfo(audioPath);
        probe.release();
        if (mediaInfo != null) {
            return mediaInfo.duration;
        }
        return 0.0;
    }

    /**
     * Upper limit for endIndex.
     */
    public int getSegmentOverlayCount() {
        return segmentOverlays.size();
    }

}
