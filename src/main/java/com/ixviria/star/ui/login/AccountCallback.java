/*
 * Callback contract reporting either a loaded account or a failed load.
 */
package com.ixviria.star.ui.login;

import com.ixviria.star.data.bean.AccountInfo;

public interface AccountCallback {
    void onAccountLoaded(AccountInfo account);

    void onLoadFailed();
}
