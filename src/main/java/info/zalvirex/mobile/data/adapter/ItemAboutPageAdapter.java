/*
 * PagerAdapter whose pages are plain View objects kept in a list, with each page's key being the
 * view itself. instantiateItem attaches the view for a position, destroyItem detaches it, and
 * isViewFromObject compares by identity. A separate objects list holds data attached to pages
 * added through addView(view, object).
 */
package info.zalvirex.mobile.data.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ItemAboutPageAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private ArrayList<Object> objects;

    public ItemAboutPageAdapter() {
        super();

        views = new ArrayList<>();
        objects = new ArrayList<>();
    }

    /**
     * A view that is no longer in the list gives POSITION_NONE, so the pager drops it when the
     * data set changes.
     */
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Appends the page and returns its new index, for example 2 when two pages exist.
     */
    public int addView(View view) {
        return addView(view, views.size());
    }

    /**
     * Inserts the page and shifts later pages; objects is left unchanged.
     */
    public int addView(View view, int index) {
        views.add(index, view);
        return index;
    }

    /**
     * The object is appended before the view, so both lists grow together.
     */
    public int addView(View view, Object object) {
        objects.add(object);
        return addView(view, views.size());
    }

    /**
     * A view that is not in the list gives index -1, and views.remove then throws
     * IndexOutOfBoundsException.
     */
    public int removeView(ViewPager viewPager, View view) {
        return removeView(viewPager, views.indexOf(view));
    }

    public int removeView(ViewPager viewPager, int index) {
        // Detaching and reattaching makes the pager rebuild all pages from the shortened list. The
        // matching entry in objects is removed as well, when there is one.
        viewPager.setAdapter(null);
        views.remove(index);
        if (index < objects.size())
            objects.remove(index);
        viewPager.setAdapter(this);

        return index;
    }

    public Object getObject(int index) {
        // Throws for an index that has no stored object.
        return objects.get(index);
    }

    public View getView(int index) {
        return views.get(index);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
