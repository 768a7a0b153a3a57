/*
 * Supplies a ViewPager with one ImageView per drawable id. Each page is built when the pager asks
 * for its position and removed when the pager drops it, and the view itself serves as the page's
 * key.
 */
package com.renlero.ministarApp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one image a page, from the drawable ids it is given.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final Context context;
	private final int[] imageIds;

	public ViewPagerAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setImageResource(imageIds[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity check is enough to match a page
		// to its view.
		return view == object;
	}
}
