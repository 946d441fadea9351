/*
 * Dialog whose root is a CustomMoveDialogLayout that can be repositioned and that reports
 * cancellation back through the Cancelable callback. The constructor inflates the layout at once,
 * so setItems and setOffset work before show. onCreate then installs the layout at full width with
 * wrapped height. Item rows come from a MoveItemAdapter, and each row click is reported with the
 * row's index inside its parent.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;

public class MoveDialog extends Dialog implements View.OnClickListener, Cancelable {


    private CustomMoveDialogLayout moveLayout;
    private ViewGroup contentLayout;
    private OnItemClickListener itemClickListener;

    private MoveItemAdapter adapter;

    public MoveDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (moveLayout != null) {
            setContentView(moveLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.custom_move_dialog2, null);

        // The layout's root view must be a CustomMoveDialogLayout, or this cast throws
        // ClassCastException.
        moveLayout = (CustomMoveDialogLayout) view;
        moveLayout.setListener(this);

        contentLayout = (ViewGroup) view.findViewById(ViewIds.content_layout);
    }

    /**
     * Rows are appended without clearing, so a second call adds rows after the first batch; a null
     * adapter only replaces the listener.
     */
    public void setItems(MoveItemAdapter adapter, OnItemClickListener listener) {
        this.setItemClickListener(listener);
        this.adapter = adapter;
        if (this.adapter != null) {
            int itemCount = this.adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                View itemView = this.adapter.getItemView(i);
                itemView.setOnClickListener(this);
                contentLayout.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setOffset(int x, int y) {
        moveLayout.moveTo(x, y);
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (itemClickListener != null) {
            // The index counts all children of the row's parent, so it equals the adapter position
            // only while that container holds just these rows.
            itemClickListener.onItemClick(v, ((ViewGroup)v.getParent()).indexOfChild(v));
        }
    }

    @Override
    public void onCancel() {
        cancel();
    }

    private void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
