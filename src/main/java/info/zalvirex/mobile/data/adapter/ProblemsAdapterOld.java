/*
 * Older ListView adapter that shows chat sessions from Realm results, one card per session with
 * title, date, subject icon, unread marker and last message. getView either inflates a new row and
 * stores its holder in the view's tag, or takes the holder back from a recycled view. It then
 * writes the session's fields into the holder through fillActive. The inflater and realmResults it
 * uses come from WrapRealmAdapter.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.zalvirex.mobile.chat.utils.UIUtils;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.realm.SessionDataRealm;
import info.zalvirex.mobile.framework.DateUtils;

import io.realm.RealmResults;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class ProblemsAdapterOld extends WrapRealmAdapter<SessionDataRealm>{
    private Context context;

    /**
     * Keeps the row view so that getView can return it together with the holder it built.
     */
    private static abstract class ViewHolder{
        protected View convertView;
    }

    public ProblemsAdapterOld(Context context, RealmResults<SessionDataRealm> realmResults, boolean automaticUpdate) {
        super(context, realmResults, automaticUpdate);
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return realmResults.get(position).getStatus();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            holder = initProblem(parent);

        } else {
            // Views created by this adapter carry a ProblemViewHolder in their tag from
            // initProblem, so the later cast holds.
            holder = ((ViewHolder) convertView.getTag());
        }
        SessionDataRealm item = getItem(position);
        fillActive(((ProblemViewHolder) holder), item);
        return holder.convertView;
    }

    private static class ProblemViewHolder extends ViewHolder{
        TextView tvConvTitle, tvConvDate;
        TextView tvLastMessage;
        ImageView ivMessages, ivConversation;
        CardView cv;
    }

    private ViewHolder initProblem(ViewGroup viewGroup){
        ProblemViewHolder holder = new ProblemViewHolder();
        View view = inflater.inflate(R.layout.chat_problem_active_item_old, viewGroup, false);
        holder.tvConvTitle = (TextView) view.findViewById(R.id.tvConversionTitle);
        holder.tvConvDate = (TextView) view.findViewById(R.id.tvConversionDate);
        holder.ivMessages = (ImageView) view.findViewById(R.id.new_messages);
        holder.cv = (CardView) view.findViewById(R.id.cvConversation);
        holder.ivConversation = (ImageView) view.findViewById(R.id.ivConversation);
        // The icon width is fixed once, at inflation, from a dimension resource, so recycled rows
        // keep it.
        holder.ivConversation.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.imageview_width);
        holder.tvLastMessage = (TextView) view.findViewById(R.id.tvLastMess);
        view.setTag(holder);
        holder.convertView = view;
        return holder;
    }

    private void fillActive(ProblemViewHolder holder, SessionDataRealm item){
        holder.tvConvDate.setText(DateUtils.getDateTimeFixed(context, item.getDate()));
        holder.tvConvTitle.setText(item.getThemeRoom());
        holder.ivConversation.setImageResource(getIconId(item.getSubjectId()));
        // Status 1 dims the subject icon to 40% opacity; other statuses show it fully opaque.
        if (item.getStatus() == 1){
            holder.ivConversation.setAlpha(0.4f);
        } else {
            holder.ivConversation.setAlpha(1f);
        }
        if (item.isChanged()) {
            holder.ivMessages.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the new-message marker but keeps its space, so the layout does not
            // shift between rows.
            holder.ivMessages.setVisibility(View.INVISIBLE);
        }
        if (item.getLastMessage() != null && item.getLastMessage().length() != 0) {
            // Line breaks are removed after trimming, so "Hi\nthere" becomes "Hithere".
            String lastMess = item.getLastMessage().trim().replace("\n", "").replace("\r", "");
            holder.tvLastMessage.setText(lastMess);
        } else {
            // A null or empty last message shows the no-messages text instead.
            holder.tvLastMessage.setText(context.getString(R.string.ma_no_messages));
        }
    }

    private int getIconId(int subjectID) {
        // The subject id is mapped to a drawable resource by UIUtils.getSubjectIcon.
        return UIUtils.getSubjectIcon(subjectID);
    }
}
