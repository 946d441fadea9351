/*
 * Turns server error code 10 into a forced logout. handleResponseError inspects a parsed response
 * and hands code 10 to redirectToLogin. That method clears and saves the account, shows a toast
 * and starts QuickLoginActivity. The static loginRedirecting flag is shared state, so only the
 * first such response does this work.
 */
package com.ixviria.star.data.api;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixviria.common.util.Logger;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.login.QuickLoginActivity;

public class SessionHandler
{
    // Set once the login screen has been opened because of an invalid session
    public static boolean loginRedirecting = false;

    /**
     * Returns true when the error has been handled by a redirect, or when one is already under
     * way; false leaves the caller to handle the error itself.
     */
    public static boolean handleResponseError(String response, ParseResult parseResult)
    {
        // Code 10 means the session is no longer valid; the session refresh request itself is left out
        if (parseResult.getCode() == 10 && !response.contains("check_and_update_sessionid")) {
            Logger.log("Net", "Response(error:10): " + response);
            return redirectToLogin();
        }
        return false;
    }

    /**
     * The loginRedirecting check makes repeated code-10 responses clear the account and open the
     * login screen once, while every call still returns true. Nothing in this class resets the
     * flag to false.
     */
    public static boolean redirectToLogin()
    {
        if (loginRedirecting == false) {
            loginRedirecting = true;

            DataManager.getInstance().clearAccount();
            DataManager.getInstance().saveAccount();

            Context context = DataManager.getInstance().getContext();
            Toast.makeText(context, R.string.login_session_invalid, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(context, QuickLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from DataManager rather
            // than an Activity, and Android requires this flag to start an activity from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Opens the login screen directly, with no toast, no account clearing and no loginRedirecting
     * check; always returns true.
     */
    public static boolean startLoginActivity(Context context)
    {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
