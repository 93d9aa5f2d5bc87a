/*
 * Makes a ViewPager inside RollPagerView loop by reporting Integer.MAX_VALUE pages and mapping
 * each page to position % getRealCount(). Subclasses supply the real count and create and bind the
 * item views. Views are cached by their real position and reused once they are detached. On
 * registration and on data changes the current item is moved by reflection to a multiple of the
 * real count near the middle, so swiping works both ways and starts on the first item.
 */
package com.belrito.market.ui.common;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class LoopPagerAdapter extends PagerAdapter {

    private RollPagerView pager;
    /**
     * Each view is tagged with its real position. The cache is cleared on every
     * notifyDataSetChanged so views of changed items are rebuilt.
     */
    private ArrayList<View> viewCache = new ArrayList<View>();

    public LoopPagerAdapter(RollPagerView pager) {
        super();
        this.pager = pager;
        pager.setHintViewDelegate(new HintDelegate());
    }

    @Override
    public void notifyDataSetChanged() {
        viewCache.clear();
        centerPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-create every page after a data change.
        return POSITION_NONE;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        centerPosition();
    }

    private void centerPosition() {
        // Runs only from page 0 with more than one real item. For a real count of 2,
        // Integer.MAX_VALUE / 2 is 1073741823, whose remainder of 1 is removed to give 1073741822,
        // and that page maps to real item 0.
        if (pager.getViewPager().getCurrentItem() == 0 && getRealCount() > 1) {
            forceCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % getRealCount());
        }
    }

    private void forceCurrentItem(int pos) {

        try {
            // The ViewPager's private mCurItem field is written directly rather than through
            // setCurrentItem. If the field is missing or inaccessible, the stack trace is printed
            // and the current item stays unchanged.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(pager.getViewPager(), pos);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A real count of 3 maps page 1073741825 to item 2.
        View view = obtainView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    private View obtainView(ViewGroup parent, int position) {

        for (View view : viewCache) {
            // A cached view is reused only if it has no parent, because with few items the same
            // real position can be on screen twice: with 2 items, three adjacent pages map to 1, 0
            // and 1.
            if ((Integer) view.getTag() == position && view.getParent() == null) {
                bindItemView(view, position);
                return view;
            }
        }

        View view = createItemView(parent, position);
        view.setTag(position);
        viewCache.add(view);
        bindItemView(view, position);
        return view;
    }

    public abstract int getRealCount();

    @Override
    public int getCount() {
        // A real count of 0 stays 0 and any positive count becomes Integer.MAX_VALUE.
        return getRealCount() <= 0 ? getRealCount() : Integer.MAX_VALUE;
    }

    public abstract View createItemView(ViewGroup parent, int position);

    public abstract void bindItemView(View itemView, final int position);

    private class HintDelegate implements RollPagerView.HintViewDelegate {

        @Override
        public void setCurrentPosition(int newPosition, HintView hintView) {
            // The check on the real count avoids a modulo by zero when there are no items, and the
            // indicator is set to the item's real index.
            if (hintView != null && getRealCount() > 0) {
                hintView.setCurrent(newPosition % getRealCount());
            }
        }

        @Override
        public void initView(int position, int ratioX, HintView hintView) {
            if (hintView != null) {
                hintView.initView(getRealCount(), ratioX);
            }
        }
    }

}
