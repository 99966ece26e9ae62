/*
 * Shows support tickets from Realm results in a ListView-style adapter. getView either reuses the
 * holder stored in a recycled row's tag or inflates a new row. fillProblem then sets the row
 * background by its place in the list and dims closed tickets. It also switches between a rating
 * star and the date with a new-message marker, and shows a one-line last message or a placeholder.
 * Status 1 is treated as closed and status 0 as open.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.UIUtils;
import info.zalvirex.mobile.chat.view.ChatTextView;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.framework.Utils;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class TicketsAdapter extends RealmBaseAdapter<SessionDataRealm> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The same results passed to the superclass, kept here for the view-type lookup.
     */
    protected RealmResults<SessionDataRealm> realmResults;
    protected boolean automaticUpdate;

    public TicketsAdapter(Context context, RealmResults<SessionDataRealm> realmResults, boolean automaticUpdate) {
        super(realmResults);
        this.context = context;
        this.realmResults = realmResults;
        this.automaticUpdate = automaticUpdate;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the ticket's status as its view type, or 0 when Utils.isEmpty reports the results
        // empty.
        return Utils.isEmpty(realmResults)?0:realmResults.get(position).getStatus();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the holder saved in the tag by initProblem is reused.
        if (convertView == null) {
            holder = initProblem(parent);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        fillProblem((ProblemViewHolder) holder, position);

        // Returns the holder's root view, which is convertView itself when a row is recycled.
        return holder.convertView;
    }

    private ViewHolder initProblem(ViewGroup parent) {
        ProblemViewHolder holder = new ProblemViewHolder();
        View convertView = inflater.inflate(R.layout.chat_item_ticket, parent, false);
        holder.tvConvTitle = (TextView) convertView.findViewById(R.id.tvConversionTitle);
        holder.tvConvDate = (TextView) convertView.findViewById(R.id.tvConversionDate);
        holder.ivMessages = (ImageView) convertView.findViewById(R.id.new_messages);
        holder.ivConversation = (ImageView) convertView.findViewById(R.id.ivConversation);
        // Overrides the icon width from the layout with a dimension resource, truncating the float
        // pixel value to int.
        holder.ivConversation.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.imageview_width);
        holder.tvLastMessage = (ChatTextView) convertView.findViewById(R.id.tvLastMess);
        holder.llTicket = (LinearLayout) convertView.findViewById(R.id.llTicket);
        holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStarTicket);
        // The tag and the convertView field link view and holder both ways, so getView can reach
        // either one from the other.
        convertView.setTag(holder);
        holder.convertView = convertView;
        return holder;
    }

    private void fillProblem(ProblemViewHolder holder, int position) {
        SessionDataRealm conversation = getItem(position);
        // Index of the last row; e.g. with 5 tickets size is 4.
        int size = getCount() - 1;
        // Background variant 0 is for a lone row, 1 for the first of several, 3 for the last, and
        // 2 for middle rows; e.g. with 3 tickets, positions 0, 1 and 2 get 1, 2 and 3.
        if (position == 0 && getCount() == 1) {
            holder.llTicket.setBackgroundResource(UIUtils.getBackgroundForItem(0));
        } else if(position == 0 ) {
            holder.llTicket.setBackgroundResource(UIUtils.getBackgroundForItem(1));
        } else if(position == size) {
            holder.llTicket.setBackgroundResource(UIUtils.getBackgroundForItem(3));
        } else {
            holder.llTicket.setBackgroundResource(UIUtils.getBackgroundForItem(2));
        }
        holder.tvConvDate.setText(DateUtils.getDateTimeFixed(context, conversation.getDate()));
        holder.tvConvTitle.setText(conversation.getThemeRoom());
        holder.ivConversation.setImageResource(UIUtils.getSubjectIcon(conversation.getSubjectId()));

        // status 1 marks a closed ticket
        if (conversation.getStatus() == 1) {
            // Both branches set alpha on all four views because a recycled row keeps the alpha of
            // the ticket it last showed.
            holder.ivConversation.setAlpha(0.5f);
            holder.tvConvTitle.setAlpha(0.5f);
            holder.tvConvDate.setAlpha(0.5f);
            holder.tvLastMessage.setAlpha(0.5f);
        } else {
            holder.ivConversation.setAlpha(1f);
            holder.tvConvTitle.setAlpha(1f);
            holder.tvConvDate.setAlpha(1f);
            holder.tvLastMessage.setAlpha(1f);
        }

        // A closed ticket with rating 0 shows the star in place of the date and the new-message
        // marker.
        if (conversation.getRating() == 0 && conversation.getStatus() == 1) {
            holder.ivStar.setVisibility(View.VISIBLE);
            holder.tvConvDate.setVisibility(View.GONE);
            holder.ivMessages.setVisibility(View.GONE);
        } else {

            holder.ivStar.setVisibility(View.GONE);
            holder.tvConvDate.setVisibility(View.VISIBLE);
            // The new-message marker shows only for open tickets with isChanged set; INVISIBLE
            // keeps its space so the row layout does not shift.
            if (conversation.isChanged() && conversation.getStatus() == 0) {
                holder.ivMessages.setVisibility(View.VISIBLE);
            } else {
                holder.ivMessages.setVisibility(View.INVISIBLE);
            }
        }

        // A null and an empty last message both fall through to the placeholder string.
        if(conversation.getLastMessage() != null && conversation.getLastMessage().length() != 0) {
            String lastMessage = conversation.getLastMessage();
            // Trims the ends, then deletes line breaks so the preview stays on one line; "a\nb"
            // becomes "ab" with no space between.
            lastMessage = lastMessage.trim().replace("\n", "").replace("\r", "");
            holder.tvLastMessage.setText(lastMessage);
        } else {
            holder.tvLastMessage.setText(context.getString(R.string.ma_no_messages));
        }
    }

    /**
     * Base holder that keeps the row's root view, which getView returns.
     */
    private abstract static class ViewHolder {
        protected View convertView;

    }

    /**
     * Views of one ticket row, looked up once in initProblem.
     */
    private static class ProblemViewHolder extends ViewHolder {
        LinearLayout llTicket;
        TextView tvConvTitle;
        TextView tvConvDate;
        ImageView ivMessages;
        ImageView ivConversation;
        ChatTextView tvLastMessage;
        ImageView ivStar;
    }


}
