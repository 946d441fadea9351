/*
 * Panel tied to a text field that offers topic suggestions and shares screen space with the soft
 * keyboard. Opening the list hides the keyboard and stores in listOffset the height in use at that
 * moment. onMeasure then sizes the list as the current height minus listOffset and the title bar,
 * so the list fills the space the keyboard frees. The full-screen button grows the list to the
 * whole area, and close animates it back before showing the keyboard; both keep listOffset in step
 * with the animated height. setEditTexts wires the two text fields, and onSizeChanged turns height
 * changes into keyboard reports for the TopicInputCallback.
 */
package com.ixviria.star.ui.input;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.ui.addmenu.SendTopicActivity;

import java.util.List;
import java.util.Random;

public class TopicInputView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, TopicLoadCallback{

	/**
	 * May stay null, so every call to it is guarded.
	 */
	TopicInputCallback	displayChangedListener;
	private TopicSelectListener selectListener;
	TextView countText;
	private View closeButton;
	private View fullScreenButton;
	private View closeFullScreenButton;
	View topicTitleBar;
	private View randomButton;
	View topicListContent;
	View openBar;
	View closeBar;
	View openButton;
	private ListView topicListView;
	EditText editText;
	private EditText secondEditText;
	
	public TopicInputView(Context context) {
		super(context);
	}

