/*
 * Builds the screen for publishing a reward topic: a title and body, a reward amount chosen from
 * preset or custom buttons, and a duration chosen from preset hour buttons or a picker panel.
 * Button clicks write the shared fields rewardAmount (whole yuan) and durationHours, and the
 * deadline label is recomputed from durationHours each time it changes. Sending first validates
 * the inputs and then requests the balance; the callback opens a confirm dialog that either
 * publishes directly or, when the balance is short, hands the data to a payment screen whose OK
 * result closes this one. While a publish request is pending, the submitted flag blocks back
 * navigation and finish().
 */
package com.ixviria.star.ui.addmenu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBarWithRighIcon;
import com.ixviria.common.component.AmountInputDialog;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.input.TopicInputCallback;
import com.ixviria.star.ui.input.TopicInputView;
import com.ixviria.star.ui.input.TopicSelectListener;
import com.ixviria.star.ui.settings.SettingsRewardRuleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import android.view.MotionEvent;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Handler;
import android.content.DialogInterface;

/**
 * Acts as its own click, duration-selection, topic-pick and input-display listener; the nested
 * static listener classes each receive this activity and read or write its package-private fields
 * directly.
 */
public class SendTopicActivity extends ActionBarActivity implements View.OnClickListener, 
OnSelectionChangedListener, TopicInputCallback, TopicSelectListener {
	public View sendTopicView;
	EditText titleInput;
	TextView titleCount;
	EditText contentInput;
	TextView contentCount;
	private View inputBg;
	private TextView rightTitleText;
	private ScrollView contentScroll;
	TopicInputView topicInput;
	
	private RewardDuraitonSelectView durationSelectView;
	private RewardDurationSelectContentView durationContentView;
	private View durationListBack;
	private TextView rewardDurationText;
	private View durationSelectClose;
	private View durationSelectCommit;
	private TextView rewardValueText;
	private TextView durationTipText;
	
	private View timeLongContent;
	private View settingTimeLong;
	private View rewardTimeLong;
	
	private Button hour3Button;
	private Button hour6Button;
	private Button hour12Button;
	private Button hour24Button;
	private Button hour30Button;
	private Button hour48Button;
	private Button hour72Button;
	private Button hourOtherButton;
	/**
	 * Currently highlighted hour button, or null until the first selection, even though
	 * durationHours starts at 12.
	 */
	private Button selectedHourButton;
	/**
	 * Hour buttons in the order they are added in onCreate; server-configured durations are
	 * applied by index into this list, so that order decides which button gets which value.
	 */
	private List<Button> hourButtons = new ArrayList<Button>();
	
	private Button reward10Button;
	private Button reward50Button;
	private Button reward100Button;
	private Button reward300Button;
	private Button reward1000Button;
	private Button reward2000Button;
	private Button reward3000Button;
	private Button reward4000Button;
	private Button rewardXButton;
	private Button selectedRewardButton;
	/**
	 * Reward buttons in insertion order; server-configured amounts are applied by index, as for
	 * hourButtons.
	 */
	private List<Button> rewardButtons = new ArrayList<Button>();
	
	/**
	 * Static, so shared by every instance of this activity; set false while the custom amount
	 * dialog is open so keyboard display changes neither toggle the overlay nor show the send
	 * button.
	 */
	public static boolean inputEnabled = true;
	
	/**
	 * Reward in whole yuan; 0 means none chosen and blocks sending. It is multiplied by 100
	 * wherever it is sent or compared with the balance in cents.
	 */
	int rewardAmount = 0;
	/**
	 * Duration in hours, 12 by default; it feeds the deadline labels and is sent multiplied by 60.
	 */
	int durationHours = 12;
	/**
	 * True while a publish request is in flight; finish() and onBackPressed() do nothing while it
	 * is set.
	 */
	boolean submitted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_topic);
		
		ActionTitleBarWithRighIcon titleBar = (ActionTitleBarWithRighIcon) findViewById(R.id.title_layout);
		titleBar.setBackButton(new BackClickListener(this), "  ");
		titleBar.setTitleText(R.string.send_topic);

		contentScroll = (ScrollView) findViewById(R.id.scroll_content);
		
		sendTopicView = findViewById(R.id.send_topic);
		sendTopicView.setOnClickListener(this);
		
		titleInput = (EditText) findViewById(R.id.send_reward_title);
		titleCount = (TextView) findViewById(R.id.topic_title_count);
		titleInput.addTextChangedListener(new TitleCountWatcher(this));
		
		contentInput = (EditText) findViewById(R.id.send_reward_content);
		contentCount = (TextView) findViewById(R.id.topic_content_count);
		contentInput.addTextChangedListener(new ContentCountWatcher(this));
		
		titleInput.clearFocus();
		contentInput.clearFocus();
		
		
		timeLongContent = findViewById(R.id.time_long_content);
		rewardTimeLong =  findViewById(R.id.reward_time_long);
		settingTimeLong = findViewById(R.id.setting_time_long);
		
		hour3Button = (Button) findViewById(R.id.hour_3);
		hour3Button.setOnClickListener(this);
		// Each hour button's tag carries its hour count; -1 marks the button that opens the
		// duration picker instead of setting a value directly.
		hour3Button.setTag(3);
		hourButtons.add(hour3Button);
		
		hour6Button = (Button) findViewById(R.id.hour_6);
		hour6Button.setOnClickListener(this);
		hour6Button.setTag(6);
		hourButtons.add(hour6Button);
		
		hour12Button = (Button) findViewById(R.id.hour_12);
		hour12Button.setOnClickListener(this);
		hour12Button.setTag(12);
		hourButtons.add(hour12Button);
		
		hour24Button = (Button) findViewById(R.id.hour_24);
		hour24Button.setOnClickListener(this);
		hour24Button.setTag(24);
		hourButtons.add(hour24Button);
		
		hour30Button = (Button) findViewById(R.id.hour_30);
		hour30Button.setOnClickListener(this);
		hour30Button.setTag(30);
		hourButtons.add(hour30Button);
		
		hour48Button = (Button) findViewById(R.id.hour_48);
		hour48Button.setOnClickListener(this);
		hour48Button.setTag(48);
		hourButtons.add(hour48Button);
		
		hour72Button = (Button) findViewById(R.id.hour_72);
		hour72Button.setOnClickListener(this);
		hour72Button.setTag(72);
		hourButtons.add(hour72Button);
		
		hourOtherButton = (Button) findViewById(R.id.hour_other);
		hourOtherButton.setOnClickListener(this);
		hourOtherButton.setTag(-1);
		hourButtons.add(hourOtherButton);
		
		reward10Button = (Button) findViewById(R.id.reward_10);
		reward10Button.setOnClickListener(this);
		// Reward tags are in cents (10 * 100 = 1000), and onRewardTagClicked divides by 100 to get
		// whole yuan; -1 marks the custom amount button.
		reward10Button.setTag(10 * 100);
		rewardButtons.add(reward10Button); 
		
		reward50Button = (Button) findViewById(R.id.reward_50);
		reward50Button.setOnClickListener(this);
		// The tag, not the id or field name, decides the amount: this button carries 3300 cents,
		// which is 33 yuan.
		reward50Button.setTag(33 * 100);
		rewardButtons.add(reward50Button);
		
		reward100Button = (Button) findViewById(R.id.reward_100);
		reward100Button.setOnClickListener(this);
		reward100Button.setTag(66 * 100);
		rewardButtons.add(reward100Button);
		
		reward300Button = (Button) findViewById(R.id.reward_300);
		reward300Button.setOnClickListener(this);
		reward300Button.setTag(88 * 100);
		rewardButtons.add(reward300Button);
		
		reward1000Button = (Button) findViewById(R.id.reward_1000);
		reward1000Button.setOnClickListener(this);
		reward1000Button.setTag(200 * 100);
		rewardButtons.add(reward1000Button);
		
		reward2000Button = (Button) findViewById(R.id.reward_2000);
		reward2000Button.setOnClickListener(this);
		reward2000Button.setTag(520 * 100);
		rewardButtons.add(reward2000Button);
		
		reward3000Button = (Button) findViewById(R.id.reward_3000);
		reward3000Button.setOnClickListener(this);
		reward3000Button.setTag(666 * 100);
		rewardButtons.add(reward3000Button);
		
		reward4000Button = (Button) findViewById(R.id.reward_4000);
		reward4000Button.setOnClickListener(this);
		reward4000Button.setTag(1314 * 100);
		rewardButtons.add(reward4000Button);
		
		rewardXButton = (Button) findViewById(R.id.reward_x);
		rewardXButton.setOnClickListener(this);
		rewardXButton.setTag(-1);
		rewardButtons.add(rewardXButton);
		
		rewardDurationText = (TextView) findViewById(R.id.reward_duration_text);
		durationContentView = (RewardDurationSelectContentView) findViewById(R.id.reward_duration_selector);
		durationListBack = findViewById(R.id.topic_duration_list_back);
		durationListBack.setOnClickListener(this);
		durationSelectView = (RewardDuraitonSelectView) findViewById(R.id.reward_duration_select_view);
		durationSelectView.setOnSelectedListener(this);
		durationSelectClose = findViewById(R.id.duration_select_close);
		durationSelectClose.setOnClickListener(this);
		durationSelectCommit = findViewById(R.id.duration_select_commit);
		durationSelectCommit.setOnClickListener(this);
		rewardValueText = (TextView) findViewById(R.id.reward_value);
		durationTipText = (TextView) findViewById(R.id.send_reward_duration_tip);
		
		// Fills the deadline label from the default 12 hours before any hour button is
		// highlighted.
		updateDurationTip();
		
		topicInput = (TopicInputView) findViewById(R.id.topic_input);
		topicInput.setEditTexts(titleInput, contentInput);
		topicInput.setOnTopicSelectedListener(this);
		topicInput.setOnTopicInputDisplayChangedListener(this);
		
		inputBg = findViewById(R.id.input_bg);
		inputBg.setOnClickListener(this);
		
		rightTitleText = (TextView) findViewById(R.id.btnRight_text);
		rightTitleText.setText("规则");
		rightTitleText.setOnClickListener(this);
		
		View rightImg = findViewById(R.id.btnRigh_icon);
        rightImg.setVisibility(View.GONE);
		
        // Server-configured duration options override the default hour buttons
        int[] rewardTimes = DataManager.getInstance().getConfigManager().getConfigIds("topic_reward_time");
        // A null array keeps the defaults set above. A shorter array overrides only the first
        // buttons in list order, and entries beyond the eight buttons are ignored.
        if (rewardTimes != null) {
        	for (int i = 0; i < hourButtons.size(); i++) {
        		if (i < rewardTimes.length) {
        			Button btn = hourButtons.get(i);
        			int hours = rewardTimes[i];
        			btn.setTag(hours);
        			if (hours == -1) {
        				btn.setText("其它");
        			} else {
        				btn.setText("" + hours);
        			}
        		}
        	}
        }
        
        // Server-configured reward amounts (in cents) override the default reward buttons
        int[] rewardCents = DataManager.getInstance().getConfigManager().getConfigIds("topic_reward_rmb");
        if (rewardCents != null) {
        	for (int i = 0; i < rewardButtons.size(); i++) {
        		if (i < rewardCents.length) {
        			Button btn = rewardButtons.get(i);
        			int cents = rewardCents[i];
        			btn.setTag(cents);
        			if (cents == -1) {
        				btn.setText("其它");
        			} else {
        				// Integer division drops the fraction, so 3300 shows as 33元 and 150 shows
        				// as 1元.
        				btn.setText((cents / 100) + "元");
        			}
        		}
        	}
        }
	}
	
	@Override
	public void onClick(View v) {
		// Every hour id routes to onHourTagClicked and every reward id to onRewardTagClicked,
		// where the button's tag, not its id, decides the value.
		switch (v.getId()) {
		case R.id.hour_3:
			onHourTagClicked(v);
			break;
		case R.id.hour_6:
			onHourTagClicked(v);
			break;	
		case R.id.hour_12:
			onHourTagClicked(v);
			break;	
		case R.id.hour_24:
			onHourTagClicked(v);
			break;	
		case R.id.hour_30:
			onHourTagClicked(v);
			break;	
		case R.id.hour_48:
			onHourTagClicked(v);
			break;	
		case R.id.hour_72:
			onHourTagClicked(v);
			break;	
		case R.id.hour_other:
			onHourTagClicked(v);
			break;	
		case R.id.reward_10:
			onRewardTagClicked(v);
			break;	
		case R.id.reward_50:
			onRewardTagClicked(v);
			break;	
		case R.id.reward_100:
			onRewardTagClicked(v);
			break;	
		case R.id.reward_300:
			onRewardTagClicked(v);
			break;
		case R.id.reward_1000:
			onRewardTagClicked(v);
			break;
		case R.id.reward_2000:
			onRewardTagClicked(v);
			break;
		case R.id.reward_3000:
			onRewardTagClicked(v);
			break;
		case R.id.reward_4000:
			onRewardTagClicked(v);
			break;
		case R.id.reward_x:
			onRewardTagClicked(v);
			break;
		case R.id.input_bg:
			topicInput.dismissKeyboard();
			break;
		case R.id.send_topic:
			validateAndSubmit();
			break;
		case R.id.topic_duration_list_back:
			durationContentView.hideIfVisible();
			break;
		case R.id.duration_select_close:
			durationContentView.hide();
			break;
		// Takes the picker's value as the duration and highlights the other button, because the
		// value came from the picker rather than a preset.
		case R.id.duration_select_commit:
			durationContentView.hide();
			durationHours = durationSelectView.getSelected();
			highlightHourButton(hourOtherButton);
			updateDurationTip();
			break;
		case R.id.btnRight_text:
			Intent intent = new Intent(this, SettingsRewardRuleActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}
	
	/**
	 * Reads the hour count from the tag. -1 opens the duration picker and leaves durationHours and
	 * the highlight unchanged until the picker's commit; any other value is stored, highlighted,
	 * and the deadline label refreshed. Views without an Integer tag are ignored.
	 */
	private void onHourTagClicked(View v) {
		Object obj = v.getTag();
		if (obj != null && obj instanceof Integer) {
			int hours = ((Integer) obj).intValue();
			if (hours == -1) {
				durationContentView.show();
			} else {
				durationHours = hours;
				highlightHourButton((Button) v);
				updateDurationTip();
			}
		}
	}
	
	/**
	 * Converts the tag from cents to whole yuan before the -1 check, so for the custom button -1 /
	 * 100 truncates to 0. If the dialog is then cancelled, rewardAmount stays 0 and sending is
	 * rejected. The custom button also turns off overlay handling and hides the send button until
	 * CustomAmountListener or AmountDialogCancelListener restores them.
	 */
	private void onRewardTagClicked(final View v) {
		Object obj = v.getTag();
		if (obj != null && obj instanceof Integer) {
			int amount = ((Integer) obj).intValue();
			rewardAmount = amount / 100;
			if (amount == -1) {
				AmountInputDialog dialog = new AmountInputDialog(this, R.style.custom_dialog2);
				dialog.setOnAmountInputListener(new CustomAmountListener(this, v));
				dialog.show();
				inputEnabled = false;
				dialog.setOnCancelListener(new AmountDialogCancelListener(this));
				sendTopicView.setVisibility(View.GONE);
			} else {
				highlightRewardButton(v);
			}
		}
	}
	
	/**
	 * Restores the previous selection to the grey unselected look, then marks the new one; it also
	 * reveals the deadline label.
	 */
	private void highlightHourButton(final Button button) {
		if (selectedHourButton != null) {
			selectedHourButton.setBackgroundResource(R.drawable.topic_time_long_n);
			selectedHourButton.setTextColor(0xff929292);
		}
		selectedHourButton = button;
		selectedHourButton.setBackgroundResource(R.drawable.topic_time_long_p);
		selectedHourButton.setTextColor(Color.WHITE);
		durationTipText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Package-private so CustomAmountListener can call it. The value label is built from
	 * rewardAmount, which must already hold the new amount: 33 shows as 33元.
	 */
	final void highlightRewardButton(final View v) {
		if (selectedRewardButton != null) {
			selectedRewardButton.setBackgroundResource(R.drawable.topoic_reward_bg_n);
			selectedRewardButton.setTextColor(Color.RED);
		}
		selectedRewardButton = (Button) v;
		selectedRewardButton.setBackgroundResource(R.drawable.topoic_reward_bg_p);
		selectedRewardButton.setTextColor(Color.WHITE);
		rewardValueText.setText(rewardAmount + "元");
	}

	private void updateDurationTip() {
		String str = formatDeadline(durationHours);
		durationTipText.setText(str);
	}
	
	/**
	 * Adds hours to the current time and formats the result as date and time followed by a weekday
	 * name. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each number is
	 * mapped to its Chinese weekday character.
	 */
	private String formatDeadline(int hours) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date endTime = DateUtils2.addHours(new Date(System.currentTimeMillis()), hours);
		Calendar cal = Calendar.getInstance();
		cal.setTime(endTime);
		String dow = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(dow)) {
			dow = "天";
		} else if ("2".equals(dow)) {
			dow = "一";
		} else if ("3".equals(dow)) {
			dow = "二";
		} else if ("4".equals(dow)) {
			dow = "三";
		} else if ("5".equals(dow)) {
			dow = "四";
		} else if ("6".equals(dow)) {
			dow = "五";
		} else if ("7".equals(dow)) {
			dow = "六";
		}
		String str = sdf.format(endTime) + "   " + "星期" + dow;
		return str;
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast: title present and at most 10
	 * characters, content present and at most 50, then reward and duration set. The limits match
	 * the counters shown by the text watchers. The loading indicator appears only if getRmbBalance
	 * returns true, and BalanceCallback opens the confirm dialog on either outcome.
	 */
	private void validateAndSubmit() {
		String title = titleInput.getText().toString();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, R.string.send_topic_tip_notitle, Toast.LENGTH_SHORT).show();
			return;
		}
		if (title.length() > 10) {
			Toast.makeText(this, R.string.send_topic_tip_notitle_lenght, Toast.LENGTH_SHORT).show();
			return;				
		}
		String content = contentInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.send_topic_tip_nocontent, Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.length() > 50) {
			Toast.makeText(this, R.string.send_topic_tip_nocontent_lenght, Toast.LENGTH_SHORT).show();
			return;				
		}
		if (rewardAmount == 0) {
			Toast.makeText(this, R.string.send_topic_tip_novalue, Toast.LENGTH_SHORT).show();
			return;
		}
		if (durationHours == 0) {
			Toast.makeText(this, R.string.send_topic_tip_noduration, Toast.LENGTH_SHORT).show();
			return;
		}
		if (DataManager.getInstance().getUserManager().getRmbBalance(0, new BalanceCallback(this))) {
			showLoading();
		}
	}
	
	/**
	 * Sends the reward in cents (rewardAmount * 100) and the duration as hours times 60, so 33
	 * yuan for 12 hours goes out as 3300 and 720. Both callbacks clear submitted; on success this
	 * must happen before finish(), which is ignored while submitted is true.
	 */
	final void publishTopic() {
		String title = titleInput.getText().toString();
		String content = contentInput.getText().toString();
		DataManager.getInstance().getTopicRepository().publishRewardTopic(0, 
        		new ResponseCallback() {
					@Override
					public void onSuccess(ParseResult parseResult) {
						hideLoading();
						submitted = false;
						finish();	
					}
					
					@Override
					public void onError(ParseResult parseResult) {
						hideLoading();
						submitted = false;
					}
		}, 
        	title, content, rewardAmount * 100, durationHours * 60, 99, true);
		// Marks the request as pending so back and finish stay blocked until a callback clears the
		// flag.
		showLoading();
		submitted = true;
	}
	
	/**
	 * Shows a read-only summary of what will be published. The cached balance in cents is compared
	 * with the reward in cents: with 1000 cents and a 33 yuan reward, the shortfall row shows 3300
	 * - 1000 = 2300 cents, formatted. When the balance covers the reward, that row is hidden.
	 */
	final void showConfirmDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_send_reward_topic, null);
		final Dialog confirmDialog = new Dialog(this, R.style.custom_dialog);
		confirmDialog.setContentView(view);
		
		Window window = confirmDialog.getWindow();  

		WindowManager.LayoutParams lp =window.getAttributes(); 
		lp.width = (int) getResources().getDimension(R.dimen.sz_820px);
		window.setAttributes(lp); 
		
		confirmDialog.show();
		
		final UserInfo userInfo = DataManager.getInstance().getUserRepository().getUserInfo();
		ImageView portraitImg = (ImageView) view.findViewById(R.id.user_avatar);
		if (portraitImg instanceof AvatarImageView) {
			((AvatarImageView) portraitImg).setV(userInfo.isAuthentication());
	    }
		
		ImageFetcher.getInstance(this, 1).loadImage(userInfo.getPortraitUrl() + "-wh100", portraitImg);
		TextView userNickNameText = (TextView) view.findViewById(R.id.user_nickname);
		userNickNameText.setText(userInfo.getNickName());
		TextView sendEndTimeText = (TextView) view.findViewById(R.id.send_endtime);
		// Computed again from the current time, so this deadline reflects when the dialog opens,
		// not when the screen's label was last refreshed.
		String deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(DateUtils2.addHours(new Date(System.currentTimeMillis()), durationHours));
		sendEndTimeText.setText(deadline + " " + getString(R.string.send_topic_duration_tip2));
		TextView sendTitleText = (TextView) view.findViewById(R.id.send_title);
		sendTitleText.setText(titleInput.getText().toString());
		TextView sendSummaryText = (TextView) view.findViewById(R.id.send_summary);
		sendSummaryText.setText(contentInput.getText().toString());
		TextView sendRewardText = (TextView) view.findViewById(R.id.send_reward);
		sendRewardText.setText(rewardAmount + " " + getString(R.string.send_topic_reward_unit));
		
		TextView sendBalanceText = (TextView) view.findViewById(R.id.send_balance);
		// Read once here; the confirm button uses this same value, not a fresh one, to choose
		// between publishing and paying.
		final int balance = DataManager.getInstance().getUserManager().getRmb();
		sendBalanceText.setText(MoneyFormatter.formatCents(balance) + " " + getString(R.string.send_topic_reward_unit));
		
		if (balance >= rewardAmount * 100) {
			view.findViewById(R.id.send_margin_container).setVisibility(View.GONE);
		} else {
			TextView sendMarginText = (TextView) view.findViewById(R.id.send_margin);
			sendMarginText.setText(MoneyFormatter.formatCents(rewardAmount * 100 - balance) 
					+ " " + getString(R.string.send_topic_reward_unit));
		}
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		view.findViewById(R.id.send_topic).setOnClickListener(new ConfirmPublishClickListener(this, balance, confirmDialog));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code ConfirmPublishClickListener uses for the payment screen; an OK
		// result there ends this screen too.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			finish();
		}
	}	
	
	@Override
	public void onBackPressed() {
		// Short-circuit order matters: an open topic list is closed first, then an open duration
		// panel, and only when neither was open does the screen close. Nothing happens while a
		// publish is pending.
		if (!submitted && !topicInput.hideTopicList() && !durationContentView.hideIfVisible()) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void finish() {
		// Every finish, including the back button and the title bar's back action, is ignored
		// while submitted is true.
		if (!submitted) {
			super.finish();
		}
	}
	
	@Override
	public void onSelectionChanged(int days) {
		// Passes days + 1 to formatDeadline, which adds that many hours to now, and shows the
		// result in the picker's own label.
		String str = formatDeadline(days + 1);
		rewardDurationText.setText(str);
	}

	@Override
	public void onTopicSelected(String topic) {		
		// Replacing the title text fires TitleCountWatcher, so the counter updates as well.
		titleInput.setText(topic);
	}

	/**
	 * Ignored while the custom amount dialog is open. The visibility checks stop a repeated event
	 * from replaying the fade. While the overlay shows, ContentScrollBlocker swallows touches on
	 * the scroll view and the send button is hidden; the send button returns only on the change to
	 * hidden.
	 */
	@Override
	public void onTopicInputDisplayChanged(boolean visible) {	
		if (inputEnabled) {
			if (visible) {
				if (inputBg.getVisibility() != View.VISIBLE) {
					inputBg.setVisibility(View.VISIBLE);
					AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(150);
					inputBg.startAnimation(anim);
					
					contentScroll.setOnTouchListener(new ContentScrollBlocker(this));
				}
				sendTopicView.setVisibility(View.GONE);
			} else {
				if (inputBg.getVisibility() != View.INVISIBLE) {
					inputBg.setVisibility(View.INVISIBLE);
					AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
					anim.setDuration(150);
					inputBg.startAnimation(anim);
					
					contentScroll.setOnTouchListener(null);
					
					sendTopicView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onTopicInputShown() {
		// Hides only the send button; the overlay is left to onTopicInputDisplayChanged.
		sendTopicView.setVisibility(View.GONE);
	}

	/**
	 * Title bar back action: closes the keyboard first, then calls finish(), which does nothing
	 * while a publish is pending.
	 */
	static class BackClickListener implements View.OnClickListener {
		final SendTopicActivity activity;

		BackClickListener(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.topicInput != null) {
				activity.topicInput.dismissKeyboard();
			}
			activity.finish();
		}		
	}

	static class ContentScrollBlocker implements View.OnTouchListener {
		final SendTopicActivity activity;

		ContentScrollBlocker(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes every touch, so the content cannot scroll while the input overlay is shown.
			return true;
		}
	}

	static class TitleCountWatcher implements TextWatcher {
		final SendTopicActivity activity;

		TitleCountWatcher(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// Recounts on each change: 11 characters show 11/10 in red, and anything up to 10
			// shows in light grey.
			int len = s != null ? s.length() : 0;
			activity.titleCount.setText(len + "/10");

			if (len > 10) {
				activity.titleCount.setTextColor(Color.RED);
			} else {
				activity.titleCount.setTextColor(0xffd8d8d8);
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable s) {

		}
	}

	static class ContentCountWatcher implements TextWatcher {
		final SendTopicActivity activity;

		ContentCountWatcher(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			int len = s != null ? s.length() : 0;
			// Same counter as the title's, with a limit of 50: 51 characters show 51/50 in red.
			activity.contentCount.setText(len + "/50");

			if (len > 50) {
				activity.contentCount.setTextColor(Color.RED);
			} else {
				activity.contentCount.setTextColor(0xffd8d8d8);
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable s) {

		}
	}

	static class CustomAmountListener implements com.ixviria.common.component.OnAmountInputListener {
		final SendTopicActivity activity;
		final View view;

		CustomAmountListener(SendTopicActivity activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void onAmountInput(int cents) {
			// rewardAmount is whole yuan; the dialog reports cents. The dialog closes without a
			// cancel, so what opening it turned off is turned on again here.
			activity.rewardAmount = cents / 100;
			SendTopicActivity.inputEnabled = true;
			activity.sendTopicView.setVisibility(View.VISIBLE);
			// rewardAmount is already set above, so the highlighted button's label shows the
			// custom amount.
			activity.highlightRewardButton(view);
			// The Handler is bound to the current thread's looper, so the keyboard dismissal runs
			// there 50 ms later.
			new Handler().postDelayed(new KeyboardDismissTask(this), 50);
		}
	}

	static class KeyboardDismissTask implements Runnable {
		final CustomAmountListener outer;

		KeyboardDismissTask(CustomAmountListener outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			if (outer.activity.topicInput != null) {
				outer.activity.topicInput.dismissKeyboard();
			}								
		}
	}

	static class AmountDialogCancelListener implements DialogInterface.OnCancelListener {
		final SendTopicActivity activity;

		AmountDialogCancelListener(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Restores what opening the dialog turned off; rewardAmount stays at the 0 set when
			// the custom button was clicked.
			SendTopicActivity.inputEnabled = true;
			activity.sendTopicView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Answers the balance request. Both outcomes open the confirm dialog, which reads the cached
	 * balance either way, and then hide the loading indicator.
	 */
	static class BalanceCallback implements ResponseCallback {
		final SendTopicActivity activity;

		BalanceCallback(SendTopicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ParseResult parseResult) {
			activity.showConfirmDialog();
			activity.hideLoading();
		}

		@Override
		public void onError(ParseResult parseResult) {
			activity.showConfirmDialog();
			activity.hideLoading();
		}
	}

	static class ConfirmPublishClickListener implements View.OnClickListener {
		final SendTopicActivity activity;
		final Dialog dialog;
		final int balance;

		ConfirmPublishClickListener(SendTopicActivity activity, int balance, Dialog dialog) {
			this.activity = activity;
			this.balance = balance;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Uses the balance captured when the dialog was built. If it covers the reward, the
			// topic is published here. Otherwise the payment screen receives the reward in cents,
			// the balance, title, content and duration times 60, and is started with request code
			// 1000 so its OK result closes this screen. The dialog is dismissed in both cases.
			if (balance >= activity.rewardAmount * 100) {
				activity.publishTopic();
			} else {
				String title = activity.titleInput.getText().toString();
				String content = activity.contentInput.getText().toString();
				Intent intent = new Intent(activity, SendTopicPayActivity.class);
				intent.putExtra("reward", activity.rewardAmount * 100);
				intent.putExtra("balance", balance);
				intent.putExtra("reward_title", title);
				intent.putExtra("reward_content", content);
				intent.putExtra("reward_duration", activity.durationHours * 60);
				activity.startActivityForResult(intent, 1000);
			}
			dialog.dismiss();
		}
	}
}
