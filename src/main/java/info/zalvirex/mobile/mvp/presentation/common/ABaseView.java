package info.zalvirex.mobile.mvp.presentation.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import info.zalvirex.mobile.viper.common.LayoutUtils;

/**
 * Base view class. Use in custom view as parent, when you want to bind view with ButterKnife,
 * and use class level layout annotation {@code Layout}
 */

public class ABaseView extends LinearLayout {

    public ABaseView(Context context) {
        this(context, null);
    }

    public ABaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABaseView(Context context,
                     @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!LayoutUtils.hasLayoutAnnotation(this.getClass())) {
            return;
        }
        // The layout is inflated into this view, so the returned view is this and bindings resolve
        // against its children.
        final View view = inflate(context, LayoutUtils.getLayoutRes(this.getClass()), this);
        ButterKnife.bind(ABaseView.this, view);
    }
}
