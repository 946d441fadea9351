/*
 * Dialog offering six option buttons and a commit button. The constructor inflates the layout,
 * tags the options 0 to 5 and preselects the first, so a commit without any tap reports 0. Option
 * taps only move a single highlight. Commit passes the highlighted button's tag to the
 * OnSelectListener, if one is set, and cancels the dialog. onCreate installs the view at full
 * width with wrapped height.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.DrawableResources;
import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;

public class SelectDialog extends Dialog implements View.OnClickListener {

    private View rootView;

    private TextView titleView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private Button fifthButton;
    private Button sixthButton;
    private Button selectedButton;
    private View commitButton;

    private OnSelectListener selectListener;

    public SelectDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (rootView != null) {
            setContentView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.custom_select_dialog, null);

        commitButton = rootView.findViewById(ViewIds.commit);
        commitButton.setOnClickListener(this);


        titleView = (TextView) rootView.findViewById(ViewIds.dialog_title);

        firstButton = (Button) rootView.findViewById(ViewIds.button1);
        // The tags are the indices handed to onSelect; the commit handler casts them back to
        // Integer.
        firstButton.setTag(0);
        firstButton.setOnClickListener(this);

        secondButton = (Button) rootView.findViewById(ViewIds.button2);
        secondButton.setTag(1);
        secondButton.setOnClickListener(this);

        thirdButton = (Button) rootView.findViewById(ViewIds.button3);
        thirdButton.setTag(2);
        thirdButton.setOnClickListener(this);

        fourthButton = (Button) rootView.findViewById(ViewIds.button4);
        fourthButton.setTag(3);
        fourthButton.setOnClickListener(this);

        fifthButton = (Button) rootView.findViewById(ViewIds.button5);
        fifthButton.setTag(4);
        fifthButton.setOnClickListener(this);

        sixthButton = (Button) rootView.findViewById(ViewIds.button6);
        sixthButton.setTag(5);
        sixthButton.setOnClickListener(this);

        // selectedButton is set before onClick, so selectButton first resets and then highlights
        // the same first button, leaving it in the selected style.
        selectedButton = firstButton;
        onClick(selectedButton);

    }

    @Override
    public void show() {
        super.show();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch by view id: commit reports and closes, each option id moves the highlight, and
        // any other id is ignored.
        if (id == ViewIds.commit) {
            if (selectListener != null) {
                selectListener.onSelect((Integer)selectedButton.getTag());
            }
            // Cancels even when no listener is set, so commit always closes the dialog.
            cancel();
        } else if (id == ViewIds.button1) {
            selectButton(v);
        } else if (id == ViewIds.button2) {
            selectButton(v);
        } else if (id == ViewIds.button3) {
            selectButton(v);
        } else if (id == ViewIds.button4) {
            selectButton(v);
        } else if (id == ViewIds.button5) {
            selectButton(v);
        } else if (id == ViewIds.button6) {
            selectButton(v);
        }
    }

    /**
     * Returns the previous choice to the normal background and text color before styling the new
     * one, so the previous choice loses its highlight.
     */
    private void selectButton(View v) {
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(DrawableResources.topoic_reward_bg_n);
            selectedButton.setTextColor(0xffff0000);
        }
        selectedButton = (Button) v;
        selectedButton.setBackgroundResource(DrawableResources.topoic_reward_bg_p);
        selectedButton.setTextColor(0xffffffff);
    }


    /**
     * titleView is bound in the constructor, so the title can be set before or after show.
     */
    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }
}
