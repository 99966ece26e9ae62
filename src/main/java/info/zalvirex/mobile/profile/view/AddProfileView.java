/*
 * Shows the add-profile row in the profile list. Once init() has run, a tap sends two analytics
 * events and then opens the account-join flow. The view has no presenter and injects nothing.
 */
package info.zalvirex.mobile.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.viper.IPresenter;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.profile_user_add_item)
public class AddProfileView extends AViperView<IPresenter>
{

    @BindView(R.id.llAddUser)
    LinearLayout llAddUser;

    public AddProfileView(Context context)
    {
        super(context);
        // Only the code-created instance sets its own layout params, filling the parent's width
        // and wrapping its content height. The XML constructors take theirs from the layout
        // attributes.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AddProfileView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AddProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * llAddUser must already be bound when this runs, otherwise setting the listener fails on a
     * null field.
     */
    public void init()
    {
        llAddUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Mixpanel
                MixpanelUtils.sendEventWithUserInfo(R.string.mix_start_adding_profile);
                // App metrica
                AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_begin_adding_profile);
                // Both events are sent before control passes to the join flow with this view's
                // context.
                AuthActivityJoin.addUser(getContext());
            }
        });
    }

    @Override
    public void inject()
    {
        //not needed
    }


    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
