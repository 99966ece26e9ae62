/*
 * Shows a mixed RecyclerView list of news rows and banner rows. Each element is a WrapData whose
 * type also serves as the view type. Callers build elements with getNewsWrap or getBannerWrap,
 * getItemViewType reads that type back, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the payload and fills the row. News preview images load through Picasso
 * with a circular crop, and banner backgrounds load through Glide. One OnItemClick listener, which
 * may be set at any time, receives the wrapped element and its adapter position at the moment of
 * the tap.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.refactor.News;
import info.zalvirex.mobile.framework.CircleTransform;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC;
import info.zalvirex.mobile.mvp.domain.models.data.BannerDCRow;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.refactor.WrapData;

public class NewsAdapter extends ABaseRvAdapter<WrapData, RecyclerView.ViewHolder>{
    /**
     * View-type codes stored in every WrapData this adapter shows; any other code makes
     * onCreateViewHolder throw.
     */
    private static final int TYPE_NEWS = 0;
    public static final int TYPE_BANNER = 1;
    private final String TAG = getClass().getSimpleName();
    private LayoutInflater inflater;
    private OnItemClick onClickListener;
    private Context context;

    public interface OnItemClick {
        void onItemClick(WrapData item, int position);
    }

    /**
     * Tags the News with TYPE_NEWS so that getItemViewType sends it to the news_item layout and
     * fillNews.
     */
    public static WrapData<News> getNewsWrap(News news){
        return new WrapData<>(TYPE_NEWS, news);
    }

    /**
     * Tags the banner with TYPE_BANNER; a null BannerDC is allowed and is shown as the dummy
     * banner image.
     */
    public static WrapData<BannerDC> getBannerWrap(BannerDC bannerDC){
        return new WrapData<>(TYPE_BANNER, bannerDC);
    }

    public NewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Turns off Picasso's debug source indicators on the shared Picasso instance, which
        // affects every later load through it, not only this adapter's.
        Picasso.get().setIndicatorsEnabled(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_NEWS:{
                return createNews(parent);
            }
            case TYPE_BANNER:{
                return createBanner(parent);
            }
            // Reached only when a WrapData carries a type other than the two codes above.
            default:{
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WrapData item = getItem(position);
        // The listener is attached again on every bind so that it captures the current item. Both
        // the position and the listener field are read at click time, so the position reflects
        // moves made since binding and a later setOnClickListener also works for rows already on
        // screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
        // Each cast relies on onCreateViewHolder having built the holder for this same type;
        // unknown types bind nothing.
        switch (item.getType()){
            case TYPE_NEWS:{
                fillNews(((NewsViewHolder)holder), (News) item.getData());
                break;
            }
            case TYPE_BANNER:{
                fillBanner(((BannerViewHolder) holder), (BannerDC) item.getData());
                break;
            }
        }
    }

    public void setOnClickListener(OnItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    private NewsViewHolder createNews(ViewGroup parent){
        View view = inflater.inflate(R.layout.news_item, parent, false);
        NewsViewHolder holder = new NewsViewHolder(view);
        holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
        holder.ivPreview = (ImageView) view.findViewById(R.id.ivPreview);
        holder.item = view.findViewById(R.id.item);
        holder.ivSourceLogo = (ImageView) view.findViewById(R.id.ivNewsSourceLogo);
        view.setTag(holder);
        return holder;
    }

    private void fillBanner(BannerViewHolder holder, @Nullable BannerDC bannerDC){
        // Recycled banner holders keep the text and visibility of their previous banner. All three
        // rows are therefore cleared and hidden first, and setupRow shows again only the rows this
        // banner has.
        holder.tvRowOne.setText("");
        holder.tvRowTwo.setText("");
        holder.tvRowThree.setText("");
        holder.tvRowOne.setVisibility(View.GONE);
        holder.tvRowTwo.setVisibility(View.GONE);
        holder.tvRowThree.setVisibility(View.GONE);
        // A null banner gets the built-in dummy drawable and no text rows.
        if (bannerDC == null) {
            loadDummyBanner(holder.ivBanner);
            return;
        }

        if (bannerDC.getRows() != null) {
            // The row index chooses the TextView, so rows are laid out in list order; setupRow
            // ignores indexes past 2.
            for (int i = 0; i < bannerDC.getRows().size(); i++) {
                setupRow(i, holder, bannerDC.getRows().get(i));
            }
        }
        loadBannerImage(bannerDC.getUrlBackground(), holder.ivBanner);
    }

    private BannerViewHolder createBanner(ViewGroup parent){
        View view = inflater.inflate(R.layout.banner_item, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        holder.ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        holder.tvRowOne = (TextView) view.findViewById(R.id.tvRowOne);
        holder.tvRowTwo = (TextView) view.findViewById(R.id.tvRowTwo);
        holder.tvRowThree = (TextView) view.findViewById(R.id.tvRowThree);
        view.setTag(holder);
        return holder;
    }

    private void setupRow(int i, BannerViewHolder holder, BannerDCRow row) {
        TextView tvRow = null;
        switch (i) {
            case 0:
                tvRow = holder.tvRowOne;
            break;
            case 1:
                tvRow = holder.tvRowTwo;
            break;
            case 2:
                tvRow = holder.tvRowThree;;
            break;
        }
        // Indexes above 2 match no TextView, so a fourth row and any later rows are dropped.
        if (tvRow == null)return;
        tvRow.setVisibility(View.VISIBLE);
        if (row.getText() != null){
            tvRow.setText(row.getText());
        }
        if (row.getFontSize() != null){
            // TextView.setTextSize(float) reads the value as sp, and intValue truncates it, so
            // 14.7 becomes 14.
            tvRow.setTextSize(row.getFontSize().intValue());
        }
        // The colour arrives as hex digits without the leading '#'. If it is missing or cannot be
        // parsed, the row stays white, and a parse failure is only logged.
        int color = Color.WHITE;
        if (row.getFontColor() != null){
            try {
                color = Color.parseColor("#" + row.getFontColor());
            } catch (Exception e) {
                Log.e(TAG, "Некорректное значение цвета текста на банере");
                e.printStackTrace();
            }
        }
        tvRow.setTextColor(color);

        // A missing alignment counts as 0, which falls through to the centred default.
        int textAlign = 0;
        if (row.getAlign() != null){
            textAlign = row.getAlign();
        }
        // 1 - left, 3 - right, anything else is centered
        int gravity = Gravity.CENTER;
        switch (textAlign){
            case 1:{
                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            }
            case 3:{
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
            }
        }
        tvRow.setGravity(gravity);

    }

    /**
     * For an empty or null URL, any Picasso load still pending for this recycled view is
     * cancelled, so an older image cannot land in it later, and the placeholder is shown instead.
     */
    private void loadNewsPreviewImage(String url, ImageView imageView){
        if (TextUtils.isEmpty(url)){
            if (imageView != null) {
                Picasso.get().cancelRequest(imageView);
                imageView.setImageResource(R.drawable.newsplaceholder);
            }
            return;
        }
        // The same placeholder appears while the image loads and after an error; the loaded bitmap
        // is cropped to a circle by CircleTransform.
        Picasso.get()
                .load(url)
                .transform(new CircleTransform())
                .placeholder(R.drawable.newsplaceholder)
                .error(R.drawable.newsplaceholder)
                .into(imageView);
    }

    private void loadDummyBanner(ImageView imageView){
        imageView.setImageResource(R.drawable.dummy_banner);
    }

    private void loadBannerImage(String url, ImageView imageView){
        // Glide is bound to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    private void fillNews(NewsViewHolder holder, News news) {
        holder.tvTitle.setText(news.getTitle());
        // The news date must be non-null; its millisecond value is formatted by DateUtils.
        holder.tvDate.setText(DateUtils.getDateTime(context, news.getDate().getTime()));
        // Type 1 rows get the live background colour; every other type gets white.
        holder.item.setBackgroundResource((news.getType() == 1) ? R.color.live : android.R.color.white);
        loadNewsPreviewImage(news.getPreview(), holder.ivPreview);
        holder.ivSourceLogo.setVisibility(View.VISIBLE); // a reused row may have hidden it
        if (news.getType() == 0){
            holder.ivSourceLogo.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.a42, null));
        } else if (news.getType() == 1){
            holder.ivSourceLogo.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.gl_logo, null));
        } else {
            holder.ivSourceLogo.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The WrapData type is returned unchanged, so it must be TYPE_NEWS or TYPE_BANNER for
        // onCreateViewHolder to accept it.
        return getItem(position).getType();
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder{
        private View item;
        private TextView tvTitle, tvDate;
        private ImageView ivPreview, ivSourceLogo;

        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder{
        private TextView tvRowOne, tvRowTwo, tvRowThree;
        private ImageView ivBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fixed index offered to callers that insert the banner; nothing in this adapter reads it when
     * creating or binding rows.
     */
    public static final int BANNER_POSITION = 2;

    public int getBannerPosition(){
        return BANNER_POSITION;
    }
}
