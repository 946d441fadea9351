/*
 * Reports a social authorization's outcome, passing the helper on success.
 */
package com.ixviria.star.baseservice.auth;

public interface SocialAuthCallback {
    public void onAuthSuccess(SocialAuthHelper socialAuthHelper);

    public void onAuthFailed();
}
