/*
 * Holds one bar item's title, icon and click listener, which stay null until set.
 * QuickActionBar.addItem reads them once, when it builds the item's view, so later changes do not
 * reach a bar that already holds the item.
 */
package com.velvafen.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One item of a QuickActionBar: its title, icon and click listener.
 */
public class QuickActionIcons {

	private String title;
	private Drawable icon;
	private View.OnClickListener listener;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
}
