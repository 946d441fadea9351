/*
 * Shows the daily sign-in screen. onCreate hides the content and requests the login task info, and
 * showSignInfo reveals the total reward and a sign button or an already-signed label once that
 * data arrives. Tapping the button opens a dialog; the first tap on its reward view sends
 * addLoginTask with the loaded TaskInfo's token and flips the view to show the reward. On success
 * the TaskInfo, the saved account balance and a per-user date preference are updated, and
 * showSignInfo redraws. Every step reads the shared taskInfo field, so it must be loaded before
 * the button or dialog can act.
 */
package com.ixviria.star.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.animation.Rotate3dAnimation;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TaskInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Null until loadSignInfo succeeds. After a successful claim it is changed in place, so
     * showSignInfo can redraw without a new request.
     */
    TaskInfo taskInfo;

    private TextView signValueView;
    private TextView commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.sign);
        // The content stays invisible until showSignInfo has data to fill it, so unfilled views
        // are never shown.
        findViewById(R.id.content).setVisibility(View.INVISIBLE);

        loadSignInfo();
    }

    @Override
    public void onRetry() {
        // Retrying sends the same request again, and the loader and page state 3 are set again
        // only if a request actually starts.
        super.onRetry();
        loadSignInfo();
    }

    private void loadSignInfo() {
        // The loading indicator is shown and the error hidden only when getLoginTaskInfo reports that
        // a request was started. A success with null data is treated as an error.
        if (DataManager.getInstance().getUserManager().getLoginTaskInfo(0, new ResponseCallback() {

            @Override
            public void onSuccess(ParseResult result) {
                hideLoading();
                SignActivity.this.taskInfo = (TaskInfo) result.getData();
                if (taskInfo == null) {
                    setPageState(1);
                }
                else {
                    showSignInfo();
                }

            }

            @Override
            public void onError(ParseResult result) {
                hideLoading();
                setPageState(1);
            }
        }, true)) {
            showLoading();
            setPageState(3);
        }
    }

    /**
     * Must only be called once taskInfo is non-null. It runs again after a claim, so it sets the
     * text and listener on every call.
     */
    final void showSignInfo() {
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        signValueView = (TextView) findViewById(R.id.sign_value);
        // The total is held in cents and formatted by MoneyFormatter, then the pay-unit string is
        // appended.
        signValueView.setText(MoneyFormatter.formatCents(taskInfo.getTotalRewardRmb()) + getString(R.string.pay_unit));

        commitButton = (TextView) findViewById(R.id.sign_commit);
        // Once the reward is gained the listener is removed, so this screen can't start a second
        // claim.
        if (taskInfo.isGainStatus()) {
            commitButton.setText(R.string.sign_already);
            commitButton.setOnClickListener(null);
        }
        else {
            commitButton.setText(R.string.sign);
            commitButton.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the commit button has this activity as its listener, and the check keeps any other
        // view from opening the dialog.
        if (v == commitButton) {
            showRedPacketDialog();
        }
    }

    private void showRedPacketDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_hb, null);

        final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window is as wide as the hb_bg drawable's intrinsic width.
        lp.width = getResources().getDrawable(R.drawable.hb_bg).getIntrinsicWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();

        view.findViewById(R.id.hb_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView view1 = (TextView) view.findViewById(R.id.hb);
        final TextView view2 = (TextView) view.findViewById(R.id.hb_tip);
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the listener before the request means repeated taps send only one
                // addLoginTask call.
                view1.setOnClickListener(null);

                DataManager.getInstance().getUserManager().addLoginTask(0, new ResponseCallback() {

                    @Override
                    public void onSuccess(ParseResult result) {
                        // The reward is added to the local total instead of fetching the task info
                        // again; for example, a 500-cent total plus a 100-cent reward becomes 600.
                        taskInfo.setGainStatus(true);
                        taskInfo.setTotalRewardRmb(taskInfo.getTotalRewardRmb() + taskInfo.getRewardRmb());
                        showSignInfo();

                        // The stored account balance gets the same increase and is persisted
                        // through saveAccount.
                        DataManager.getInstance().getAccount()
                                .setRmb(DataManager.getInstance().getAccount().getRmb() + taskInfo.getRewardRmb());
                        DataManager.getInstance().saveAccount();

                        SharedPreferences prefs = PrefsUtil.getUserPreferences(SignActivity.this, "common_sp", Context.MODE_PRIVATE);
                        // Today's local date, formatted as yyyy-MM-dd, is stored under sign_date
                        // in the per-user common_sp preferences; commit writes it synchronously.
                        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                        prefs.edit().putString("sign_date", day).commit();
                    }

                    @Override
                    public void onError(ParseResult result) {
                    }
                }, taskInfo.getToken());

                // The reward reveal happens at once and does not wait for addLoginTask to answer.
                view1.setText(MoneyFormatter.formatCents(taskInfo.getRewardRmb()) + getString(R.string.pay_unit));
                view1.setBackgroundResource(R.drawable.hb_bg3);
                view2.setText(R.string.sign_hb_tip_2);

                AlphaAnimation aa = new AlphaAnimation(0, 1);
                Rotate3dAnimation animation3d = new Rotate3dAnimation(0, 720, v.getWidth() / 2, v.getHeight() / 2, 0, true);
                // The fade and the rotation share one 500 ms duration in a single set, and
                // setFillAfter keeps the last frame instead of snapping back.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(aa);
                animationSet.addAnimation(animation3d);
                animationSet.setDuration(500);
                animationSet.setFillAfter(true);
                v.startAnimation(animationSet);
            }
        });
    }
}
