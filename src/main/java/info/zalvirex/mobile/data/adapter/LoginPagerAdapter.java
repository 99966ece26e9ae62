/*
 * Two-page login pager: page 0 signs in by address and page 1 by login, and tab titles come from
 * string resources. Only the login page receives the DTOAuthorize given to the constructor.
 * Positions other than the two constants get null.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.fragment.auth.LoginPageFragment;
import info.zalvirex.mobile.mvp.presentation.auth.AuthAddressPageFragment;

public class LoginPagerAdapter extends FragmentPagerAdapter{

    public static final int PAGE_ADDRESS = 0;
    public static final int PAGE_LOGIN = 1;

    private Context mContext;
    private DTOAuthorize mDTOAuthorize;

    public LoginPagerAdapter(Context context, FragmentManager fm, DTOAuthorize DTOAuthorize) {
        super(fm);
        mContext = context;
        mDTOAuthorize = DTOAuthorize;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the manager has no fragment for the position,
        // so each page is created once while it is kept.
        switch (position) {
            case PAGE_ADDRESS:
                return new AuthAddressPageFragment();

            case PAGE_LOGIN:
                return LoginPageFragment.newInstance(mDTOAuthorize);

            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_ADDRESS:
                return mContext.getString(R.string.by_address);

            case PAGE_LOGIN:
                return mContext.getString(R.string.by_login);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of page constants handled above.
        return 2;
    }
}