	public TopicInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews(){
		topicTitleBar = findViewById(R.id.topic_title_bar);
		// Consumes every touch on the title bar so it doesn't reach views beneath.
		topicTitleBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		openBar = findViewById(R.id.topic_open_bar);
		openButton =  findViewById(R.id.topic_open);
		openButton.setOnClickListener(this);
		closeBar = findViewById(R.id.topic_close_bar);
		closeButton =  findViewById(R.id.topic_close);
		closeButton.setOnClickListener(this);
		topicListContent =  findViewById(R.id.topic_list_content);
		// The list starts GONE; onMeasure resizes it only while it is VISIBLE.
		topicListContent.setVisibility(View.GONE);
		fullScreenButton =  findViewById(R.id.full_screen);
		fullScreenButton.setOnClickListener(this);
		closeFullScreenButton =  findViewById(R.id.close_full_screen);
		closeFullScreenButton.setOnClickListener(this);
		closeFullScreenButton.setVisibility(View.INVISIBLE);
		
		topicListView = (ListView) findViewById(R.id.topic_list);
		topicListView.setOnItemClickListener(this);
		
		// Topics load as soon as the layout is inflated; the list has no adapter until a non-empty
		// result arrives.
		TopicLoadTask task = new TopicLoadTask();
		task.setCallback(this);
		task.start();
		
		randomButton = findViewById(R.id.random_topic);
		randomButton.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.topic_count);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.topic_open) {
			openBar.setVisibility(View.INVISIBLE);
			closeBar.setVisibility(View.VISIBLE);
			openTopicList();
		} else if (id == R.id.topic_close) {
			openBar.setVisibility(View.VISIBLE);
			closeBar.setVisibility(View.INVISIBLE);
			if (savedListHeight == -1) {// has never been expanded
				showKeyboardAndHideList();
			} else {
				// Comparing with the height saved before the last expansion separates a
				// full-screen list from one at its opened size; collapse shows the keyboard only
				// when its animation ends.
				if (topicListContent.getHeight() > savedListHeight) {// has been expanded
					fullScreenButton.setVisibility(View.VISIBLE);
					collapseTopicList();
				} else {
					showKeyboardAndHideList();
				}
			}
		} else if (id == R.id.full_screen) {
			fullScreenButton.setVisibility(View.INVISIBLE);
			expandTopicList();
		} else if (id == R.id.close_full_screen) {
			fullScreenButton.setVisibility(View.VISIBLE);
			closeFullScreenButton.setVisibility(View.INVISIBLE);
		} else if (id == R.id.random_topic) {
			TopicAdapter adapter = (TopicAdapter) topicListView.getAdapter();
			// The size check keeps nextInt's bound positive; the index is uniform from 0 to
			// count-1, so 12 topics give 0 to 11.
			if (adapter != null && adapter.getCount() >= 1) {
				int index = new Random().nextInt(adapter.getCount());
				String topic = (String) adapter.getItem(index);
				if (selectListener != null) {
					selectListener.onTopicSelected(topic);
				}
				// Closes through the same path as an item click.
				hideTopicList();
			}
		}
	}
	
	/**
	 * Subtracted in onMeasure as list height = measured height - listOffset - title bar height; it
	 * is set at opening and updated on each animation frame so the measured height matches the
	 * animated one.
	 */
	int listOffset;
	private int listOffsetBase;

	private void openTopicList() {
		// With the view 800 px tall and a 100 px title bar, listOffset is 700; if hiding the
		// keyboard lets the view grow to 1200, onMeasure gives the list 1200 - 700 - 100 = 400 px.
		listOffset = getHeight() - topicTitleBar.getHeight();
		this.listOffsetBase = listOffset;
		topicListContent.setVisibility(View.VISIBLE);
		hideKeyboard();
	}
	
	final void showKeyboardAndHideList(){
		showKeyboard();
        // The keyboard is requested first and the list goes GONE only 100 ms later.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	topicListContent.setVisibility(View.GONE);
            }
        }, 100);
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
	
	public void showKeyboard(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Requests the keyboard for the field supplied by setEditTexts, so that call must come
		// first.
		imm.showSoftInput(editText, 0);
	}

	/**
	 * Call once after inflation with both fields; the listeners use views found in initViews.
	 */
	public void setEditTexts(EditText editText, EditText secondEditText) {
		this.editText = editText;
		this.secondEditText = secondEditText;
		this.editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openBar.setVisibility(View.VISIBLE);
				closeBar.setVisibility(View.INVISIBLE);
				topicListContent.setVisibility(View.GONE);
				if(displayChangedListener != null){
					displayChangedListener.onTopicInputShown();
				}
			}
		});
		this.editText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// lastSize is 0 before any recorded resize and after a first layout from zero
				// height, so focus changes then are ignored.
				if(lastSize != 0){
					if(hasFocus){
						TopicInputView.this.setVisibility(View.VISIBLE);
						topicTitleBar.setVisibility(View.VISIBLE);
						openBar.setVisibility(View.VISIBLE);
						openButton.setVisibility(View.VISIBLE);
						Editable et = TopicInputView.this.editText.getText();
						int count = 0;
						if(et != null){
							count = et.length();
						}
						// Shows the field's current length against 10, for example "3/10".
						countText.setText(count + "/" + 10);
						if(displayChangedListener != null){
							displayChangedListener.onTopicInputShown();
						}
					}else{
						TopicInputView.this.setVisibility(View.INVISIBLE);
						openBar.setVisibility(View.INVISIBLE);
						closeBar.setVisibility(View.INVISIBLE);
						topicListContent.setVisibility(View.GONE);
					}
				}
			}
		});
		this.secondEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus on the second field hides this panel and its list, then still calls
				// onTopicInputShown.
				if(hasFocus){
					TopicInputView.this.setVisibility(View.INVISIBLE);
					openBar.setVisibility(View.INVISIBLE);
					closeBar.setVisibility(View.INVISIBLE);
					topicListContent.setVisibility(View.GONE);
					if(displayChangedListener != null){
						displayChangedListener.onTopicInputShown();
					}
				}
			}
		});
		this.secondEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(displayChangedListener != null){
					displayChangedListener.onTopicInputShown();
				}
			}
		});
	}

	/**
	 * Stays -1 until the first expansion; after that it holds the list height from just before the
	 * latest expansion, which collapse returns to.
	 */
	private int savedListHeight = -1;
	// Expand Animation
	public void expandTopicList(){
		// The target is the whole area under the title bar; the start height is saved so collapse
		// can return to it.
		final int endHeight = getHeight() - topicTitleBar.getHeight();
		final int startHeight = topicListContent.getHeight();
		savedListHeight = startHeight;
	    Animation animation = new Animation() {
			@Override
		    protected void applyTransformation(float interpolatedTime, Transformation t) {
			    ViewGroup.LayoutParams lp = topicListContent.getLayoutParams();
			    int tmpHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
				lp.height = tmpHeight;
				// Example: view 1200, title bar 100, start 400, so the end is 1100; halfway the
				// height is 750 and listOffset is 350, and onMeasure gives 1200 - 350 - 100 = 750,
				// matching the frame.
				listOffset = endHeight - lp.height;
			    topicListContent.setLayoutParams(lp);
		    }
	    };
	    animation.setInterpolator(new  DecelerateInterpolator(1));
	    animation.setDuration(250);
	    animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared 20 ms after it ends; until then hideTopicList treats
				// the list as busy and does nothing.
				getHandler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	topicListContent.setAnimation(null);
		            }
		        }, 20);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}});
	    topicListContent.startAnimation(animation);
	}
	// Collapse Animation
	public void collapseTopicList(){
		final int endHeight = savedListHeight;
		final int startHeight = topicListContent.getHeight();
	    Animation animation = new Animation() {
			@Override
		    protected void applyTransformation(float interpolatedTime, Transformation t) {
			    ViewGroup.LayoutParams lp = topicListContent.getLayoutParams();
			    int tmpHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
				lp.height = tmpHeight;
				// The offset grows from 0 as the list shrinks: going from 1100 to 400, halfway
				// gives a height of 750 and an offset of 350, again matching onMeasure's 1200 -
				// 350 - 100.
				listOffset = startHeight - lp.height;
			    topicListContent.setLayoutParams(lp);
		    }
	    };
	    animation.setInterpolator(new  DecelerateInterpolator(1));
	    animation.setDuration(250);
	    animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The keyboard returns and the list hides only once the list is back at its saved
				// height.
				showKeyboardAndHideList();
				getHandler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	topicListContent.setAnimation(null);
		            }
		        }, 20);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}});
	    topicListContent.startAnimation(animation);
	}
	
	private int measuredWidth;
	private int measuredHeight;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These hold the raw packed MeasureSpec values, not pixel sizes.
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
		if(topicListContent.getVisibility() == View.VISIBLE){
			// MeasureSpec.getSize unpacks the available height; the list's layout height is set
			// before super.onMeasure so this same pass uses it.
			int height = MeasureSpec.getSize(heightMeasureSpec) - listOffset - topicTitleBar.getHeight();
			ViewGroup.LayoutParams lp = topicListContent.getLayoutParams();
			lp.height = height;
			topicListContent.setLayoutParams(lp);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Height before the last size change, recorded only while SendTopicActivity.inputEnabled is
	 * set; 0 blocks the first field's focus handling.
	 */
	int lastSize;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    if (SendTopicActivity.inputEnabled) {
		    lastSize = oldh;
		    // A shrinking view shows the title bar and is reported to the callback as true.
		    if(h < oldh){
		    	topicTitleBar.setVisibility(View.VISIBLE);
		    }else if(h > oldh){
		    	// Growth hides the title bar only while the list is closed; an open list keeps it
		    	// and is still reported as true.
		    	if (topicListContent.getVisibility() != View.VISIBLE) {
		    		topicTitleBar.setVisibility(View.INVISIBLE);
				}
		    }
		    if(h < oldh){
		    	 if(displayChangedListener != null){
		    	 	displayChangedListener.onTopicInputDisplayChanged(true);
		    	 }
		    }else if(h > oldh){
		    	if(displayChangedListener != null){
		    		if (topicListContent.getVisibility() == View.VISIBLE) {
	            		displayChangedListener.onTopicInputDisplayChanged(true);
					} else {
						// Growth from 0 is the first layout, so nothing is reported and lastSize
						// is reset to 0.
						if (oldh != 0) {
		            		displayChangedListener.onTopicInputDisplayChanged(false);
						} else {
							lastSize = 0;
						}
					}
	    		}
		    }
	    }
	}
	
	// Returns false only when the list is idle and already hidden
	public boolean hideTopicList() {
		// While the list animates, or within 20 ms after, this returns true and changes nothing; a
		// visible, idle list closes exactly as with the close button.
		if(topicListContent.getAnimation() == null){
			if(topicListContent.getVisibility() == View.VISIBLE){
				onClick(closeButton);
			} else {
				return false;
			}
		}
		return true;
	}

	public void setOnTopicInputDisplayChangedListener(TopicInputCallback displayChangedListener) {
		this.displayChangedListener = displayChangedListener;
	}
	
	@Override
	public void onTopicsLoaded(List<String> result) {
		// A null or empty result leaves the list without an adapter, so no rows show and the
		// random button does nothing.
		if (result != null) {
			if(result.size()>0){
				topicListView.setAdapter(new TopicAdapter(this, result));
			}
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks come only from rows, so an adapter is set by the time this runs.
		TopicAdapter adapter = (TopicAdapter) topicListView.getAdapter();
		String topic = (String) adapter.getItem(position);
		if (selectListener != null) {
			selectListener.onTopicSelected(topic);
		}
		hideTopicList();
	}
	
	public void dismissKeyboard(){
		hideKeyboard();
	}
	

	public void setOnTopicSelectedListener(TopicSelectListener selectListener) {
		this.selectListener = selectListener;
	}
}
