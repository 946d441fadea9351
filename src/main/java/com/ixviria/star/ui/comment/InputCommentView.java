/*
 * A comment input bar for a work. setReplyTarget records the opus and an optional comment being
 * answered, focuses the field and shows the keyboard. Tapping send filters the text through the
 * word filter and posts it as a plain or reply comment with this view as the callback. On success
 * the bar hides, clears itself and tells the OnCommentListener.
 */
package com.ixviria.star.ui.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.WordFilter;

public class InputCommentView extends LinearLayout implements
        OnClickListener, ResponseCallback {

    public InputCommentView(Context context) {
        super(context);
    }

    public InputCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditText inputText;
    private Button sendButton;
    private long opusId;
    private String content;
    private CommentInfo replyTo;
    private InputMethodManager inputMethodManager;
    private OnCommentListener commentListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sendButton = (Button) findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(this);
        inputText = (EditText) findViewById(R.id.inputText);
        inputMethodManager = (InputMethodManager) inputText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Must be called before sending, because opusId stays 0 until then. A null replyTo makes the
     * next send a top-level comment, but an earlier hint is not cleared here.
     */
    public void setReplyTarget(long opusId, CommentInfo replyTo) {
        this.opusId = opusId;
        this.replyTo = replyTo;
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // 显示输入法
        inputMethodManager.showSoftInput(inputText, 0);
        if (this.replyTo != null) {
            inputText.setHint("回复" + this.replyTo.getUserInfo().getNickName() + ":");
        }
    }

    @Override
    public void onClick(View v) {
        // An empty field shows a toast and sends nothing. Any other text is filtered first, and a
        // reply also carries the target's user info and comment id.
        if (v == sendButton) {
            if (inputText.getText() == null
                    || inputText.getText().toString().equals("")) {
                Toast.makeText(getContext(), "请输入评论内容！", Toast.LENGTH_LONG)
                        .show();
                return;
            } else {
                content = inputText.getText().toString();
                content = filterText(content);
                if (replyTo == null) {
                    DataManager.getInstance().getOpusListManager().commentOpus(0, this, opusId,
                            content);
                } else {
                    DataManager.getInstance().getOpusListManager().commentOpus(0, this, opusId, content, replyTo.getUserInfo(),
                            replyTo.getId());
                }
            }
        }
    }

    /**
     * With no word filter available the text is returned unchanged; otherwise matched words are
     * replaced with "*".
     */
    public String filterText(String str) {
        WordFilter wf = DataManager.getInstance().getWordFilter();
        if(wf!=null){
            return wf.replaceWords(str, 2, "*");
        }else{
            return str;
        }
    }

    @Override
    public void onError(ParseResult obj) {

    }

    /**
     * Hides the bar, clears its text and hint and closes the keyboard before notifying, so the
     * listener sees the bar reset. setOnCommentListener must have been called, because the
     * listener is used without a null check.
     */
    @Override
    public void onSuccess(ParseResult result) {
        // 隐藏评论框
        setVisibility(View.GONE);
        inputText.setText("");
        inputText.setHint("");
        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);

        commentListener.onCommentSent();
    }

    public void setOnCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Safe to call before inflation, since it does nothing while the input manager or field is
     * null.
     */
    public void hideKeyboard() {
        if (inputMethodManager != null && inputText != null) {
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }
}
