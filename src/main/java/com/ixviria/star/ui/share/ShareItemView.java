/*
 * Share target tile built in code: once inflated, it appends an icon ImageView and a centered
 * 14dip caption TextView as children. Callers style it through three setters.
 * setBackgroundResource goes to the icon, setTitle sets the caption, and setTag turns the caption
 * white for a Boolean true tag and grey for anything else. Those setters touch the children, so
 * they work only after onFinishInflate has run.
 */
package com.ixviria.star.ui.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.star.R;

public class ShareItemView extends LinearLayout {
    private ImageView icon;

    private TextView title;

    public ShareItemView(Context context) {
        super(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children exist only when the view is inflated from XML. A tile made with either
     * constructor and never inflated keeps icon and title null, and the setters below would throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = new ImageView(getContext());
        addView(
                icon,
                getResources().getDimensionPixelSize(R.dimen.one_key_share_icon_size),
                getResources().getDimensionPixelSize(R.dimen.one_key_share_icon_size)
        );
        title = new TextView(getContext());
        title.setTextColor(0xff595959);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams p = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        p.setMargins(
                0,
                getResources().getDimensionPixelSize(R.dimen.one_key_share_text_magin_top),
                0,
                0
        );
        addView(title, p);
    }

    @Override
    public void setBackgroundResource(int resid) {
        icon.setBackgroundResource(resid);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag != null && (tag instanceof Boolean) && (Boolean) tag) {
            setSeleted(true);
        } else {
            setSeleted(false);
        }
    }

    public void setSeleted(boolean seleted) {
        if (seleted) {
            title.setTextColor(0xffffffff);
        } else {
            title.setTextColor(0xff595959);
        }
    }
}
