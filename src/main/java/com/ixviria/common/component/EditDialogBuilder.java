/*
 * Collects a title, prefill text and optional positive and negative buttons through chained
 * setters, then create() inflates the edit-dialog layout and applies them. The setters only store
 * values, so they must be called before create(); later changes do not reach a dialog already
 * built. create() also keeps the EditText it finds, which getInput() reads, so getInput() reflects
 * the dialog built last.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.StyleIds;
import com.ixviria.common.ViewIds;

public class EditDialogBuilder {

    private Context context;
    private String title;
    private String positiveText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private String message;
    private View contentView;
    private EditText messageEditText;

    public EditDialogBuilder(Context context) {
        this.context = context;
    }

    public EditDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * messageEditText is null until create() runs, so calling this earlier throws a
     * NullPointerException.
     */
    public String getInput() {
        return messageEditText.getText().toString();
    }

    public EditDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public EditDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call inflates a new layout and a new dialog and rebinds messageEditText to the new
     * EditText.
     */
    public Dialog create() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // instantiate the dialog with the custom Theme
        final CustomDialog dialog = new CustomDialog(context, StyleIds.custom_dialog);
        View layout = inflater.inflate(LayoutIds.popup_edit_dialog, null);
        messageEditText = (EditText) layout.findViewById(ViewIds.dialog1_message);

        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // set the dialog title
        ((TextView) layout.findViewById(ViewIds.dialog1_title)).setText(title);
        // set the confirm button
        if (positiveText != null) {
            ((TextView) layout.findViewById(ViewIds.dialog1_positive_button)).setText(positiveText);
            // A button with text but no listener stays visible with no click handler. With a
            // listener, a click only forwards the dialog and BUTTON_POSITIVE, so dismissing is
            // left to the listener.
            if (positiveListener != null) {
                ((TextView) layout.findViewById(ViewIds.dialog1_positive_button)).setOnClickListener(new View.OnClickListener() {
                    // The handler captures the final dialog, so the listener receives the same
                    // instance that create() returns.
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        } else {
            // if no confirm button just set the visibility to GONE
            layout.findViewById(ViewIds.dialog1_positive_button).setVisibility(View.GONE);
        }

        // set the cancel button
        if (negativeText != null) {
            ((TextView) layout.findViewById(ViewIds.dialog1_negative_button)).setText(negativeText);
            // Same rules as the positive button, reporting BUTTON_NEGATIVE.
            if (negativeListener != null) {
                ((TextView) layout.findViewById(ViewIds.dialog1_negative_button)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            // if no cancel button just set the visibility to GONE
            layout.findViewById(ViewIds.dialog1_negative_button).setVisibility(View.GONE);
        }
        // set the content message
        if (message != null && message.length() > 0) {
            // A null or empty message leaves the field as inflated. Otherwise the text is
            // prefilled, and extendSelection moves the selection's moving edge to its end, e.g.
            // index 5 for a five-letter message.
            messageEditText.setText(message);
            messageEditText.extendSelection(message.length());
        } else if (contentView != null) {
            // if no message set
            // add the contentView to the dialog body
            ((LinearLayout) layout.findViewById(ViewIds.dialog1_content)).removeAllViews();
            ((LinearLayout) layout.findViewById(ViewIds.dialog1_content)).addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
