package com.elrivio.scores.model;

/**
 * One row of the navigation drawer: its title and its icon resource.
 */
public class NavDrawerItem {

	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
