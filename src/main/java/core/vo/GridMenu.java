/*
 * Mutable holder filled through setters; UserCenterMenuAdapter reads resId as an image resource
 * and title as the cell's text.
 */
package core.vo;

/**
 * An entry of a menu grid: icon, title, type, and the activity it opens.
 */
public class GridMenu {
	/**
	 * Passed to setImageResource, so it must be a drawable resource id.
	 */
	private int resId;
	private String title;
	/**
	 * Plain int with no range checked here.
	 */
	private int type;
	private String activityName;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
