/*
 * Renders the current subscriber card: names, contract number, address, a settings button, the
 * linked VK profile and the email row. The host calls init(UserRealm, UsersAdapter) to fill the
 * fixed texts. The injected IProfilePresenter fills the VK area through initEmptyVk or initFullFk
 * and the email row through setupEmailButton. Email taps go back to the presenter, while VK and
 * settings taps go directly to the VK SDK, ProfileHelper, SettingsActivity and analytics. The user
 * and adapter kept by init are read later by the unlink handler, so init must run first.
 */
package info.zalvirex.mobile.profile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.fragment.ProfileFragment;
import info.zalvirex.mobile.framework.CircleTransform;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.UsersAdapter;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.Locale;

import javax.inject.Inject;

@Layout(R.layout.profile_current_item)
public class CurrentUserView extends AViperView<IProfilePresenter> implements ICurrentProfileView
{

    /**
     * Set by inject() through the profile component. It stays null when the view has no host
     * fragment.
     */
    @Inject
    IProfilePresenter presenter;

    @BindView(R.id.tvShortName)
    TextView tvShortName;
    @BindView(R.id.tvClientName)
    TextView tvClientName;
    @BindView(R.id.tvContract)
    TextView tvContract;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ibSettings)
    ImageButton ibSettings;
    @BindView(R.id.llConnectVk)
    LinearLayout llConnectVk;
    @BindView(R.id.tvVkLabel)
    TextView tvVkLabel;
    @BindView(R.id.ivVkPicture)
    ImageView ivVkPicture;
    @BindView(R.id.ivDeleteVk)
    ImageView ivDeleteVk;
    @BindView(R.id.ivAddSocial)
    ImageView ivAddSocial;
    @BindView(R.id.tvEmailLabel)
    TextView tvEmailLabel;
    @BindView(R.id.tvEmailLabelTitle)
    TextView tvEmailLabelTitle;

    /**
     * Both are stored by init(UserRealm, UsersAdapter); the VK unlink handler reads them later.
     */
    private UserRealm user;
    private UsersAdapter usersAdapter;


    public CurrentUserView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CurrentUserView(@NonNull Fragment fragment)
    {
        super(fragment);
        init();
    }

    /**
     * The constructors call this no-argument overload, which does nothing; the card is filled by
     * init(UserRealm, UsersAdapter).
     */
    private void init()
    {
    }

    @Override
    public IProfilePresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void inject()
    {
        Fragment fragment = getFragment();
        // Injection needs a host fragment that is a ProfileFragment. Without a fragment it is
        // skipped and the presenter stays null; any other fragment type throws ClassCastException
        // at the cast.
        if (fragment != null) {
            ((ProfileFragment) fragment).getProfileComponent().inject(this);
        }
    }

    public void init(UserRealm user, UsersAdapter usersAdapter)
    {
        this.user = user;
        this.usersAdapter = usersAdapter;
        // The add-social icon starts hidden; initEmptyVk shows it again when no VK profile is
        // linked.
        ivAddSocial.setVisibility(GONE);

        // getShortName() must not return null because isEmpty() is called on it. For an empty
        // short name, the client name moves into tvShortName and the separate client-name line
        // hides.
        if (user.getShortName().isEmpty()) {
            tvShortName.setText(user.getClientName());
            tvClientName.setVisibility(GONE);
        }
        else {
            tvShortName.setText(user.getShortName());
            tvClientName.setText(user.getClientName());
            tvClientName.setVisibility(VISIBLE);
        }

        // Uses the default locale, so the %d contract number follows local digit formatting. For
        // dogNum 1234 the text is the contract label, the number-sign label and 1234, separated by
        // spaces, with no grouping separators.
        tvContract.setText(String.format(Locale.getDefault(), "%s %s %d",
                getContext().getString(R.string.contract),
                getContext().getString(R.string.numberChar),
                user.getDogNum()));

        // Town goes on the first line; street, house and flat go on the second, joined by commas.
        // A null part prints as the word null.
        tvAddress.setText(String.format("%s\n%s, %s, %s",
                user.getTownName(),
                user.getStreetName(),
                user.getHouseNum(),
                user.getFlat()));

        ibSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Mixpanel
                MixpanelUtils.sendEventWithUserInfo(R.string.mix_launched_profile_settings);
                // App metrica
                AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_open_setting);
                // The settings screen opens for the idAbon of the user passed to this init call.
                SettingsActivity.show(getContext(), user.getIdAbon());
            }
        });
    }

    @Override
    public void initEmptyVk()
    {
        // With no VK profile linked, the avatar falls back to the bundled userpic drawable,
        // cropped to a circle like a real photo.
        Picasso.get()
                .load(R.drawable.userpic)
                .transform(new CircleTransform())
                .into(ivAvatar);
        tvVkLabel.setText(R.string.add_vk_profile_label);
        ivDeleteVk.setVisibility(GONE);
        llConnectVk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_begin_attaching_vk_profile);
                // The cast requires the context to be an AppCompatActivity. The requested scopes
                // are email and wall, and the login result is delivered to that activity, not to
                // this view.
                VKSdk.login((AppCompatActivity) getContext(), "email", "wall");
            }
        });
        ivAddSocial.setVisibility(VISIBLE);
    }

    @Override
    public void initFullFk(final String photoUrl, final String vkName)
    {
        Picasso.get()
                .load(photoUrl)
                .transform(new CircleTransform())
                .into(ivAvatar);
        // Each space becomes a line break so the name parts stack; for example "First Last" shows
        // as First above Last.
        tvVkLabel.setText(vkName.replace(" ", "\n"));
        ivDeleteVk.setVisibility(VISIBLE);
        ivDeleteVk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.delete_profile)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface di, int which)
                            {
                                // Unlinking logs out of the VK SDK and removes the stored VK data
                                // for the user saved by init. It then notifies the adapter so the
                                // list is rebound from the changed data.
                                VKSdk.logout();
                                ProfileHelper.removeVkProfile(user);
                                usersAdapter.notifyDataSetChanged();
                                di.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface di, int which)
                            {
                                di.dismiss();
                            }
                        })
                        .create()
                        .show();

            }
        });
        // Clearing the connect handler stops taps on the row of a linked profile from starting a
        // login. The add icon that initEmptyVk showed is hidden again.
        llConnectVk.setOnClickListener(null);
        ivAddSocial.setVisibility(GONE);
    }

    @Override
    public void setupEmailButton(String title, String emailText)
    {
        tvEmailLabelTitle.setText(title);
        tvEmailLabel.setText(emailText);
    }

    @OnClick(R.id.llEmail)
    public void llEmaillClicked()
    {
        // Delegates to the presenter; the view keeps no email state of its own.
        presenter.btnChangeEmailClicked();
    }

    @Override
    public void showEmailDialog(final String email, final boolean isAutoInserted)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.email_input);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against the fragment's root gives the layout proper params without attaching
        // it. This requires a host fragment, otherwise getFragment() is null here.
        View view = inflater.inflate(R.layout.email_input, (ViewGroup) getFragment().getView(), false);
        final EditText input = view.findViewById(R.id.input);
        input.setText(email);
        // Places the cursor after the prefilled address.
        input.setSelection(input.getText().length());
        builder.setView(view);

        builder.setPositiveButton(R.string.ma_edit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int which)
            {
                String email1 = input.getText().toString().trim();
                // email must not be null. The presenter is called only when the trimmed text
                // differs from the shown email, or when isAutoInserted is true, in which case even
                // an unchanged value is sent. For example, " a@b " against "a@b" trims to equal
                // and is skipped unless isAutoInserted.
                if (!email.equals(email1) || isAutoInserted) {
                    presenter.onChangeEmail(email1);
                }
                di.dismiss();
            }
        });
        builder.setNegativeButton(R.string.ma_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di, int which)
            {
                di.dismiss();
            }
        });

        builder.show();
    }
}
