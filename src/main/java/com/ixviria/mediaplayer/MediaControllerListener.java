/*
 * Callbacks a KYH_MediaController uses to report being shown or hidden.
 */
package com.ixviria.mediaplayer;

public interface MediaControllerListener {

    void onControllerShow(KYH_MediaController mediaController);

    void onControllerHide(KYH_MediaController mediaController);
}
