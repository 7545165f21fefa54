/*
 * Shows action items in a pop-up window dropped from an anchor view. The constructor inflates
 * R.layout.quickactions as a LinearLayout inside a focusable, content-sized PopupWindow. addItem
 * appends one TextView per item to that layout, and show opens the window under the anchor, whose
 * context also builds every item view.
 */
package com.velvafen.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.tomandjerry.ui.R;

/**
 * A pop-up bar of QuickActionIcons shown at an anchor view, such as a long-pressed row.
 */
public class QuickActionBar {

	/** The animation style that grows the bar from its bottom edge. */
	public static final int GROW_FROM_BOTTOM = 1;

	private final View anchor;
	private final PopupWindow window;
	private final LinearLayout itemList;

	public QuickActionBar(View anchor) {
		this.anchor = anchor;
		Context context = anchor.getContext();
		// The cast requires the layout's root to be a LinearLayout.
		itemList = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.quickactions, null);
		window = new PopupWindow(itemList, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	/** Adds an item that shows its icon above its title and calls its listener when clicked. */
	public void addItem(QuickActionIcons item) {
		TextView view = new TextView(anchor.getContext());
		view.setText(item.getTitle());
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		// The padding is in pixels, not density units.
		view.setPadding(12, 6, 12, 6);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		// Clicking an item does not close the bar, so a listener must call dismiss if the bar
		// should close.
		view.setOnClickListener(item.getListener());
		itemList.addView(view);
	}

	/** GROW_FROM_BOTTOM animates the bar; any other style shows it without animation. */
	public void setAnimationStyle(int style) {
		window.setAnimationStyle(style == GROW_FROM_BOTTOM ? R.style.Animations_GrowFromBottom : 0);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
