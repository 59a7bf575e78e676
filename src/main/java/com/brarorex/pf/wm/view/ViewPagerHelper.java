/*
 * Sets up the pager once, at construction. One dot per view is added to the cleared dotLayout, the
 * adapter serves the given views directly, and a page listener keeps the dots in step with the
 * page shown. With autoPlay and more than one view, a Runnable posted on the pager advances one
 * page and reposts itself, wrapping around with a modulo.
 */
package com.brarorex.pf.wm.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Pages the given views in a ViewPager and keeps a row of dots under it: the dot of the page shown
 * uses dotSelected, the others dotNormal. With autoPlay the pages turn by themselves every few
 * seconds, from the last back to the first.
 */
public class ViewPagerHelper {

	private static final long AUTO_PLAY_DELAY = 3000;

	private final ArrayList<View> views;
	private final ArrayList<ImageView> dots = new ArrayList<ImageView>();
	private final int dotSelected;
	private final int dotNormal;

	public ViewPagerHelper(boolean autoPlay, final ViewPager viewPager, final ArrayList<View> views,
			LinearLayout dotLayout, int dotSelected, int dotNormal) {
		this.views = views;
		this.dotSelected = dotSelected;
		this.dotNormal = dotNormal;
		dotLayout.removeAllViews();
		// Dots and views share indexes, and getCount reads views.size(). The list must therefore
		// keep its size after construction, or the dots and pages stop matching.
		for (int i = 0; i < views.size(); i++) {
			ImageView dot = new ImageView(dotLayout.getContext());
			dot.setPadding(4, 0, 4, 0);
			dotLayout.addView(dot);
			dots.add(dot);
		}
		viewPager.setAdapter(new ViewsAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		viewPager.setCurrentItem(0);
		// The first dot is set directly rather than left to onPageSelected, so it is lit from the
		// start.
		selectDot(0);
		if (autoPlay && views.size() > 1) {
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					// With 3 views the pages go 0, 1, 2, then (2+1)%3 = 0.
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
					viewPager.postDelayed(this, AUTO_PLAY_DELAY);
				}
			}, AUTO_PLAY_DELAY);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? dotSelected : dotNormal);
		}
	}

	private class ViewsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
