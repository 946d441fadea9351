/*
 * Turns gesture-detector callbacks into actions on a HorizontalListView, reading and writing its
 * package-visible fields directly. Down and fling pass straight through. Scroll marks the list as
 * touch-scrolling, moves it by the gesture distance and requests a layout. Tap and long press
 * hit-test the touch point against visible children and turn the child index into an adapter
 * position with firstPosition before notifying the list's listeners.
 */
package com.ixviria.common.component;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A gesture detector implementation to detect gestures for the
 * {@link HorizontalListView} class.
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

  /**
   * The reference to the {@link HorizontalListView} object
   */
  final HorizontalListView listView;

  HorizontalListGestureListener(HorizontalListView listView) {
    this.listView = listView;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.
   * view.MotionEvent)
   */
  @Override
  public boolean onDown(MotionEvent motionEvent) {
    return listView.onDown(motionEvent);
  }

  /*
   * (non-Javadoc)
   *
   * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android
   * .view.MotionEvent, android.view.MotionEvent, float, float)
   */
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return listView.onFling(e1, e2, velocityX, velocityY);
  }

  /*
   * (non-Javadoc)
   *
   * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android
   * .view.MotionEvent, android.view.MotionEvent, float, float)
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    listView.setScrolling(true);
    listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
    listView.clearPressedState();
    // nextX gets the truncated distance while applyScroll gets the rounded one; e.g. 2.6 adds 2 to
    // nextX and passes 3.
    listView.nextX += (int) distanceX;
    int distanceXRounded = Math.round(distanceX);
    listView.applyScroll(distanceXRounded);
    listView.requestLayout();
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    listView.clearPressedState();
    AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
    int x = (int) e.getX();
    int y = (int) e.getY();
    int position = listView.getChildIndex(x, y);

    if (position >= 0 && !listView.clicksBlocked) {
      View viewTapped = listView.getChildAt(position);
      // Child index plus the first visible adapter position, e.g. child 2 with firstPosition 10 is
      // item 12.
      int itemPosition = listView.firstPosition + position;
      if (listener != null) {
        listener.onItemClick(listView, viewTapped,
                itemPosition,
                listView.adapter.getItemId(itemPosition));

        return true;
      }
    }

    // Reached when the tap hit no child, no item listener is set, or clicks are blocked, in which
    // case nothing fires. The view-level listener is told, and false is returned either way.
    if (listView.clickListener != null && !listView.clicksBlocked) {
      listView.clickListener.onClick(listView);
    }

    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android
   * .view.MotionEvent)
   */
  @Override
  public void onLongPress(MotionEvent e) {
    listView.clearPressedState();
    int position = listView.getChildIndex((int) e.getX(), (int) e.getY());
    if (position >= 0 && !listView.clicksBlocked) {
      View item = listView.getChildAt(position);
      AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
      if (listener != null) {
        int itemPosition = listView.firstPosition + position;
        boolean handled = listener.onItemLongClick(listView, item, itemPosition, listView.adapter.getItemId(itemPosition));
        // Haptic feedback only when the listener reports the long press as handled.
        if (handled) {
          listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
      }
    }
  }
}
