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

/**
 * Screen for publishing a recorded video with a title and an optional topic. It can also save the
 * video as a draft or share it.
 */
public class SendOpusActivity extends ActionBarActivity implements View.OnClickListener {

    private String videoPath;
    private String thumbPath;
    private ImageView thumbImage;
    private View editCoverView;

    private ShareItemView wechatShare;
    private ShareItemView weiboShare;
    private ShareItemView qzoneShare;
    private ShareItemView qqShare;

    EditText titleInput;
    TopicInfo topic;
    String title;

    ListView topicTipList;
    TopicNameAdapter topicAdapter;
    ArrayList<TopicInfo> topicList = new ArrayList<TopicInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_opus);
        ActionTitleBarWithRighIcon actionBar = (ActionTitleBarWithRighIcon) findViewById(R.id.title_layout);
        // The back button only closes the screen. Nothing is published or saved.
        actionBar.setBackButton(new SendOpusActivity$1(this), "  ");
        actionBar.setTitleText(R.string.send_oppus);
        // The right button is the save-as-draft action, handled in onClick through R.id.btnRight.
        actionBar.setRightButton(this, getResources().getString(R.string.send_oppus_arafts_save), getResources()
                .getDrawable(R.drawable.video_save_arafts));


        thumbImage = (ImageView) findViewById(R.id.opus_thumb);
        editCoverView = findViewById(R.id.edit_cover);
        editCoverView.setOnClickListener(this);


        titleInput = (EditText) findViewById(R.id.send_opus_title);
        // Editing the title drops any chosen topic and schedules a delayed topic search.
        titleInput.addTextChangedListener(new SendOpusActivity$2(this));
        findViewById(R.id.send_opus).setOnClickListener(new SendOpusActivity$3(this));


        topicTipList = (ListView) findViewById(R.id.topic_tip_list);
        topicAdapter = new TopicNameAdapter(this);
        topicTipList.setAdapter(topicAdapter);
        topicTipList.setOnItemClickListener(new SendOpusActivity$4(this));

        Intent intent = getIntent();
        topic = (TopicInfo) intent.getSerializableExtra("topic");
        // A topic passed in fixes the title. The length filter matches the name exactly, and the
        // disabled field stops edits.
        if (null != topic) {
            title = topic.getName();
            titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(title.length())});
            titleInput.setText(topic.getName());
            titleInput.setFocusable(false);
            titleInput.setEnabled(false);
        } else {
            // Without a topic, an optional preset title is shown with the cursor placed after its
            // last character.
            String videoTitle = intent.getStringExtra("title");
            if (null != videoTitle) {
                title = videoTitle;
                titleInput.setText(videoTitle);
                titleInput.setSelection(videoTitle.length());
            }
        }

        // Both the thumb and video paths are required. If either is missing, the screen is
        // finished.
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
     * If decoding fails or returns null, the image view keeps whatever it showed before.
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
     * An empty title only shows a hint. The topic id is -1 when no topic is chosen. Progress shows
     * only if publishOpus accepted the request.
     */
    final void publish() {
        final String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.send_opus_tip_notitle, Toast.LENGTH_SHORT).show();
        } else {
            if (DataManager.getInstance().getRankService()
                    .addVideoOpus(0, new SendOpusActivity$5(this), null == topic ? -1 : topic.getId(),
                            title, thumbPath, videoPath)) {
                showLoading();
            }
        }
    }

    /**
     * An empty key hides the list and sets requestId to -1. Search ids are never negative, so any
     * late response is then ignored.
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
            // Each search gets a new id in 0 to 9999.
            requestId = random.nextInt(10000);
            DataManager.getInstance().getPraiseSync().searchTopics(requestId, new SendOpusActivity$7(this), key);
        }
    }

    /**
     * -1 means no search is outstanding.
     */
    int requestId = -1;
    // 用于查询话题列表的Runnable
    Runnable searchRunnable = new SendOpusActivity$6(this);

    /**
     * Any touch release hides an open suggestion list. The event is still passed on to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (topicTipList.getVisibility() == View.VISIBLE) {
            // Masking with 255 drops the pointer index, so a multi-touch release also compares
            // equal to 1.
            int eventType = ev.getAction() & 255;
            if (1 == eventType) {
                topicTipList.setVisibility(View.INVISIBLE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open suggestion list. Only the next press leaves the
        // screen.
        if (View.INVISIBLE != topicTipList.getVisibility()) {
            topicTipList.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_cover) {
            Intent intent = new Intent(this, VideoCoverActivity2.class);
            intent.putExtra("video_path", videoPath);
            // Request code 1 is matched in onActivityResult to pick up the new cover.
            startActivityForResult(intent, 1);
        } else if (id == R.id.btnRight) {
            showLoading();
            RecordedVideo draft = new RecordedVideo();
            draft.setSourceVideoPath(videoPath);
            draft.setOutputDir(thumbPath);
            draft.setTitle(title);
            // The draft stores the topic from the launching intent, not one picked later from
            // suggestions.
            TopicInfo topicInfo = (TopicInfo) getIntent().getSerializableExtra("topic");
            if (topicInfo != null) {
                draft.setTopicInfo(topicInfo.toJson());
            }
            VideoDraftStore draftStore = new VideoDraftStore(this);
            draftStore.saveVideo(this, draft, new SendOpusActivity$8(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // The new cover path replaces thumbPath, so later publishing and drafts use it.
            thumbPath = data.getStringExtra("video_cover_path");
            loadThumb(thumbPath);
        }
    }
}
