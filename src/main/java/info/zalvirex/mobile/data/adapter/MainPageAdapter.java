/*
 * Four-tab main screen pager in which the order of the Page enum sets the tab order, the count and
 * the icons. getItem and getPageIconResId both index Page.values() by position, so reordering the
 * enum moves fragments and icons together. Creating the profile tab also registers it with
 * MainActivity as its LK screen listener.
 */
package info.zalvirex.mobile.data.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.fragment.LKFragment;
import info.zalvirex.mobile.fragment.MainSupportFragment;
import info.zalvirex.mobile.fragment.NewsListFragment;
import info.zalvirex.mobile.fragment.ProfileFragment;
import info.zalvirex.mobile.framework.ISlidingTabPager;

public class MainPageAdapter extends FragmentPagerAdapter implements ISlidingTabPager, com.astuetz.PagerSlidingTabStrip.IconTabProvider {
    private final MainActivity mainActivity;

    public MainPageAdapter(MainActivity mainActivity, FragmentManager fm) {
        super(fm);
        this.mainActivity = mainActivity;
    }

    @Override

    public Fragment getItem(int i) {
        // A position outside the enum range throws ArrayIndexOutOfBoundsException.
        switch (Page.values()[i]) {
            case SUPPORT:
                return new MainSupportFragment();
            case LK:
                return new LKFragment();
            case NEWS:
                return new NewsListFragment();
            case PROFILE:
                ProfileFragment fragment = new ProfileFragment();
                // Registration happens only when the pager creates this fragment.
                mainActivity.setLkScreenListener(fragment);
                return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return Page.values().length;
    }

    @Override
    public int getPageIconResId(int i) {
        switch (Page.values()[i]) {
            case SUPPORT:
                return R.drawable.support_icon;
            case LK:
                return R.drawable.payment_icon;
            case NEWS:
                return R.drawable.news_icon;
            case PROFILE:
                return R.drawable.profile_icon;
        }
        // Reached only if a Page constant is added without a case here.
        return -1;
    }

    @Override
    public int getPageTitleResId(int i) {
        // No text titles are supplied; the tab strip shows icons.
        return -1;
    }

    public enum Page {
        SUPPORT,
        LK,
        NEWS,
        PROFILE
    }
}
