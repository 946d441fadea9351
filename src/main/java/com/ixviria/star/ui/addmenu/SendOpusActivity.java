/*
 * Lets the user publish a recorded video with a title, an optional topic, a cover thumbnail and
 * share buttons, or save it as a draft instead. onCreate reads the topic, title, thumb and video
 * extras from the launching Intent. Typing in the title field clears any chosen topic and, after a
 * 500 ms delay through searchRunnable, calls searchTopics; its callback fills topicList and shows
 * the suggestion list only if requestId still matches. Picking a suggestion sets both title and
 * topic. publish sends the field text, the topic id (or -1) and the current thumbPath and
 * videoPath, and PublishCallback shares the result and closes the screen. The cover editor returns
 * a new thumbPath through onActivityResult, which later publish and draft saves read.
 */
package com.ixviria.star.ui.addmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBarWithRighIcon;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.ui.share.ShareItemView;
import com.ixviria.star.videorecord.record.draft.RecordedVideo;
import com.ixviria.star.videorecord.record.draft.VideoDraftStore;
import com.ixviria.star.videorecord.record.videocover.VideoCoverActivity2;

import java.util.ArrayList;
import java.util.Random;
import android.text.Editable;
import com.ixviria.common.util.ThreadUtil;
import android.widget.AdapterView;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.data.bean.TopicInfoGroup;
import android.widget.TextView;
import com.ixviria.star.videorecord.record.draft.OnSaveListener;

