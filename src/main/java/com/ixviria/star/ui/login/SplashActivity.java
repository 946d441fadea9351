/*
 * Decides where the app goes at launch. On the first run it records that the run happened and
 * shows a four-page guide that ends at the login screen. On later runs it waits for application
 * initialisation, keeps the splash up for the delay set by splashDuration, and then routes by
 * login state to the main screen, to login or to registration. A launch that carries a "notify"
 * extra is parsed into a notification, which is either passed to a live MainActivity or stored
 * before the normal routing. Each route finishes this activity, so back never returns to the
 * splash.
 */
package com.ixviria.star.ui.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.IndicatorView;
import com.ixviria.common.util.Logger;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.InitCallback;
import com.ixviria.star.R;
import com.ixviria.star.StarApplication;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.NotificationInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends ActionBarActivity {

    /**
     * Delay in milliseconds used to keep the splash on screen before routing.
     */
    int splashDuration = 1000;

    /**
     * Handshake flag between the end of the guide and the end of initialisation. Whichever of the
     * two happens first sets it, and whichever comes second sees it set and moves on to login. It
     * is read and written only through the synchronized accessors.
     */
    private boolean mGuideFinished = false;

    /**
     * Filled with the four guide pages in showGuide; its size sets the indicator count.
     */
    ArrayList<View> mGuidePages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        SharedPreferences sharedPreferences = PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("first_run", true);
        if (isFirstRun) {
            // The flag is written before the guide is shown, so a launch after an interrupted
            // guide skips the guide. commit() writes synchronously.
            sharedPreferences.edit().putBoolean("first_run", false).commit();
            // 显示引导界面
            showGuide();
        } else {
            dispatchLaunchIntent();
        }
    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    private void dispatchLaunchIntent() {
        String notify = getIntent().getStringExtra("notify");
        // Only launches from a notification carry this extra; any other launch falls through to
        // the plain delayed routing below.
        if (notify != null) {
            // 从通知启动时
            final NotificationInfo info = NotificationInfo.fromJson(notify, NotificationInfo.class);
            // MainActivity已存在时,直接交给它处理
            if (MainActivity.instance != null) {
                // 在后台运行时,先把MainActivity所在任务移到前台
                if (isAppInBackground(this)) {
                    // When a MainActivity exists and the app is in the background, its task is
                    // first moved to the front. In both cases the notification goes to that
                    // instance, and the splash closes without checking login state.
                    bringTaskToFront(this, MainActivity.instance.getTaskId());
                    MainActivity.instance.handleNotification(info);
                } else {
                    MainActivity.instance.handleNotification(info);
                }
                // 隐藏启动页
                finish();
            } else {
                // With no MainActivity yet, the notification is parked on AppNavigator and routing
                // goes ahead as for a normal launch.
                AppNavigator.pendingNotification = info;
                final long t0 = System.currentTimeMillis();
                ((StarApplication) getApplication()).runWhenReady(new InitCallback() {
                    @Override
                    public void onReady() {
                        long timeElapsed = System.currentTimeMillis() - t0;
                        // Example: if initialisation reports ready after 1500 ms, that exceeds the
                        // 1000 ms duration and routing happens at once. If it reports ready after
                        // 300 ms, checkLoginState is posted to run a further 1000 ms later.
                        if (timeElapsed > splashDuration) {
                            checkLoginState();
                        } else {
                            ThreadUtil.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkLoginState();
                                }
                            }, splashDuration);
                        }
                    }
                });
            }
            // Returning here stops the plain launch path below from scheduling a second routing.
            return;
        }

        // The start time is taken before waiting on initialisation, so the elapsed check measures
        // how long the splash has already been visible.
        final long t0 = System.currentTimeMillis();

        ((StarApplication) getApplication()).runWhenReady(new InitCallback() {
            @Override
            public void onReady() {
                long timeElapsed = System.currentTimeMillis() - t0;
                if (timeElapsed > splashDuration) {
                    Logger.log("Splash", "Back loading > duration second");
                    // We've taken too long. Proceed now.
                    checkLoginState();
                } else {
                    ThreadUtil.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("Splash", "Back loading < duration second");
                            checkLoginState();
                        }
                    }, splashDuration);
                }
            }
        });
    }

    /**
     * 程序是否在后台运行
     */
    public static boolean isAppInBackground(Context context) {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this app's entry by matching the process name to the package name. Only
        // IMPORTANCE_BACKGROUND counts as background; any other importance returns false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Return true if this app's process is a background process.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        // 没有找到本应用的进程，直接返回false
        return false;
    }

    /**
     * 将指定的任务移到前台运行
     */
    public static void bringTaskToFront(Context context, int taskId) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Moves the given task, here the one holding MainActivity, to the foreground with no extra
        // flags.
        manager.moveTaskToFront(taskId, 0);
    }

    final void checkLoginState() {
        // When the recommendation data is already loaded, the session counts as restored and the
        // server session check is skipped.
        if (DataManager.getInstance().isRecommendLoaded()) {
            AppNavigator.sessionRestore = true;
            enterMainScreen();
            return;
        }
        // Account type 0 means there is no account to check, so the user goes straight to login.
        if (DataManager.getInstance().getAccount().getAccountType() != 0) {
            DataManager.getInstance().getUserManager().checkSession(0, new ResponseCallback() {
                @Override
                public void onSuccess(ParseResult result) {
                    AccountInfo account = DataManager.getInstance().getAccount();
                    // After a successful session check, registration progress 1 sends the user to
                    // finish registration. Progress 2 with state 1 enters the main screen, and
                    // progress 2 with state 2 or 3 shows the frozen-account message and goes to
                    // login.
                    if (1 == account.getRegProgress()) {
                        goToRegistration();
                    } else if (2 == account.getRegProgress()) {
                        if (1 == account.getState()) {
                            enterMainScreen();
                        } else if (2 == account.getState() || 3 == account.getState()) {
                            // 帐号冻结
                            Toast.makeText(SplashActivity.this, R.string.login_frozen_tip, Toast.LENGTH_SHORT).show();
                            goToLogin();
                        }
                    }
                }

                @Override
                public void onError(ParseResult result) {
                    // Any session-check error is reported as an invalid session and leads to
                    // login.
                    Toast.makeText(SplashActivity.this, R.string.login_session_invalid, Toast.LENGTH_SHORT).show();
                    goToLogin();
                }
            });
        } else {
            goToLogin();
        }
    }

    final void enterMainScreen() {
        AppNavigator.startMainActivity(this);
        finish();
    }

    final void goToLogin() {
        startActivity(new Intent(this, OpenIdLoginActivity.class));
        finish();
    }

    final void goToRegistration() {
        // Both activities start as one stack, so backing out of the info screen lands on login
        // rather than on the finished splash.
        startActivities(new Intent[]{new Intent(this, OpenIdLoginActivity.class), new Intent(this, UserWriteInfoActivity.class)});
        finish();
    }

    /**
     * Synchronized because the initialisation callback and the enter button both use the flag.
     */
    private synchronized void setGuideFinished(boolean guideFinished) {
        this.mGuideFinished = guideFinished;
    }

    final synchronized boolean isGuideFinished() {
        return mGuideFinished;
    }

    private void showGuide() {
        ((StarApplication) getApplication()).runWhenReady(new InitCallback() {
            @Override
            public void onReady() {
                // Initialisation finished after the user had already pressed enter, so the loading
                // indicator shown then is removed and login opens.
                if (isGuideFinished()) {
                    hideLoading();
                    goToLogin();
                } else {
                    // 初始化先完成,等待引导结束
                    setGuideFinished(true);
                }
            }
        });
        final ViewPager viewPager = (ViewPager) findViewById(R.id.guide);
        viewPager.setVisibility(View.VISIBLE);
        final IndicatorView indicator = (IndicatorView) findViewById(R.id.guide_indicator);
        indicator.setIndicatorDrawables(getResources().getDrawable(R.drawable.guide_normal), getResources().getDrawable(R.drawable.guide_current));
        indicator.setOffsets(getResources().getDimensionPixelSize(R.dimen.sz_20px));

        View guide1 = getLayoutInflater().inflate(R.layout.activity_splash_guide1, null);
        View guide2 = getLayoutInflater().inflate(R.layout.activity_splash_guide2, null);
        View guide3 = getLayoutInflater().inflate(R.layout.activity_splash_guide3, null);
        View guide4 = getLayoutInflater().inflate(R.layout.activity_splash_guide4, null);
        guide4.findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the ready callback. If initialisation has already finished, login
                // opens now; otherwise the guide is marked done and loading shows until the ready
                // callback moves on.
                if (isGuideFinished()) {
                    goToLogin();
                } else {
                    // 初始化还没完成,显示加载中等待
                    setGuideFinished(true);
                    showLoading();
                }
            }
        });
        mGuidePages.add(guide1);
        mGuidePages.add(guide2);
        mGuidePages.add(guide3);
        mGuidePages.add(guide4);
        viewPager.setAdapter(new SplashPagerAdapter(this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Fades the indicator while scrolling from the third page (index 2) toward the
                // last one. At offset 0.25 the alpha is 0.75, and it is nearly hidden on arrival
                // at the last page.
                if (i == 2) {
                    indicator.setAlpha(1.0f - v);
                }
            }
            @Override
            public void onPageSelected(int i) {
                // Keeps the highlighted dot on the selected page.
                indicator.setCurrent(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The count is set after the pages are added, which gives four.
        indicator.setCount(mGuidePages.size());
    }
}
