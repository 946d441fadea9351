/*
 * Checks three input rules with fixed examples: DisplayTimeFormatter turning a date into a
 * relative or calendar string, InputValidator's phone, code and password checks, and
 * AmountInputDialog reporting a decimal amount in cents. The dialog test finds the text field and
 * the confirm button by position, as the first and second children of the first child of the
 * dialog content. A change to that layout order would break the casts.
 */
package com.ixviria.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixviria.common.StyleIds;
import com.ixviria.common.component.AmountInputDialog;
import com.ixviria.common.component.OnAmountInputListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputRulesTest {
    /**
     * Starts at -1 so the test can show that no bad amount reached the listener; only
     * onAmountInput changes it.
     */
    private int cents = -1;

    @Test
    public void publishTimesReadAsHowLongAgo() {
        long now = System.currentTimeMillis();
        // A date one minute ahead of now still yields the first, most recent string.
        assertEquals("刚刚", DisplayTimeFormatter.format(new Date(now + 60000)));
        // Each offset subtracts one extra second, so the elapsed time lies safely past 5 minutes,
        // 3 hours or 2 days and not on a bucket boundary.
        assertEquals("5分钟前", DisplayTimeFormatter.format(new Date(now - 5 * 60000 - 1000)));
        assertEquals("3小时前", DisplayTimeFormatter.format(new Date(now - 3 * 3600000L - 1000)));
        assertEquals("2天前", DisplayTimeFormatter.format(new Date(now - 2 * 86400000L - 1000)));
        // A parsed date this far back prints as the date alone, with no time or relative wording.
        assertEquals("2016-05-04", DisplayTimeFormatter.format(DateUtils2.parseDateTime("2016-05-04 10:00:00")));
        // An unparseable string gives a value that the formatter turns into an empty string rather
        // than throwing.
        assertEquals("", DisplayTimeFormatter.format(DateUtils2.parseDateTime("not a date")));
    }

    @Test
    public void formsAcceptOnlyWellFormedPhoneCodeAndPassword() {
        assertTrue(InputValidator.isPhoneNumber("13812345678"));
        // A ten-digit number starting with 2 is refused, while the eleven-digit one above is
        // accepted.
        assertFalse(InputValidator.isPhoneNumber("2381234567"));
        assertTrue(InputValidator.isVerifyCode("4821"));
        assertFalse(InputValidator.isVerifyCode("48a1"));
        assertTrue(InputValidator.isValidPassword("secret1"));
        assertFalse(InputValidator.isValidPassword("a b c d"));
        // The assertion shows that null returns false instead of throwing.
        assertFalse(InputValidator.isValidPassword(null));
    }

    @Test
    public void rewardAmountIsReportedInCentsAndBadAmountsKeepTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As SendTopicActivity asks for a custom reward.
        AmountInputDialog dialog = new AmountInputDialog(activity, StyleIds.custom_dialog);
        dialog.setOnAmountInputListener(new OnAmountInputListener() {
            @Override
            public void onAmountInput(int amount) {
                cents = amount;
            }
        });
        dialog.show();
        LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) content.getChildAt(0);
        Button confirm = (Button) content.getChildAt(1);
        // Zero, three decimal places, letters and empty input must each leave the dialog open and
        // leave the listener untouched.
        for (String bad : new String[] {"0", "1.234", "abc", ""}) {
            input.setText(bad);
            confirm.performClick();
            assertTrue(dialog.isShowing());
        }
        assertEquals(-1, cents);
        input.setText("12.5");
        confirm.performClick();
        // 12.5 arrives as 1250, i.e. the amount is reported in cents, and a valid amount closes
        // the dialog.
        assertEquals(1250, cents);
        assertFalse(dialog.isShowing());
    }
}
