/*
 * Adapts a list of services for a RecyclerView by framing it with two extra rows: an account info
 * row at position 0 and a block/unlock row at the last position. getItemCount adds those two rows
 * only when there is at least one service, and getItem shifts positions back by one to reach the
 * underlying list. The info row shows balance, recommended payment, contract, address, a banner
 * choice and a payment-delay timer. setShowBanner and setCurrentUser refresh only row 0. Every
 * button in the info and block rows uses the single click listener passed to the constructor.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.WarningView;
import info.zalvirex.mobile.common.view.SocialBannerView;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.view.PaymentDelayTimer;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.refactor.model.Service;

import java.util.Calendar;
import java.util.Locale;

public class ServicesAdapter extends ABaseRvAdapter<Service, RecyclerView.ViewHolder> {

    /**
     * View types for the info header, service rows and the trailing block row; onCreateViewHolder
     * and onBindViewHolder switch on these.
     */
    private static final int TYPE_INFO = 0;
    private static final int TYPE_SERVICE = 1;
    private static final int TYPE_BLOCK = 2;

    private Context context;
    private View.OnClickListener mOnClickListener;
    private NeedDataProvider provider;

    /**
     * Two banner flags kept opposite by setShowBanner. Both start false, so until that call
     * fillInfo changes neither banner's visibility.
     */
    private boolean isShowSocialBanner;
    private boolean showBanner;

    /**
     * Cached user for the info row; when null, fillInfo loads it from ProfileHelper.
     */
    private User currentUser;

    private LayoutInflater inflater;

    public ServicesAdapter(Context context, NeedDataProvider provider, View.OnClickListener onClickListener) {
        this.context = context;
        this.provider = provider;

        inflater = LayoutInflater.from(context);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 services the count is 5: position 0 is info, 4 is block, and 1 to 3 are services.
        if (position == 0)
            return TYPE_INFO;
        if (position == getItemCount() - 1)
            return TYPE_BLOCK;
        return TYPE_SERVICE;

    }

    @Override
    public int getItemCount() {
        int cnt = super.getItemCount();
        // An empty list gives zero rows, so neither the info row nor the block row is shown.
        if (cnt == 0) return 0;
        return cnt + 2; // +info +block
    }

    @Override
    public Service getItem(int position) {
        // Header and footer positions return null. A service at position 2 maps to index 1 of the
        // underlying list.
        if (getItemViewType(position) == TYPE_SERVICE) {
            return super.getItem(position - 1); // -info
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_INFO:
                return initInfo(parent);
            case TYPE_SERVICE:
                return initService(parent);
            case TYPE_BLOCK:
                return initBlock(parent);
        }
        throw new IllegalArgumentException("Invalid type of view");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast in each case matches the holder type that onCreateViewHolder built for the same
        // view type.
        switch (getItemViewType(position)) {
            case TYPE_INFO:
                fillInfo((InfoViewHolder) holder);
                break;
            case TYPE_SERVICE:
                Service item = getItem(position);
                fillService((ServiceViewHolder) holder, item);
                break;
            case TYPE_BLOCK:
                fillBlock((BlockViewHolder) holder);
                break;
        }
    }


    /**
     * Only the info row shows banners, so only position 0 is redrawn.
     */
    public void setShowBanner(boolean isShow) {
        showBanner = isShow;
        isShowSocialBanner = !isShow;
        notifyItemChanged(0);
    }

    /**
     * Passing null makes the next fillInfo fetch the user from ProfileHelper again.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        notifyItemChanged(0);
    }

    private RecyclerView.ViewHolder initInfo(ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.service_info_item, parent, false);
        // Forces full width and wrap-content height on the inflated info row.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Utils.setLightRubleTypeface((TextView) convertView.findViewById(R.id.tvBalanceRuble));
        Utils.setRegularRubleTypeface((TextView) convertView.findViewById(R.id.tvRecommendedRuble));


        final InfoViewHolder holder = new InfoViewHolder(convertView);
        holder.tvBalance = (TextView) convertView.findViewById(R.id.tvBalance);
        holder.tvRecommendedPay = (TextView) convertView.findViewById(R.id.tvRecommendedPay);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.tvContract = (TextView) convertView.findViewById(R.id.tvContract);
        holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        holder.ibDelayPayment = (ImageButton) convertView.findViewById(R.id.ibDelayPayment);
        holder.ibPayment = (ImageButton) convertView.findViewById(R.id.ibPayment);
        holder.ibSettings = (ImageButton) convertView.findViewById(R.id.ibSettings);
        holder.ibMap = (ImageButton) convertView.findViewById(R.id.ibMap);
        holder.paymentDelayTimer = (PaymentDelayTimer) convertView.findViewById(R.id.paymentDelayTimer);
        convertView.setTag(holder);
        holder.ll_banner = (FrameLayout) convertView.findViewById(R.id.ll_banner);
        holder.sbvSocialBanner = (SocialBannerView) convertView.findViewById(R.id.sbvSocialBanner);
        holder.btn_close_banner = (ImageView) convertView.findViewById(R.id.btn_close_banner);
        holder.warningView = (WarningView) convertView.findViewById(R.id.warningView);
        // The warning text is fixed and set once per created info row.
        holder.warningView.setWarningText("Приложение работает с тестовым сервером\nБаланс может быть не верен!");
        return holder;
    }

    private RecyclerView.ViewHolder initService(ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.service_item, parent, false);

        final ServiceViewHolder holder = new ServiceViewHolder(convertView);
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.tvTariff = (TextView) convertView.findViewById(R.id.tvTariff);
        holder.tvDisabled = (TextView) convertView.findViewById(R.id.tvDisabled);

        convertView.setTag(holder);
        // Service rows are disabled and get no click listener.
        convertView.setEnabled(false);

        return holder;
    }

    private RecyclerView.ViewHolder initBlock(ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.service_block_item, parent, false);

        final BlockViewHolder holder = new BlockViewHolder(convertView);
        holder.llUnlockButton = (LinearLayout) convertView.findViewById(R.id.llUnlockButton);
        holder.llUnlockLayout = (LinearLayout) convertView.findViewById(R.id.llUnlockLayout);

        convertView.setTag(holder);
        return holder;
    }

    /**
     * Binds the info row; any branch that changes visibility also sets it back in the other
     * branch, because RecyclerView reuses holders.
     */
    private void fillInfo(final InfoViewHolder holder) {
        if (currentUser == null)
            currentUser = ProfileHelper.getCurrentUser();
        User user = currentUser;
        // With no user at all, the row keeps whatever a previous bind showed.
        if (user == null) return;

        // Locale.US keeps a dot as the decimal separator with two places, so 1234.5 shows as
        // "1234.50".
        holder.tvBalance.setText(String.format(Locale.US, "%.2f",user.getBalance()));
        holder.tvRecommendedPay.setText(String.format(Locale.US, "%.2f", user.getRecommendedPay()));
        holder.tvName.setText(user.getClientName());
        holder.tvContract.setText(String.format("%s %s %d", context.getString(R.string.contract), context.getString(R.string.numberChar), user.getDogNum()));
        holder.tvAddress.setText(String.format("%s\n%s, %s, %s", user.getTownName(), user.getStreetName(), user.getHouseNum(), user.getFlat()));
        // The plain banner wins when showBanner is set. Otherwise the social banner is requested
        // and the plain one hidden. When neither flag is set, both keep their current visibility.
        if (showBanner) {
            holder.ll_banner.setVisibility(View.VISIBLE);
            holder.sbvSocialBanner.setVisibility(View.GONE);
        } else if (isShowSocialBanner) {
            holder.ll_banner.setVisibility(View.GONE);
            holder.sbvSocialBanner.doRequestForShow();
        }

        // The settings button is hidden only when exactly one user is counted. A missing provider
        // counts as 0, so the button stays visible.
        int mUserCount = provider != null ? provider.getCountUsers() : 0;
        holder.ibSettings.setVisibility(mUserCount == 1 ? View.GONE : View.VISIBLE);
        // All info-row buttons share the listener given to the constructor.
        holder.ibSettings.setOnClickListener(mOnClickListener);
        holder.ibPayment.setOnClickListener(mOnClickListener);
        holder.ibDelayPayment.setOnClickListener(mOnClickListener);
        holder.ibMap.setOnClickListener(mOnClickListener);
        holder.btn_close_banner.setOnClickListener(mOnClickListener);
        holder.ll_banner.setOnClickListener(mOnClickListener);

        holder.ibDelayPayment.setEnabled(user.isDeferAvailable());

        // Start of today in the device's default time zone. A delay that ends at 10:00 today is
        // still after 00:00, so the timer shows all day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (user.getPaymentDelayEnd() > calendar.getTimeInMillis()) {
            holder.ibDelayPayment.setVisibility(View.GONE);
            holder.paymentDelayTimer.setVisibility(View.VISIBLE);
            holder.paymentDelayTimer.setDelayDates(user.getPaymentDelayBegin(), user.getPaymentDelayEnd());
            // When the timer runs out, the delay button comes back in place of the timer.
            holder.paymentDelayTimer.startElapseTimer(new PaymentDelayTimer.OnPaymentDelayTimerListener() {
                @Override
                public void onTimeElapsed() {
                    holder.ibDelayPayment.setVisibility(View.VISIBLE);
                    holder.paymentDelayTimer.setVisibility(View.GONE);
                }
            });
        } else {
            holder.ibDelayPayment.setVisibility(View.VISIBLE);
            holder.paymentDelayTimer.setVisibility(View.GONE);
        }
    }

    private void fillService(ServiceViewHolder holder, Service service) {
        // Any status other than 1 dims the icon and shows the disabled label.
        if (service.getIdStatus() == 1) { // 1 - active
            holder.ivIcon.setEnabled(true);
            holder.tvDisabled.setVisibility(View.GONE);
        } else {
            holder.ivIcon.setEnabled(false);
            holder.tvDisabled.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(service.getServiceTitle());
        holder.tvTariff.setVisibility(View.VISIBLE); // a reused row may have shown id 6
        // Ids 0, 1 and 6 set an icon; others get the layout's default one. Id 1 also overrides the server title, and id 6 hides
        // the tariff line while its text is still set below.
        if(service.getServiceId() == 0) {
            holder.ivIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.internet_service_icon, null));
        }else if(service.getServiceId() == 1){
            holder.ivIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tv_service_icon, null));
            holder.tvTitle.setText("Кабельное ТВ");
        }else if(service.getServiceId() == 6){
            holder.ivIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btv_service_icon, null));
            holder.tvTariff.setVisibility(View.GONE);
        }else{
            holder.ivIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.internet_service_icon, null));
        }
        // Shows the tariff as "label: name", for example "Tariff: Basic" if the string resource
        // reads "Tariff".
        holder.tvTariff.setText(String.format("%s: %s", context.getString(R.string.tariff), service.getTariffName()));
    }

    private void fillBlock(BlockViewHolder holder) {
        // Reads the user from ProfileHelper on every bind instead of using the cached currentUser.
        User user = ProfileHelper.getCurrentUser();
        if (user == null) return;

        holder.llUnlockButton.setOnClickListener(mOnClickListener);
        // The unlock section appears only for a blocked user, and its button goes to the shared
        // click listener.
        holder.llUnlockLayout.setVisibility(user.isBlocked() ? View.VISIBLE : View.GONE);
    }

    private static class InfoViewHolder extends RecyclerView.ViewHolder {
        private WarningView warningView;
        private ImageView btn_close_banner;
        private SocialBannerView sbvSocialBanner;
        private TextView tvBalance, tvRecommendedPay, tvName, tvContract, tvAddress;
        private ImageButton ibDelayPayment, ibPayment, ibSettings, ibMap;
        private PaymentDelayTimer paymentDelayTimer;
        private FrameLayout ll_banner;

        public InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle, tvTariff, tvDisabled;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class BlockViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llUnlockButton, llUnlockLayout;

        public BlockViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplies the user count that decides whether the info row's settings button is shown.
     */
    public interface NeedDataProvider {
        int getCountUsers();
    }
}
