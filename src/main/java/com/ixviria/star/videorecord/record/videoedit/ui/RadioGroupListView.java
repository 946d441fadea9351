/*
 * RadioGroup filled from a list of strings; setData appends one wrap-content RadioButton per
 * title, in list order.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

public class RadioGroupListView extends RadioGroup{

	public RadioGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data){
		// A null list adds nothing, and repeated calls append to the buttons already present.
		if(data != null){
			for(String title : data){
				RadioButton button = createButton(title);
				addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public RadioButton createButton(String title){
		RadioButton button = new RadioButton(getContext());
		button.setText(title);
		return button;
	}
}
