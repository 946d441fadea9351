/*
 * Dialog that shows strings as stacked text rows separated by dividers. addItems builds the whole
 * content view and stores it, and onCreate installs it. addItems must therefore run before the
 * dialog is first shown, or the dialog gets no content.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.ColorResources;
import com.ixviria.common.DimenResources;
import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {
  private View contentView;

  public ListDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != contentView) {
      setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Returns the row views in input order so callers can attach click handlers.
   */
  public List<View> addItems(String... strings) {
    List<View> itemViews = new ArrayList<View>();
    View content = LayoutInflater.from(getContext()).inflate(LayoutIds.custom_list_dialog, null);
    ViewGroup contentGroup = (ViewGroup) content.findViewById(ViewIds.dialog_content);
    for (int i=0;i<strings.length;i++) {
      View item = createItemView(strings[i]);
      itemViews.add(item);
      contentGroup.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      // Dividers go only between rows, e.g. three strings give three rows and two dividers.
      if (i < strings.length-1) {
        View v = new View(getContext());
        v.setBackgroundColor(getContext().getResources().getColor(ColorResources.setting_item_divider));
        contentGroup.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenResources.divider_height)));
      }
    }
    // Each call inflates a fresh container and replaces the previous one, so only the last batch
    // is shown.
    contentView = content;
    return itemViews;
  }

  private View createItemView(String string) {
    View content = LayoutInflater.from(getContext()).inflate(LayoutIds.custom_list_dialog_item_view, null);
    ((TextView) content.findViewById(ViewIds.title)).setText(string);
    return content;
  }

  @Override
  public void show() {
    super.show();
  }


}
