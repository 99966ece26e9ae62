/*
 * Maps a page position to icon and title resource ids.
 */
package info.zalvirex.mobile.framework;

public interface ISlidingTabPager {
    int getPageIconResId(int position);

    int getPageTitleResId(int position);
}
