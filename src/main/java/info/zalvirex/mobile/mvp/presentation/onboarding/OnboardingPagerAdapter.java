package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.zalvirex.mobile.R;

/**
 * Три страницы онбординга. PageControllerView handles exactly pages 0 to 2, the last one
 * showing the "complete" button, so the page count must stay 3.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    private static final int[] IMAGES = {
            R.drawable.support_icon, R.drawable.payment_icon, R.drawable.news_icon};
    private static final int[] TITLES = {
            R.string.onboarding_title_support, R.string.onboarding_title_payment,
            R.string.onboarding_title_news};
    private static final int[] DESCRIPTIONS = {
            R.string.onboarding_description_support, R.string.onboarding_description_payment,
            R.string.onboarding_description_news};

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OnboardingFragment.newInstance(IMAGES[position], TITLES[position], DESCRIPTIONS[position]);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }
}
