/*
 * Layout that consumes every touch and sets itself INVISIBLE when the finger lifts.
 */
package com.ixviria.star.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class GuideContainer extends LinearLayout {
  
  public GuideContainer(Context context) {
    super(context);
  }
  
  public GuideContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public GuideContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // ACTION_MASK strips the pointer-index bits, so multi-touch actions compare correctly.
    int actionCode = action & MotionEvent.ACTION_MASK;
    switch(actionCode){
    case MotionEvent.ACTION_DOWN:
      break;
      
    case MotionEvent.ACTION_UP:
      setVisibility(View.INVISIBLE);
      break;
    }
    
    // Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this view, and it
    // keeps touches from views behind it.
    return true;
  }
}
