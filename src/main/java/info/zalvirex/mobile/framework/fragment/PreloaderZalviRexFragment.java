/*
 * A base for presenter-backed screens using the fragment_preloader_zalvirex layout; it shows or
 * hides the annotation-bound preloader frame.
 */
package info.zalvirex.mobile.framework.fragment;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.fragment_preloader_zalvirex)
@Deprecated
public abstract class PreloaderZalviRexFragment<P extends IPresenter<?, ?>> extends KT_ZalviRexFragment<P> {

    protected static final String TAG = "PreloaderZalviRexFragment";

    /**
     * Bound as optional, so the field stays null when the layout lacks this id, and showPreloader
     * then does nothing.
     */
    @Nullable
    @BindView(R.id.flPreloader)
    protected FrameLayout flPreloader;

    protected void showPreloaderNotHide() {
        showPreloader(true);
    }

    public void showPreloader(boolean show) {
        if (flPreloader != null) {
            // GONE rather than INVISIBLE, so a hidden preloader takes no layout space.
            flPreloader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
