/*
 * Backs an AdapterView list of RecordedVideo drafts, holding its own copy of the list and binding
 * each row's title, save time, duration, checkbox, divider and thumbnail in getView. Edit mode
 * swaps the edit view for a checkbox. setEditMode opens a 100 ms window during which rebuilt rows
 * slide their content sideways, and leaving edit mode clears every item's checked flag. Checked
 * state lives on the RecordedVideo objects themselves, so toggleChecked, getCheckedCount and
 * getCheckedItems read and write the same flags that getView draws. Thumbnails load through a
 * ThumbnailLoader kept in each row view's tag and fade in when delivered.
 */
package com.ixviria.star.videorecord.record.draft;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.DrawableIds;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.StringIds;
import com.ixviria.star.videorecord.common.TimedBitmapDrawable;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailCallback;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailLoader;
import com.ixviria.star.videorecord.ui.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Filled in the constructor, so removals here do not touch the caller's list, but the
	 * RecordedVideo objects and their checked flags are shared with the caller.
	 */
	private List<RecordedVideo> items = new ArrayList<RecordedVideo>();

	ItemClickListener itemClickListener;

	private boolean editMode = false;

	/**
	 * True only for about 100 ms after setEditMode; getView animates row content only while it is
	 * set.
	 */
	boolean animating = false;

	public RecordListAdapter(List<RecordedVideo> list, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		items.addAll(list);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int raw_index) {
		return items.get(raw_index);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are removed.
		return position;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public void removeItem(RecordedVideo obj) {
		// Matching uses equals, which RecordedVideo does not override, so only the same instance
		// is removed; the list redraws only after notifyDataSetChanged.
		items.remove(obj);
	}

	public void removeItems(List<RecordedVideo> obj) {
		items.removeAll(obj);
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled views keep their old text, images and ThumbnailLoader tag, so every field
			// below is set on each bind, not only on fresh views.
			view = inflater.inflate(LayoutIds.video_arafts_list_item, null);
		}
		Object tmp = getItem(index);
		if (tmp != null) {
			final RecordedVideo obj = (RecordedVideo) tmp;
			TextView title_view = (TextView) view.findViewById(IdRes.title);
			String title = obj.getTitle();
			// A draft saved without a title shows a fixed string resource instead.
			if (title == null) {
				title_view
						.setText(StringIds.send_oppus_arafts_item_title_on_null);
			} else {
				title_view.setText(title);
			}
			TextView time = (TextView) view.findViewById(IdRes.update_time);
			// saveTime is the file-name timestamp string that VideoDraftStore.saveVideo wrote,
			// parsed back before formatting.
			time.setText(TimeUtils.formatDateTime(TimeUtils
					.parseFileNameTimestamp(obj.getSaveTime())));
			TextView duration = (TextView) view.findViewById(IdRes.duration);
			duration.setText(TimeUtils
					.formatDuration(((RecordedVideo) tmp).getDuration()));

			View edit = view.findViewById(IdRes.edit);
			View check = view.findViewById(IdRes.check);
			if (editMode) {
				edit.setVisibility(View.GONE);
				check.setVisibility(View.VISIBLE);
				// In edit mode the content starts check_width pixels to the left and slides right
				// into place over 150 ms; for example, with a 40 px check area it moves from x=-40
				// to 0.
				if (animating) {
					int check_width = view.getResources().getDimensionPixelSize(
							DimenRes.video_arafrts_item_check);
					TranslateAnimation anim = new TranslateAnimation(
							-check_width, 0, 0, 0);
					anim.setInterpolator(new DecelerateInterpolator(1));
					anim.setDuration(150);
					view.findViewById(IdRes.item_content).startAnimation(anim);
				}
			} else {
				edit.setVisibility(View.VISIBLE);
				check.setVisibility(View.GONE);

				// Leaving edit mode runs the mirror move, from +check_width back to 0.
				if (animating) {
					int check_width = view.getResources().getDimensionPixelSize(
							DimenRes.video_arafrts_item_check);
					TranslateAnimation anim = new TranslateAnimation(
							check_width, 0, 0, 0);
					anim.setInterpolator(new DecelerateInterpolator(1));
					anim.setDuration(150);
					view.findViewById(IdRes.item_content).startAnimation(anim);
				}
			}

			// The check image is set on every bind, checked or not, so a recycled row never shows
			// another item's state.
			if (obj.isChecked()) {
				check.findViewById(IdRes.check_image).setBackgroundResource(
						DrawableIds.recomm_follow_item_sel);
			} else {
				check.findViewById(IdRes.check_image).setBackgroundResource(
						DrawableIds.recomm_follow_item_unsel);
			}

			// Only the last row hides its divider: with 5 items, index 4 is INVISIBLE and still
			// keeps its space.
			if (index + 1 == getCount()) {
				view.findViewById(IdRes.divider).setVisibility(View.INVISIBLE);
			} else {
				view.findViewById(IdRes.divider).setVisibility(View.VISIBLE);
			}

			final ImageView icon = (ImageView) view.findViewById(IdRes.icon);
			Drawable bg = icon.getBackground();
			// The existing thumbnail is kept only when the background is a TimedBitmapDrawable
			// whose timestamp equals this row's index; a null background, another type or another
			// index forces a reload.
			boolean need_refresh = bg == null || ((!(bg instanceof TimedBitmapDrawable)) || (((TimedBitmapDrawable) bg)
					.getTimestamp() != index));
			if (need_refresh) {
				// Clearing first keeps a recycled row's old picture from showing while the new one
				// loads; setBackground needs API 16, and older devices use the deprecated call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					icon.setBackground(null);
				} else {
					icon.setBackgroundDrawable(null);
				}
				int width = context.getResources().getDimensionPixelSize(
						DimenRes.video_record_thumb_width);
				int height = context.getResources().getDimensionPixelSize(
						DimenRes.video_record_thumb_height);
				// One ThumbnailLoader is created per row view and stored as its tag; its callback
				// captures this row view's ImageView, so later loads for the recycled view reuse
				// it.
				if (view.getTag() == null
						|| (!(view.getTag() instanceof ThumbnailLoader))) {
					ThumbnailLoader thumbOutOfRange = new ThumbnailLoader(
							context, new ThumbnailCallback() {
								@Override
								public void onLoaded(Drawable d) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						            	icon.setBackground(d);
						            } else {
						            	icon.setBackgroundDrawable(d);
						            }
									icon.startAnimation(createFadeInAnimation());
								}
							});
					view.setTag(thumbOutOfRange);
					thumbOutOfRange.loadImage(obj.getCoverPath(), index, width,
							height);
				} else {
					((ThumbnailLoader) view.getTag()).loadImage(
							obj.getCoverPath(), index, width, height);
				}
			}
			View play = view.findViewById(IdRes.play);
			// The listener is replaced on every bind so that it captures the current row's draft;
			// a null itemClickListener makes taps do nothing.
			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemSelected(obj);
					}
				}
			});
		}
		return view;
	}

	public Animation createFadeInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(150);
		return anim;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setEditMode(boolean editmode) {
		this.editMode = editmode;

		// Checks are cleared only when leaving edit mode, so entering it keeps any earlier flags.
		if (!editmode) {
			Iterator<RecordedVideo> it = items.iterator();
			while (it.hasNext()) {
				RecordedVideo obj = it.next();
				obj.setChecked(editmode);
			}
		}

		animating = true;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread; the list still has to be refreshed for the slide to
		// show.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				animating = false;
			}
		}, 100);
	}

	public boolean isEditMode() {
		return this.editMode;
	}

	/**
	 * Updates the one visible row directly instead of rebuilding it; view must be the row view for
	 * position so that the image matches the flag.
	 */
	public void toggleChecked(View view, int position) {
		RecordedVideo obj = (RecordedVideo) getItem(position);
		obj.setChecked(!obj.isChecked());
		boolean checked = obj.isChecked();
		View check = view.findViewById(IdRes.check);
		if (checked) {
			check.findViewById(IdRes.check_image).setBackgroundResource(
					DrawableIds.recomm_follow_item_sel);
		} else {
			check.findViewById(IdRes.check_image).setBackgroundResource(
					DrawableIds.recomm_follow_item_unsel);
		}
	}

	/**
	 * Counts flags across all items, including rows not on screen.
	 */
	public int getCheckedCount() {
		int count = 0;
		Iterator<RecordedVideo> it = items.iterator();
		while (it.hasNext()) {
			RecordedVideo obj = it.next();
			if (obj.isChecked()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns a new list in adapter order, suitable for passing to removeItems or
	 * VideoDraftStore.deleteVideos.
	 */
	public List<RecordedVideo> getCheckedItems() {
		List<RecordedVideo> arafts = new ArrayList<RecordedVideo>();
		Iterator<RecordedVideo> it = items.iterator();
		while (it.hasNext()) {
			RecordedVideo obj = it.next();
			if (obj.isChecked()) {
				arafts.add(obj);
			}
		}
		return arafts;
	}
}
