/*
 * One onboarding page that shows an image, a title and a description. newInstance stores the three
 * resource ids in the arguments bundle, onCreate reads them into fields, and onViewCreated puts
 * them into the bound image and text views. The order of these calls matters because the ids must
 * be read before the views are filled.
 */
package info.zalvirex.mobile.mvp.presentation.onboarding;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.mvp.presentation.common.ABaseFragment;
import info.zalvirex.mobile.viper.common.Layout;

/**
 * Фрагмент для показа экрана помощи при старте
 */

@Layout(R.layout.fragment_onboarding_page)
public class OnboardingFragment extends ABaseFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String IMAGE_SRC_KEY = "image";
    private static final String TITLE_KEY = "titleId";
    private static final String DESCRIPTION_KEY = "description";
    /**
     * All three ids stay 0 unless onCreate finds arguments.
     */
    private int                 imageDrawable;
    private int                 titleId;
    private int                 descriptionId;
    @BindView(R.id.ivScreen)
    ImageView                   ivScreen;
    @BindView(R.id.tvTitle)
    TextView                    tvTitle;
    @BindView(R.id.tvDescription)
    TextView                    tvDescription;

    /**
     * The ids travel in the arguments bundle rather than in constructor fields, so the system can
     * restore them when it recreates the fragment.
     */
    public static OnboardingFragment newInstance(@DrawableRes int imageId, @StringRes int titleId, @StringRes int descriptionId) {
        OnboardingFragment f = new OnboardingFragment();
        Bundle b = new Bundle();
        b.putInt(IMAGE_SRC_KEY, imageId);
        b.putInt(TITLE_KEY, titleId);
        b.putInt(DESCRIPTION_KEY, descriptionId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards against null or empty arguments. If this block is skipped, the ids stay 0, and
        // the getDrawable and getString calls in onViewCreated throw Resources.NotFoundException.
        if (getArguments() != null && getArguments().size() != 0) {
            imageDrawable = getArguments().getInt(IMAGE_SRC_KEY);
            titleId = getArguments().getInt(TITLE_KEY);
            descriptionId = getArguments().getInt(DESCRIPTION_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity serves as the Context for loading the drawable, so the fragment must be
        // attached when this runs.
        ivScreen.setImageDrawable(ContextCompat.getDrawable(getActivity(), imageDrawable));
        tvTitle.setText(getString(titleId));
        tvDescription.setText(getString(descriptionId));
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
