/*
 * Collects a comment, or a reply to an existing comment, for the target whose id arrives in the
 * "id" extra, and submits it through the opus list manager. A CommentInfo in the "comment_info"
 * extra puts the page in reply mode and sets the input hint to the replied-to user's nickname. The
 * page closes on a tap outside the input or once the request succeeds. A failed request leaves the
 * page open with the text kept.
 */
package com.ixviria.star.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class InputCommentActivity extends ActionBarActivity implements View.OnClickListener, ResponseCallback{
	private View outsideView;
	private Button sendButton;
	private EditText inputText;
	private long targetId;
	private CommentInfo replyTo;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_comment_page);
		
		outsideView = findViewById(R.id.outside);
		outsideView.setOnClickListener(this);
		
		sendButton = (Button)findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(this);
		
		inputText = (EditText) findViewById(R.id.inputText);
		inputText.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard as the page opens, so the user can type at once.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// If the "id" extra is absent, targetId is 0.
		targetId = getIntent().getLongExtra("id", 0);
		replyTo = (CommentInfo)getIntent().getSerializableExtra("comment_info");
		if(replyTo != null) {
			inputText.setHint("回复" + replyTo.getUserInfo().getNickName() + ":");
		}
	}

	@Override
	public void onClick(View v) {
		if(outsideView == v) {
			finish();
		} else if(v == sendButton) {
			// Only text that is exactly empty is rejected. Text made only of spaces passes this
			// check and is sent.
			if(inputText.getText() == null || inputText.getText().toString().equals("")) {
				Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_LONG).show();
			} else {
				content = inputText.getText().toString();
				// Both calls use request type 0. The reply form also passes the replied-to user
				// and the comment id.
				if(replyTo == null) {
					DataManager.getInstance().getOpusListManager().commentOpus(0, this, targetId, content);
				} else {
					DataManager.getInstance().getOpusListManager().commentOpus(0, this, targetId, content, replyTo.getUserInfo(), replyTo.getId());
				}
			}
		}
	}

	@Override
	public void onSuccess(ParseResult result) {
		finish();
	}

	@Override
	public void onError(ParseResult result) {
	}

}
