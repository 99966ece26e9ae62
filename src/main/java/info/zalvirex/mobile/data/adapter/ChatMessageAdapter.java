/*
 * Binds chat messages held in Realm results to list rows of a chat screen, choosing one of six row
 * layouts per message. getItemType classifies each message by its sender type and by whether its
 * JSON carries a non-empty "attachment" array. getView then inflates or reuses a view holder for
 * that layout and hands it to the matching fill method, which sets avatar, sender, date, HTML text
 * with clickable links, and up to two attachment previews loaded through Picasso or the shared
 * GifManager. Binding an incoming message whose status is not yet displayed broadcasts a read
 * notice and writes the displayed status back to Realm.
 */
package info.zalvirex.mobile.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.BrowserActivity;
import info.zalvirex.mobile.activity.ConnectSocialActivity;
import info.zalvirex.mobile.chat.ChatManager;
import info.zalvirex.mobile.chat.utils.BitmapBorderTransformation;
import info.zalvirex.mobile.chat.view.ChatTextView;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;
import info.zalvirex.mobile.framework.CircleTransform;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.gif.GifManager;
import info.zalvirex.mobile.framework.gif.loader.GifCallBackLoader;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Адаптер для списка сообщений активити чата
 */
public class ChatMessageAdapter extends WrapRealmAdapter<ChatMessageRealm> {

    private static final String TAG = "ChatMessageAdapter";
    /**
     * Image URL of the current user's profile. While it is null, the outgoing avatar opens the
     * social connect screen instead; setProfileUrl changes it for rows bound afterwards.
     */
    private String profileUrl;
    /**
     * One GIF loader shared by every row this adapter binds.
     */
    private GifManager mGifManager;
    /**
     * Kept as an Activity, not just a context, because ConnectSocialActivity.showOnResult is given
     * it to start a screen for a result.
     */
    private Activity activity;

    /**
     * Each adapter creates its own GifManager; profileUrl may be null here.
     */
    public ChatMessageAdapter(Activity context, RealmResults<ChatMessageRealm> realmResults, String profileUrl) {
        super(context, realmResults, true);
        this.profileUrl = profileUrl;
        mGifManager = new GifManager();
        activity = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return. Since that value is a Type ordinal,
        // the count is the number of enum constants, six.
        return Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal lies in 0..5, so the list only hands back a recycled view that was built for
        // the same Type, which keeps the holder cast in getView matching.
        return getItemType(position).ordinal();
    }

    /**
     * Row layouts: LEFT is incoming and RIGHT is the user's own. The IMAGES variants have
     * attachment slots, SYSTEM is a plain notice, and LEFTBLANK is used for any unknown message
     * type.
     */
    enum Type {
        LEFTTEXT,
        LEFTIMAGES,
        LEFTBLANK,
        RIGHTTEXT,
        RIGHTIMAGES,
        SYSTEM
    }

