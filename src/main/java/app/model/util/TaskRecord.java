/*
 * Mutable record tying a source item entity to a name, a timestamp, a level and enabled and
 * visible flags. Note that the constructor takes the level as its last argument, after the two
 * flags.
 */
package app.model.util;

import com.galvevex.incolor.entity.SourceItemEntity;

public class TaskRecord {

	public long timestamp;
	public int level;
	public SourceItemEntity entity;
	public String name;
	public boolean enabled;
	public boolean visible;

	public TaskRecord(long timestamp, SourceItemEntity entity,
					  String name, boolean enabled, boolean visible, int level) {
		this.timestamp = timestamp;
		this.level = level;
		this.entity = entity;
		this.name = name;
		this.enabled = enabled;
		this.visible = visible;
	}
}
