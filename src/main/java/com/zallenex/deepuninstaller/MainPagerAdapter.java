/*
 * Pager adapter over a fixed list of page views, where each page's key object is the View itself.
 * It is added to the ViewPager in instantiateItem and removed in destroyItem, so isViewFromObject
 * can compare by identity.
 */
package com.zallenex.deepuninstaller;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class MainPagerAdapter extends PagerAdapter {
    private List<View> pages = null;

    public MainPagerAdapter(List<View> pageList) {
        this.pages = pageList;
    }

    @Override
    public final void destroyItem(View container, int index, Object object) {
        View pageView = pages.get(index);
        ((ViewPager) container).removeView(pageView);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        View pageView = pages.get(position);
        ((ViewPager) container).addView(pageView, 0);
        // Returns the same View that was just added, which is the object isViewFromObject later
        // compares against.
        return pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is kept, and restoreState ignores whatever it is given.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
