/*
 * Shows one news record read from the default Realm by id, and opens that record's URL in an
 * external viewer. getInstance stores the id in the arguments, and onCreateView reads it back
 * before finding the views. fillNews then fills the views in onViewCreated and again on every
 * onResume. Both fillNews and goToLink query Realm by id, copy the match out, close the Realm and
 * then work only with the copy. When no record matches, fillNews casts the host to NewsActivity
 * and asks it to show a not-found dialog, so the fragment must be hosted in NewsActivity.
 */
package info.zalvirex.mobile.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.NewsActivity;
import info.zalvirex.mobile.data.model.realm.NewsRealm;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.fragment.ZalviRexFragment;

import io.realm.Realm;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class NewsFragment extends ZalviRexFragment implements View.OnClickListener {

    /**
     * Passed as the tag of the not-found dialog.
     */
    private static final String TAG = "NewsFragment";
    private static final String ARG_NEWS_ID = "news_id";

    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvContent;
    private TextView tvAuthor;
    private ImageView ivPreview;
    private FrameLayout flPreloader;

    /**
     * Stays 0 when the fragment is built without getInstance and has no arguments.
     */
    private int mNewsId;

    /**
     * The id is kept in a field and also stored in the fragment's arguments, so it survives
     * recreation.
     */
    public static NewsFragment getInstance(int id) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NEWS_ID, id);
        fragment.setArguments(args);
        fragment.setNewsId(id);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument takes precedence. The current field value is only the default when the key
        // is missing.
        if (getArguments() != null) setNewsId(getArguments().getInt(ARG_NEWS_ID, mNewsId));
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvDate = root.findViewById(R.id.tvDate);
        tvContent = root.findViewById(R.id.tvContent);
        tvAuthor = root.findViewById(R.id.tvAuthor);
        ivPreview = root.findViewById(R.id.ivPreview);
        flPreloader = root.findViewById(R.id.flPreloader);
        return root;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.news);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCloseToolbar();
        getToolbar().setTitle(R.string.close);
        view.findViewById(R.id.btnLink).setOnClickListener(this);
        // fillNews also runs in onResume, so the record is read twice on first display.
        fillNews();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillNews();
    }

    private void setNewsId(int newsId) {
        mNewsId = newsId;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLink) {
            goToLink();
        }
    }


    private void goToLink(){

        Realm realm = Realm.getDefaultInstance();
        NewsRealm toCheck = realm.where(NewsRealm.class).equalTo("id", mNewsId).findFirst();
        // copyFromRealm detaches the object so its fields stay readable after realm.close on the
        // next line.
        if(toCheck != null) toCheck = realm.copyFromRealm(toCheck);
        realm.close();

        // With an unknown id, the click does nothing.
        if(toCheck == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(toCheck.getUrl()));
        startActivity(intent);
    }



    private void fillNews() {

        Realm realm = Realm.getDefaultInstance();
        NewsRealm toCheck = realm.where(NewsRealm.class).equalTo("id", mNewsId).findFirst();
        if(toCheck != null) toCheck = realm.copyFromRealm(toCheck);
        realm.close();

        // The cast to NewsActivity fails if the fragment is hosted by any other activity.
        if(toCheck == null){
            ((NewsActivity)getActivity()).showNewsNotFoundDialog(TAG);
            return;
        }



        tvTitle.setText(toCheck.getTitle());
        tvContent.setText(toCheck.getContent());
        tvDate.setText(DateUtils.getDateTime(getActivity(), toCheck.getDate()));
        tvAuthor.setText(toCheck.getAuthor());

        // The big preview wins over the small one. If both are empty, ivPreview keeps whatever
        // image it already had.
        if(!toCheck.getBigPreview().isEmpty()) Picasso.get().load(toCheck.getBigPreview()).fit().centerCrop().into(ivPreview);
        else if(!toCheck.getPreview().isEmpty()) Picasso.get().load(toCheck.getPreview()).fit().centerCrop().into(ivPreview);

    }
}
