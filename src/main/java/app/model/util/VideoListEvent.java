/*
 * Event carrying task beans, built from an existing list or from a single task wrapped in a new
 * list.
 */
package app.model.util;

import com.com.comtask.ComTaskGroup.ComTaskBean;

import java.util.ArrayList;

public class VideoListEvent {

	public ArrayList<ComTaskBean> tasks;

	public VideoListEvent(ArrayList<ComTaskBean> tasks){
		this.tasks = tasks;
	}

	public VideoListEvent(ComTaskBean task){
		tasks = new ArrayList<>();
		tasks.add(task);
	}
}