public class SendOpusActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Comes from the required "video" extra and is passed unchanged to publish, the cover editor
     * and the draft.
     */
    private String videoPath;
    /**
     * Starts as the required "thumb" extra and is replaced by the cover editor's result, so
     * publish and the draft use whichever cover was chosen last.
     */
    private String thumbPath;
    private ImageView thumbImage;
    private View editCoverView;

    private ShareItemView wechatShare;
    private ShareItemView weiboShare;
    private ShareItemView qzoneShare;
    private ShareItemView qqShare;

    EditText titleInput;
    /**
     * Set from the "topic" extra or a picked suggestion, and cleared by TitleWatcher whenever the
     * text differs from title; publish sends its id, or -1 when null.
     */
    TopicInfo topic;
    /**
     * Last title text handled by TitleWatcher; setting it before calling setText with the same
     * text keeps the watcher from clearing topic or starting a search.
     */
    String title;

    ListView topicTipList;
    TopicNameAdapter topicAdapter;
    /**
     * TopicSearchCallback clears and refills this list before notifying topicAdapter.
     */
    ArrayList<TopicInfo> topicList = new ArrayList<TopicInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_opus);
        ActionTitleBarWithRighIcon actionBar = (ActionTitleBarWithRighIcon) findViewById(R.id.title_layout);
        actionBar.setBackButton(new BackClickListener(this), "  ");
        actionBar.setTitleText(R.string.send_oppus);
        actionBar.setRightButton(this, getResources().getString(R.string.send_oppus_arafts_save), getResources()
                .getDrawable(R.drawable.video_save_arafts));


        thumbImage = (ImageView) findViewById(R.id.opus_thumb);
        editCoverView = findViewById(R.id.edit_cover);
        editCoverView.setOnClickListener(this);


        titleInput = (EditText) findViewById(R.id.send_opus_title);
        titleInput.addTextChangedListener(new TitleWatcher(this));
        findViewById(R.id.send_opus).setOnClickListener(new PublishClickListener(this));


        topicTipList = (ListView) findViewById(R.id.topic_tip_list);
        topicAdapter = new TopicNameAdapter(this);
        topicTipList.setAdapter(topicAdapter);
        topicTipList.setOnItemClickListener(new TopicTipClickListener(this));

        Intent intent = getIntent();
        topic = (TopicInfo) intent.getSerializableExtra("topic");
        // A passed-in topic fixes the title: the length filter caps input at the name's length and
        // the field is disabled, so the user cannot edit it and clear the topic.
        if (null != topic) {
            title = topic.getName();
            titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(title.length())});
            titleInput.setText(topic.getName());
            titleInput.setFocusable(false);
            titleInput.setEnabled(false);
        } else {
            // Without a topic, an optional title extra prefills the field with the cursor at its
            // end; title is set first, so the watcher sees no change.
            String videoTitle = intent.getStringExtra("title");
            if (null != videoTitle) {
                title = videoTitle;
                titleInput.setText(videoTitle);
                titleInput.setSelection(videoTitle.length());
            }
        }

        // Both the thumb and video extras are required; a missing one calls finish().
        thumbPath = intent.getStringExtra("thumb");
        if (null == thumbPath) {
            finish();
        }
        videoPath = intent.getStringExtra("video");
        if (null == videoPath) {
            finish();
        }
        String thumb = "file://" + thumbPath;
        loadThumb(thumbPath);


        qqShare = (ShareItemView) findViewById(R.id.share_qq);
        qqShare.setTitle(R.string.login_openid_qq);
        qqShare.setOnClickListener(this);
        weiboShare = (ShareItemView) findViewById(R.id.share_weibo);
        weiboShare.setTitle(R.string.login_openid_weibo);
        weiboShare.setOnClickListener(this);
        wechatShare = (ShareItemView) findViewById(R.id.share_wechat);
        wechatShare.setTitle(R.string.login_openid_weixin_moments);
        wechatShare.setOnClickListener(this);
        qzoneShare = (ShareItemView) findViewById(R.id.share_qzone);
        qzoneShare.setBackgroundResource(R.drawable.share_qzone_n);
        qzoneShare.setTitle(R.string.login_openid_qzone);
        qzoneShare.setOnClickListener(this);
        ShareHelper.getInstance(this).bindShareButtons(weiboShare, wechatShare, qqShare, qzoneShare);
    }

    /**
     * A failed decode, whether null or an exception, leaves the current thumbnail image in place.
     */
    private void loadThumb(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }
        if (null != bitmap) {
            thumbImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Reads the title from the field rather than the title field. An empty title only shows a
     * toast; otherwise the loading indicator appears only when addVideoOpus returns true, and
     * PublishCallback hides it.
     */
    final void publish() {
        final String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.send_opus_tip_notitle, Toast.LENGTH_SHORT).show();
        } else {
            if (DataManager.getInstance().getOpusListManager()
                    .addVideoOpus(0, new PublishCallback(this), null == topic ? -1 : topic.getId(),
                            title, thumbPath, videoPath)) {
                showLoading();
            }
        }
    }

    /**
     * An empty key hides the suggestions and sets requestId to -1, which no id from nextInt(10000)
     * can equal, so any pending answer is dropped by TopicSearchCallback.
     */
    final void searchTopics(final String key) {
        if (TextUtils.isEmpty(key)) {
            if (View.INVISIBLE != topicTipList.getVisibility()) {
                topicTipList.setVisibility(View.INVISIBLE);
            }
            requestId = -1;
        } else {
            // a random id lets the callback ignore answers to older searches
            Random random = new Random(System.currentTimeMillis());
            requestId = random.nextInt(10000);
            DataManager.getInstance().getTopicRepository().searchTopics(requestId, new TopicSearchCallback(this), key);
        }
    }

    /**
     * Id of the latest topic search, or -1 when none is wanted; TopicSearchCallback compares it
     * with result.getType().
     */
    int requestId = -1;
    // 用于查询话题列表的Runnable
    Runnable searchRunnable = new TopicSearchTask(this);

    /**
     * ev.getAction() & 255 is the masked action, and 1 is ACTION_UP, so lifting a finger anywhere
     * while suggestions are visible hides them; the event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (topicTipList.getVisibility() == View.VISIBLE) {
            int eventType = ev.getAction() & 255;
            if (1 == eventType) {
                topicTipList.setVisibility(View.INVISIBLE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back hides the suggestions first; any state other than INVISIBLE counts as shown, and only a
     * hidden list lets back leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (View.INVISIBLE != topicTipList.getVisibility()) {
            topicTipList.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * edit_cover opens the cover editor with request code 1, which onActivityResult matches;
     * btnRight, the title bar's right button, saves a draft and shows loading until
     * DraftSavedListener runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_cover) {
            Intent intent = new Intent(this, VideoCoverActivity2.class);
            intent.putExtra("video_path", videoPath);
            startActivityForResult(intent, 1);
        } else if (id == R.id.btnRight) {
            showLoading();
            // The draft stores thumbPath as its output dir and the title field's value, and reads
            // the topic from the launching Intent, not from the topic field.
            RecordedVideo draft = new RecordedVideo();
            draft.setSourceVideoPath(videoPath);
            draft.setOutputDir(thumbPath);
            draft.setTitle(title);
            TopicInfo topicInfo = (TopicInfo) getIntent().getSerializableExtra("topic");
            if (topicInfo != null) {
                draft.setTopicInfo(topicInfo.toJson());
            }
            VideoDraftStore draftStore = new VideoDraftStore(this);
            draftStore.saveVideo(this, draft, new DraftSavedListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 that carries data replaces thumbPath and reloads the
        // preview; anything else keeps the old cover.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            thumbPath = data.getStringExtra("video_cover_path");
            loadThumb(thumbPath);
        }
    }

    static class BackClickListener implements android.view.View.OnClickListener {

        final SendOpusActivity activity;

        BackClickListener(SendOpusActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.finish();
        }
    }

    static class TitleWatcher implements android.text.TextWatcher {

        final SendOpusActivity activity;

        TitleWatcher(SendOpusActivity activity) {
            this.activity = activity;
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        //EditText输入框文字改变时的回调方法
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Only real changes count: differing text clears topic and restarts a 500 ms timer,
            // removing any pending search first, so typing "abc" quickly runs one search for
            // "abc".
            if (null == activity.title || !activity.title.equals(text.toString())) {
                activity.title = text.toString();
                activity.topic = null;
                ThreadUtil.removeFromMain(activity.searchRunnable);
                ThreadUtil.postToMainDelayed(activity.searchRunnable, 500L);
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    static class PublishClickListener implements android.view.View.OnClickListener {

        final SendOpusActivity activity;

        PublishClickListener(SendOpusActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.publish();
        }
    }

    static class TopicTipClickListener implements android.widget.AdapterView.OnItemClickListener {

        final SendOpusActivity activity;

        TopicTipClickListener(SendOpusActivity activity) {
            this.activity = activity;
        }

        /**
         * title is set before setText, so TitleWatcher sees equal text and keeps the picked topic.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof TopicInfo) {
                activity.title = ((TopicInfo) item).getName();
                activity.topic = (TopicInfo) item;
                activity.titleInput.setText(activity.title);
                activity.titleInput.setSelection(activity.title.length());
                activity.topicTipList.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class PublishCallback implements ResponseCallback {

        final SendOpusActivity activity;

        PublishCallback(SendOpusActivity activity) {
            this.activity = activity;
        }

        public void onSuccess(ParseResult result) {
            // The toast shows only when a topic is chosen, its type is 2 and its remaining time is
            // zero or less.
            if (null != activity.topic && activity.topic.getType() == 2 && activity.topic.getRemainingMilliseconds() <= 0L) {
                Toast.makeText(activity, "\u4F60\u53C2\u52A0\u7684\u60AC\u8D4F\u5DF2\u7ECF\u7ED3\u675F\uFF0C\u548C\u8D4F\u91D1\u64E6\u80A9\u800C\u8FC7\u5566", Toast.LENGTH_SHORT).show();
            }
            // Records a visit, shares the opus parsed from the result, calls finishAll on
            // VideoPathManager, then hides loading and closes this screen.
            TopicNavigator.trackVisit(activity, "publish_photograph_video");
            OpusInfo opusInfo = (OpusInfo) result.getData();
            ShareHelper.getInstance(activity).shareOpus(activity, opusInfo);
            VideoPathManager.getInstance().finishAll();
            activity.hideLoading();
            activity.finish();
        }

        /**
         * An error only hides loading, so the screen stays open and the user can publish again.
         */
        public void onError(ParseResult result) {
            activity.hideLoading();
        }
    }

    static class TopicSearchTask implements Runnable {

        final SendOpusActivity activity;

        TopicSearchTask(SendOpusActivity activity) {
            this.activity = activity;
        }

        /**
         * Searches with title as it stands when the delayed post runs, which is the latest text
         * typed.
         */
        public void run() {
            activity.searchTopics(activity.title);
        }
    }

    static class TopicSearchCallback implements ResponseCallback {

        final SendOpusActivity activity;

        TopicSearchCallback(SendOpusActivity activity) {
            this.activity = activity;
        }

        public void onSuccess(ParseResult result) {
            // only the answer to the latest search is shown
            if (result.getType() == activity.requestId) {
                // A null group or null list leaves topicList empty, which hides the suggestions.
                TopicInfoGroup group = (TopicInfoGroup) result.getData();
                activity.topicList.clear();
                if (null != group && group.getTopicInfoList() != null)
                    activity.topicList.addAll(group.getTopicInfoList());
                if (activity.topicList.size() > 0) {
                    if (View.VISIBLE != activity.topicTipList.getVisibility())
                        activity.topicTipList.setVisibility(View.VISIBLE);
                    activity.topicAdapter.notifyDataSetChanged();
                } else if (View.INVISIBLE != activity.topicTipList.getVisibility())
                    activity.topicTipList.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Errors change nothing, so any suggestions already shown stay as they are.
         */
        public void onError(ParseResult result) {
        }
    }

    static class DraftSavedListener implements OnSaveListener {

        final SendOpusActivity activity;

        DraftSavedListener(SendOpusActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on success and failure alike: the right button's text changes and the button is
         * disabled either way, then a toast reports the result.
         */
        public void onSaved(boolean success) {
            ((TextView) activity.findViewById(R.id.btnRight_text)).setText(R.string.send_oppus_arafts_finish);
            activity.findViewById(R.id.btnRight).setEnabled(false);
            activity.hideLoading();
            if (!success)
                Toast.makeText(activity, "\u4FDD\u5B58\u5931\u8D25", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, "\u4FDD\u5B58\u6210\u529F", Toast.LENGTH_SHORT).show();
        }
    }
}
