package com.ixviria.star.ui.addmenu;

import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.star.R;
import com.ixviria.star.videorecord.record.draft.OnSaveListener;

class SendOpusActivity$8 implements OnSaveListener {

    final SendOpusActivity activity;

    SendOpusActivity$8(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * Whether or not saving worked, the draft button is relabelled and disabled. A draft can
     * therefore be saved only once per screen.
     */
    public void onSaved(boolean success) {
        ((TextView) activity.findViewById(R.id.btnRight_text)).setText(R.string.send_oppus_arafts_finish);
        activity.findViewById(R.id.btnRight).setEnabled(false);
        activity.hideLoading();
        if (!success)
            Toast.makeText(activity, "\u4FDD\u5B58\u5931\u8D25", 0).show();
        else
            Toast.makeText(activity, "\u4FDD\u5B58\u6210\u529F", 0).show();
    }
}