    /**
     * The JSON is parsed on every call, and both getItemViewType and getView call this, so each
     * bind parses it at least twice.
     */
    private Type getItemType(int position) {
        final ChatMessageRealm item = realmResults.get(position);
        JSONArray jArray = null;
        try {
            // A missing "attachment" key or malformed JSON throws and leaves jArray null, so the
            // message is treated as text-only instead of failing the row.
            jArray = new JSONObject(item.getJson()).getJSONArray("attachment");
        } catch (JSONException e) {/*NOP*/}
        // 0 - системное, 1 - своё, 2 - входящее
        switch (item.getType()) {
            case ChatMessageRealm.TYPE_RIGHT:
                // An attachment array that is present but empty still gives the text layout; for
                // example, {"attachment":[]} on an own message gives RIGHTTEXT.
                return (jArray != null && jArray.length() > 0) ? Type.RIGHTIMAGES : Type.RIGHTTEXT;
            case ChatMessageRealm.TYPE_LEFT:
                return (jArray != null && jArray.length() > 0) ? Type.LEFTIMAGES : Type.LEFTTEXT;
            case ChatMessageRealm.TYPE_SYSTEM:
                return Type.SYSTEM;
            default:
                // Any type value other than the three known ones lands here and gets an empty bot
                // layout that no fill method touches.
                return Type.LEFTBLANK;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageRealm item = getItem(position);
        Type tag = getItemType(position);
        ViewHolder holder = null;
        // A new row is inflated only when there is nothing to reuse. Each init method stores its
        // holder as the view tag, which the reuse branch reads back.
        if (convertView == null) {
            switch (tag) {
                case LEFTBLANK:
                    holder = initBlank(parent);
                    break;
                case SYSTEM:
                    holder = initSystem(parent);
                    break;
                case LEFTTEXT:
                    holder = initLeft(parent);
                    break;
                case LEFTIMAGES:
                    holder = initLeftWithImages(parent);
                    break;
                case RIGHTTEXT:
                    holder = initRight(parent);
                    break;
                case RIGHTIMAGES:
                    holder = initRightWithImages(parent);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All holder classes extend ViewHolder directly, so at most one of these instanceof checks
        // matches. A BlankViewHolder matches none and is returned unbound.
        if (holder instanceof SystemViewHolder) {
            fillSystem((SystemViewHolder) holder, item);
        } else if (holder instanceof RightMessageViewHolder) {
            fillRight((RightMessageViewHolder) holder, item);
        } else if (holder instanceof RightMessageWithImagesViewHolder) {
            fillRightWithImages((RightMessageWithImagesViewHolder) holder, item);
        } else if (holder instanceof LeftMessageViewHolder) {
            fillLeft((LeftMessageViewHolder) holder, item);
        } else if (holder instanceof LeftMessageWithImagesViewHolder) {
            fillLeftWithImages((LeftMessageWithImagesViewHolder) holder, item);
        }
        if (holder == null) {
            Log.e(TAG, "content = " +  item.getSourceContent() + "\ntype = " + item.getType() + " json: " + item.getJson());
        }
        return holder.convertView;
    }

    /**
     * Обновить ссылку на изображение профиля
     */
    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    /**
     * Caches the child views of one row so that rebinding a recycled row skips findViewById.
     * Fields a layout lacks stay null, and imageViews is set only by the two image layouts, whose
     * fill methods are the only callers of hideViews and loadPreviews.
     */
    private abstract static class ViewHolder {
        LinearLayout llContent;
        ChatTextView tvContent;
        protected View convertView;
        ImageView ivAvatar;
        TextView tvFrom;
        TextView tvDate;
        ArrayList<RelativeLayout> imageViews;

        /**
         * Hides every attachment slot so a recycled row does not keep previews from the message it
         * showed before.
         */
        void hideViews() {
            for (RelativeLayout imageView : imageViews) {
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    private static class LeftMessageViewHolder extends ViewHolder {
        /**
         * Shown only when the message carries a hint link.
         */
        ImageView hintView;
    }

    /**
     * Inflates the text-only incoming layout; imageViews stays null for this holder.
     */
    private ViewHolder initLeft(ViewGroup parent) {
        LeftMessageViewHolder result = new LeftMessageViewHolder();

        // Inflating with attachToRoot false lets the list add the row itself; the parent is passed
        // only so that layout params are resolved.
        View convertView = inflater.inflate(R.layout.chat_item_left_message_no_images, parent, false);
        result.ivAvatar = (ImageView) convertView.findViewById(R.id.flAvatar);
        result.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        result.llContent = (LinearLayout) convertView.findViewById(R.id.my_image_ll);
        result.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
        result.hintView = (ImageView) convertView.findViewById(R.id.bot_mess_hint);
        result.tvContent = (ChatTextView) convertView.findViewById(R.id.tvContent);

        convertView.setTag(result);
        result.convertView = convertView;

        return result;
    }

    private static class LeftMessageWithImagesViewHolder extends ViewHolder {
        ImageView hintView;
    }

    private ViewHolder initLeftWithImages(ViewGroup parent) {
        LeftMessageWithImagesViewHolder result = new LeftMessageWithImagesViewHolder();

        View convertView = inflater.inflate(R.layout.chat_item_left_message, parent, false);
        result.ivAvatar = (ImageView) convertView.findViewById(R.id.flAvatar);
        result.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        result.llContent = (LinearLayout) convertView.findViewById(R.id.my_image_ll);

        // Four slots are looked up in order, and the list index is the slot number that
        // loadPreviews fills from zero.
        ArrayList<RelativeLayout> arrayList = new ArrayList<>();
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView0));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView1));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView2));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView3));
        result.imageViews = arrayList;

        result.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
        result.tvContent = (ChatTextView) convertView.findViewById(R.id.tvContent);
        result.hintView = (ImageView) convertView.findViewById(R.id.bot_mess_hint);

        convertView.setTag(result);
        result.convertView = convertView;

        return result;
    }

    private void fillLeftWithImages(LeftMessageWithImagesViewHolder holder, final ChatMessageRealm item) {
        // The operator avatar is fetched from a URL built from the sender's login with a .png
        // suffix.
        String imagesLink = "https://filesrv.isp.example/avatars/operators/" + item.getLogin() + ".png";
        fillAvatarLeft(imagesLink, holder.ivAvatar);

        holder.tvFrom.setText(item.getFrom());

        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, item.getCurrentDate()));


        // A non-empty hint is a link opened in BrowserActivity under the help title. A null or
        // empty hint hides the icon, so a recycled row does not keep an earlier message's icon.
        if ((item.getHint() != null) && (item.getHint().length() > 0)) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.show(context, item.getHint(), context.getString(R.string.help));
                }
            });
        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        // Messages with only attachments have empty text, and the text view is then hidden instead
        // of taking blank space.
        if (item.getTextContent().length() > 0) {
            holder.tvContent.setText(Html.fromHtml(item.getTextContent()));
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvContent.setVisibility(View.VISIBLE);
            // Linkify runs after setText and adds spans for matches of Const.URL_PATTERN. The
            // empty scheme prefix means matched text is linked as written.
            Linkify.addLinks(holder.tvContent,Const.URL_PATTERN, "");
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        try {
            // The JSON is parsed again here. A parse failure is only logged and leaves the slots
            // and width as the recycled row had them.
            final JSONArray jArray = new JSONObject(item.getJson()).getJSONArray("attachment");
            if (jArray.length() == 0) {
                holder.hideViews();
            } else {
                loadPreviews(item, jArray, holder);
            }
            if (jArray.length() > 0) {
                // Rows with previews get a fixed bubble width of 220 dp, which is 440 px at
                // density 2.0. Otherwise the width goes back to wrap content, which a recycled row
                // needs.
                holder.llContent.getLayoutParams().width = dp(220);
            } else {
                holder.llContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON ERROR: " + item.getJson());
            e.printStackTrace();
        }

        // Each bind of a not-yet-displayed incoming message reports it. Once sendDisplayInfo
        // stores STATUS_DISPLAYED, later binds of the same item skip this.
        if (item.getStatus() != ChatMessageRealm.STATUS_DISPLAYED) {
            sendDisplayInfo(item);
        }
    }

    private void fillLeft(LeftMessageViewHolder holder, final ChatMessageRealm item) {
        fillAvatarLeft("https://filesrv.isp.example/avatars/operators/" + item.getLogin() + ".png", holder.ivAvatar);

        holder.tvFrom.setText(item.getFrom());
        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, item.getCurrentDate()));
        if (item.getHint() != null && item.getHint().length() > 0) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.show(context, item.getHint(), context.getString(R.string.help));
                }
            });
        } else {
            holder.hintView.setVisibility(View.GONE);
        }
        // Unlike the image variant, the text view here is always shown, even for empty text.
        holder.tvContent.setText(Html.fromHtml(item.getTextContent()));
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(holder.tvContent, Const.URL_PATTERN, "");
        if (item.getStatus() != ChatMessageRealm.STATUS_DISPLAYED) {
            sendDisplayInfo(item);
        }
    }

    private static class RightMessageViewHolder extends ViewHolder {

    }

    private static class RightMessageWithImagesViewHolder extends ViewHolder {
    }

    private ViewHolder initRightWithImages(ViewGroup parent) {
        RightMessageWithImagesViewHolder result = new RightMessageWithImagesViewHolder();

        View convertView = inflater.inflate(R.layout.chat_item_right_message, parent, false);
        result.ivAvatar = (ImageView) convertView.findViewById(R.id.flAvatar);
        result.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        result.llContent = (LinearLayout) convertView.findViewById(R.id.my_image_ll);

        ArrayList<RelativeLayout> arrayList = new ArrayList<>();
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView0));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView1));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView2));
        arrayList.add((RelativeLayout) convertView.findViewById(R.id.chatImageView3));
        result.imageViews = arrayList;

        result.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
        result.tvContent = (ChatTextView) convertView.findViewById(R.id.tvContent);

        convertView.setTag(result);
        result.convertView = convertView;

        return result;
    }

    private ViewHolder initRight(ViewGroup parent) {
        RightMessageViewHolder result = new RightMessageViewHolder();

        View convertView = inflater.inflate(R.layout.chat_item_right_message_no_image, parent, false);
        result.ivAvatar = (ImageView) convertView.findViewById(R.id.flAvatar);
        result.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        result.llContent = (LinearLayout) convertView.findViewById(R.id.my_image_ll);

        result.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
        result.tvContent = (ChatTextView) convertView.findViewById(R.id.tvContent);

        convertView.setTag(result);
        result.convertView = convertView;

        return result;
    }

    /**
     * Outgoing rows show the localized "you" label and the user's own avatar in place of a sender
     * name and operator picture.
     */
    private void fillRightWithImages(RightMessageWithImagesViewHolder holder, ChatMessageRealm item) {
        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, item.getCurrentDate()));
        holder.tvFrom.setText(context.getString(R.string.you));

        initProfileImage(holder.ivAvatar);

        if (item.getStatus() == ChatMessageRealm.STATUS_PREPARE) {
            // Outgoing messages still in STATUS_PREPARE get their bubble background at alpha 51 of
            // 255, about 20% opaque. The else branch restores full opacity on recycled rows.
            holder.llContent.getBackground().setAlpha(51);
        } else {
            holder.llContent.getBackground().setAlpha(255);
        }

        if (item.getTextContent().length() > 0) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(Html.fromHtml(item.getTextContent()));
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(holder.tvContent,Const.URL_PATTERN, "");
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        try {
            final JSONArray jArray = new JSONObject(item.getJson()).getJSONArray("attachment");
            if (jArray.length() == 0) {
                holder.hideViews();
            } else {
                loadPreviews(item, jArray, holder);
            }
            if (jArray.length() > 0) {
                holder.llContent.getLayoutParams().width = dp(220);
            } else {
                holder.llContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON ERROR: " + item.getJson());
            e.printStackTrace();
        }
    }

    /**
     * Same binding as fillRightWithImages without attachments; outgoing messages are not reported
     * as displayed.
     */
    private void fillRight(final RightMessageViewHolder holder, ChatMessageRealm item) {
        initProfileImage(holder.ivAvatar);

        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, item.getCurrentDate()));
        holder.tvFrom.setText(context.getString(R.string.you));


        if (item.getStatus() == ChatMessageRealm.STATUS_PREPARE) {
            holder.llContent.getBackground().setAlpha(51);
        } else {
            holder.llContent.getBackground().setAlpha(255);
        }
        holder.tvContent.setText(Html.fromHtml(item.getTextContent()));
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance()); //Работа с линками
        Linkify.addLinks(holder.tvContent, Const.URL_PATTERN, "");
    }

    /**
     * Отображение профиля пользователя (изображение)
     */
    private void initProfileImage(ImageView ivAvatar) {
        // Layouts without an avatar view give null here.
        if (ivAvatar == null) {
            return;
        }
        // With no profile URL, tapping the avatar opens the social connect screen for a result
        // with request code 5.
        if (profileUrl == null) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectSocialActivity.showOnResult(activity, 5);
                }
            });
        } else {
            // The listener is cleared so that a row reused after the URL became known no longer
            // opens the connect screen.
            ivAvatar.setOnClickListener(null);
            fillProfileImage(profileUrl, ivAvatar);
        }

    }

    /**
     * Показать превью вложений (не более двух)
     */
    private void loadPreviews(ChatMessageRealm item, JSONArray jArray, ViewHolder holder) {
        // Slots are hidden first and then shown one by one, so slots past the last filled one stay
        // hidden.
        holder.hideViews();
        int index = 0;
        try {
            for (int i = 0; i < jArray.length(); i++) {
                // Only the first two of the four slots are ever filled.
                if (index == 2) {
                    break;
                }

                JSONObject jsonObject = jArray.getJSONObject(i);
                // Unknown attachments are skipped without taking a slot. For example, types
                // unknown, image, gif, video fill slot 0 with the image and slot 1 with the gif,
                // and the video is not shown.
                if ((jsonObject.getString("attachment_type").equals("unknown"))) {
                    continue;
                }
                    RelativeLayout imageView = holder.imageViews.get(index);

                    // getBoolean throws when "is_local_file" is missing. That ends the loop in the
                    // catch below, with the slots filled so far left visible.
                    if (jsonObject.getBoolean("is_local_file") == true) {
                        String thumb_link = null;
                        // A local file may have no thumbnail yet; then only the progress state is
                        // shown.
                        if(jsonObject.has("thumb_link") == true) {
                            thumb_link = jsonObject.getString("thumb_link");
                        }
                        fillLoadProgressLocalAttachment(imageView, thumb_link);
                    } else {
                        fillImage(imageView, jsonObject);
                    }
                    index++;
            }
        } catch (JSONException e) {
            // A malformed entry stops the remaining previews of this message but not the row bind.
            Log.e(TAG, "ERROR: " + item.getJson(), e);
            e.printStackTrace();
        }
    }

    /**
     * Загрузка превью вложения и установка слушателя по нажатию
     */
    private void fillImage(final RelativeLayout ivLayout, final JSONObject jsonObject) throws JSONException {
        // "attachment_type" and "original_link" are required. A missing one throws back to
        // loadPreviews and ends that message's previews.
        final String attachment_type = jsonObject.getString("attachment_type");
        final String original_link = jsonObject.getString("original_link");
        final GifImageView imageView = (GifImageView) ivLayout.findViewById(R.id.ivChatImage);
        final ImageView ivPlay = (ImageView) ivLayout.findViewById(R.id.ivPlay);
        final ProgressBar loadBar = (ProgressBar) ivLayout.findViewById(R.id.loadBar);

        // The slot starts dimmed, with a spinner and no click action; the success callbacks below
        // undo this.
        ivLayout.setVisibility(View.VISIBLE);
        ivLayout.setAlpha(0.5f);
        loadBar.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
        imageView.setOnClickListener(null);
        // The tag records which attachment this view currently shows, so a late GIF callback can
        // tell whether the view was reused meanwhile.
        imageView.setTag(original_link);

        if (attachment_type.equals("gif")) {

            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image1));
            mGifManager.getGifFileFromHTTP(
                    context,
                    original_link,
                    new GifCallBackLoader() {
                        @Override
                        public void onGifLoad(File gifFile) {
                            // If the row was rebound to another attachment while the GIF
                            // downloaded, the tag differs and the result is dropped instead of
                            // overwriting the newer preview.
                            if (!original_link.equals(imageView.getTag())) {
                                return;
                            }
                            try {
                                ivLayout.setAlpha(1f);
                                loadBar.setVisibility(View.GONE);
                                // Alpha and spinner are reset before decoding. An unreadable file
                                // therefore only logs and leaves the placeholder shown at full
                                // opacity.
                                GifDrawable gifDrawable = new GifDrawable(gifFile);
                                imageView.setImageDrawable(gifDrawable);
                            } catch (IOException e) {
                                Log.e(TAG, "gif load error: " + e.getMessage(), e);
                                e.printStackTrace();
                            }

                        }
                    },
                    true);
            // GIFs get their click action right away, not after the download finishes.
            setOnClickListenerImage(imageView, original_link);


        } else {
            // Non-GIF attachments need "thumb_link". The preview is a 400 by 400 center crop with
            // a white border.
            String thumb_link = jsonObject.getString("thumb_link");

            // The first attempt reads only from Picasso's cache (NetworkPolicy.OFFLINE). A cache
            // miss reaches onError, which retries with NO_CACHE, so the image then comes from the
            // network.
            Picasso.get()
                    .load(thumb_link)
                    .placeholder(R.drawable.no_image1)
                    .transform(new BitmapBorderTransformation(0, 5, Color.WHITE))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .resize(400, 400).centerCrop()
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            ivLayout.setAlpha(1f);
                            loadBar.setVisibility(View.GONE);
                            // Only youtube and video get the play icon and an external-viewer
                            // action, and only image opens in BrowserActivity. Any other type
                            // keeps no click action, since it was cleared above.
                            switch (attachment_type) {
                                case "youtube":
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ChatMessageAdapter.this.setOnClickListenerVideo(imageView, original_link);
                                    break;
                                case "video":
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ChatMessageAdapter.this.setOnClickListenerVideo(imageView, original_link);
                                    break;
                                case "image":
                                    ivPlay.setVisibility(View.GONE);
                                    ChatMessageAdapter.this.setOnClickListenerImage(imageView, original_link);
                                    break;
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            // The spinner stays on while the network retry runs.
                            loadBar.setVisibility(View.VISIBLE);
                            Picasso
                                    .get()
                                    .load(thumb_link)
                                    .placeholder(R.drawable.no_image1)
                                    .transform(new BitmapBorderTransformation(0, 5, Color.WHITE))
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .resize(400, 400).centerCrop()
                                    .into(imageView, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            ivLayout.setAlpha(1f);
                                            loadBar.setVisibility(View.GONE);
                                            switch (attachment_type) {
                                                case "youtube":
                                                    ivPlay.setVisibility(View.VISIBLE);
                                                    ChatMessageAdapter.this.setOnClickListenerVideo(imageView, original_link);
                                                    break;
                                                case "video":
                                                    ivPlay.setVisibility(View.VISIBLE);
                                                    ChatMessageAdapter.this.setOnClickListenerVideo(imageView, original_link);
                                                    break;
                                                case "image":
                                                    ivPlay.setVisibility(View.GONE);
                                                    ChatMessageAdapter.this.setOnClickListenerImage(imageView, original_link);
                                                    break;
                                            }

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // If the network attempt also fails, the slot stays
                                            // dimmed with the placeholder and does nothing when
                                            // tapped.
                                            loadBar.setVisibility(View.GONE);
                                            ivPlay.setVisibility(View.GONE);
                                            imageView.setOnClickListener(null);
                                        }
                                    });
                            // Runs right after the retry is queued, not when it finishes.
                            ivPlay.setVisibility(View.GONE);
                        }
                    });
        }

    }

    /**
     * Holder for the LEFTBLANK layout; getView never binds it, so the inflated layout is shown as
     * is.
     */
    private static class BlankViewHolder extends ViewHolder {
        LinearLayout blankLL;
    }

    private ViewHolder initBlank(ViewGroup parent) {
        BlankViewHolder result = new BlankViewHolder();
        View convertView = inflater.inflate(R.layout.chat_item_bot_blank_message, parent, false);
        result.blankLL = (LinearLayout) convertView.findViewById(R.id.blankLL);
        convertView.setTag(result);
        result.convertView = convertView;
        return result;
    }

    private static class SystemViewHolder extends ViewHolder {
        /**
         * A plain TextView field that hides the base class's ChatTextView field of the same name;
         * fillSystem reads this one.
         */
        TextView tvContent;
    }

    private ViewHolder initSystem(ViewGroup parent) {
        SystemViewHolder result = new SystemViewHolder();

        View convertView = inflater.inflate(R.layout.chat_item_system_message, parent, false);
        result.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

        convertView.setTag(result);
        result.convertView = convertView;

        return result;
    }

    private void fillSystem(SystemViewHolder holder, ChatMessageRealm item) {
        // System text is shown as raw source content, without HTML parsing or link detection.
        holder.tvContent.setText(item.getSourceContent());
    }

    private void fillAvatarLeft(String avatarLink, ImageView ivAvatar) {
        // Nothing is loaded for an empty link or for a layout without an avatar view. A failed
        // load shows the default support picture, circle-cropped like the rest.
        if ((avatarLink == null) || (avatarLink.length() == 0) || (ivAvatar == null)) return;
        {
            Picasso.get()
                    .load(avatarLink)
                    .error(context.getResources().getDrawable(R.drawable.supportuserpic))
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(ivAvatar);
        }
    }

    private void fillProfileImage(String profileUrl, ImageView ivAvatar) {
        // The profile image is cropped to a circle, with no size fit or error picture.
        Picasso.get()
                .load(profileUrl)
                .transform(new CircleTransform())
                .into(ivAvatar);
    }

    /**
     * Loads an avatar from a link. After the first load finishes, a second request repeats it:
     * from cache only on success, or skipping the cache on error.
     */
    private void fillAvatarRight(final String avatarLink, final ImageView ivAvatar) {
        if ((avatarLink == null) || (avatarLink.length() == 0)) return;
        Picasso.get()
                .load(avatarLink)
                .fit()
                .centerCrop()
                .transform(new CircleTransform())
                .into(ivAvatar, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(avatarLink).networkPolicy(NetworkPolicy.OFFLINE).fit().centerCrop().transform(new CircleTransform()).into(ivAvatar);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(avatarLink).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().transform(new CircleTransform()).into(ivAvatar);
                    }
                });
    }

    /**
     * Установка слушателя по нажатию и открытию видео
     */
    private void setOnClickListenerVideo(ImageView imageView, final String link) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the link leaves the choice of player or browser to the system.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(i);
            }
        });
    }

    /**
     * Установка слушателя по нажатию и открытию Image
     */
    private void setOnClickListenerImage(ImageView imageView, final String link) {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images open in the in-app BrowserActivity under the image-view title rather than
                // in an external app.
                BrowserActivity.show(context, link, context.getString(R.string.ma_view_image));
            }
        });
    }

    /**
     * Отображение в layout ProgressBar как часть визульального интерфейса
     */
    private void fillLoadProgressLocalAttachment(RelativeLayout imageLayout, String thumbLink) {
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.ivChatImage);
        final ProgressBar loadBar = (ProgressBar) imageLayout.findViewById(R.id.loadBar);
        final ImageView ivPlay = (ImageView) imageLayout.findViewById(R.id.ivPlay);

        ivPlay.setVisibility(View.GONE);
        // Clearing the tag means any GIF download still pending for this view finds a mismatch and
        // drops its result.
        imageView.setTag(null);
        imageLayout.setVisibility(View.VISIBLE);
        if(thumbLink != null) {
            // Local thumbnails load from a file path, with the same border and crop as remote
            // ones.
            Picasso.get()
                    .load(new File(thumbLink))
                    .transform(new BitmapBorderTransformation(0, 5, Color.WHITE))
                    .resize(400, 400).centerCrop()
                    .into(imageView);
        }
        // The slot stays dimmed with a spinner; nothing here clears them or sets a click action.
        imageLayout.setAlpha(0.5f);
        loadBar.setVisibility(View.VISIBLE);
    }

    private void sendDisplayInfo(final ChatMessageRealm chatMessage) {
        // The read broadcast goes out only for chats that ChatManager knows; the status is stored
        // either way.
        if (ChatManager.hasChat(chatMessage.getChatId())) {
            Intent intent = new Intent("message_readed");
            intent.putExtra("chatId", chatMessage.getChatId());
            intent.putExtra("xmppId", chatMessage.getXmppId());
            sendIntent(intent);
        }
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction runs the write synchronously on the calling thread, here the
            // list's UI thread during getView. A failure is only printed, after the broadcast has
            // already gone out.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    chatMessage.setStatus(ChatMessageRealm.STATUS_DISPLAYED);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                // Closing in finally releases the instance fetched above even when the transaction
                // throws.
                realm.close();
            }
        }

    }

    private void sendIntent(Intent intent) {
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    /**
     * Конвертер из dp в px
     */
    private int dp(int dp) {
        // Uses the system display density; for example, 220 dp at density 3.0 gives 660 px, and
        // the cast truncates any fraction.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private int px(int px) {
        // Divides by the horizontal dpi relative to 160; for example, 300 px at an xdpi of 480
        // gives 100.
        return Math.round(px / (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    private String getMyAvatarLink() {
        // Builds the user's own avatar URL from the current profile's id with a .jpg suffix.
        return "https://filesrv.isp.example/avatars/abons/"
                + ProfileHelper.getCurrentUser(Realm.getDefaultInstance()).getIdAbon() + ".jpg";
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Logs the row count after the list has been told to refresh.
        Log.d(TAG, "notifyDatasetChanged() size = " + realmResults.size());
    }
}
