/*
 * Reads the topic list from DataManager's topic repository in onPostExecute, on the main thread,
 * and hands it to the callback; doInBackground does no work.
 */
package com.ixviria.star.ui.input;

import android.os.AsyncTask;

import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

public class TopicLoadTask extends AsyncTask {

	private List<String>	topics;
	private TopicLoadCallback	callback;
	
	public TopicLoadTask(){
		this.topics = new ArrayList<String>();
	}
	
	public void start(){
		execute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return  null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Replaces the empty list from the constructor with the repository's copy.
		topics = DataManager.getInstance().getTopicRepository().getTopicWarehouseCopy();
		if (callback != null) {
			callback.onTopicsLoaded(topics);
		}
	}

	public void setCallback(TopicLoadCallback callback) {
		this.callback = callback;
	}
}
