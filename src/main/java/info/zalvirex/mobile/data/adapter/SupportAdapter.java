/*
 * Binds support-chat messages to a RecyclerView using two row layouts chosen by each message's
 * type. Type 0 rows show the signed-in user's name, and every other type shows a fixed sender
 * label. getItemViewType passes the message type to onCreateViewHolder, which inflates the
 * matching layout. onBindViewHolder then casts the holder back by reading the same type, so both
 * places must agree for each position. A missing date is passed to DateUtils as 0.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.framework.DateUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.refactor.model.SupportMessage;

import java.util.Date;

public class SupportAdapter extends ABaseRvAdapter<SupportMessage, RecyclerView.ViewHolder> {

    /**
     * Message type that marks the user's own messages; any other value is rendered as a server
     * message.
     */
    private static final int TYPE_MY = 0;

    protected Context context;
    protected LayoutInflater inflater;

    public SupportAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // viewType is the message type returned by getItemViewType, so 0 gets the own-message
        // layout and any other value, e.g. 1 or 2, gets the server layout.
        if (viewType == TYPE_MY) {
            holder = initMy(parent);
        } else {
            holder = initServer(parent);
        }

        // Replaces the params the inflater built from the layout, forcing full width and content
        // height on every row.
        holder.itemView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SupportMessage supportMessage = getItem(position);

        // Each cast holds only because getItemViewType returned this same type when the holder was
        // created for this position.
        if (supportMessage.getMessageType() != TYPE_MY) {
            fillServer((ServerViewHolder) holder, supportMessage);
        } else {
            fillMy((MyViewHolder) holder, supportMessage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SupportMessage message = super.getItem(position);
        return message.getMessageType();
    }

    private void fillMy(MyViewHolder holder, SupportMessage message) {
        // With no current user an empty User is used, so the name lookup below still runs.
        User user = ProfileHelper.getCurrentUser();
        if (user == null) {
            user = new User();
        }

        // Falls back to the client name when the short name is empty.
        String name = user.getShortName().isEmpty() ? user.getClientName() : user.getShortName();

        holder.tvFrom.setText(name);
        holder.tvMessage.setText(message.getMessage());

        Date d = message.getDate();
        // A missing date becomes 0, the epoch, before formatting.
        long date = d != null ? d.getTime() : 0;
        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, date));
    }

    private void fillServer(ServerViewHolder holder, SupportMessage message) {

        holder.tvMessage.setText(message.getMessage());

        Date d = message.getDate();
        long date = d != null ? d.getTime() : 0;
        holder.tvDate.setText(DateUtils.getDateTimeFixed(context, date));

        // Server rows always show the same fixed sender label rather than a name from the message.
        holder.tvFrom.setText("Acme Telecom");
    }

    private RecyclerView.ViewHolder initMy(ViewGroup parent) {
        View mView = inflater.inflate(R.layout.chat_item_my_message, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(mView);
        myViewHolder.tvFrom = (TextView) mView.findViewById(R.id.tvFrom);
        myViewHolder.tvMessage = (TextView) mView.findViewById(R.id.tvContent);
        myViewHolder.tvDate = (TextView) mView.findViewById(R.id.tvDate);

        // Stores the holder as the view's tag as well as returning it.
        mView.setTag(myViewHolder);

        return myViewHolder;
    }

    private RecyclerView.ViewHolder initServer(ViewGroup parent) {
        View mView = inflater.inflate(R.layout.chat_item_operator_message, parent, false);

        ServerViewHolder serverViewHolder = new ServerViewHolder(mView);
        serverViewHolder.tvMessage = (TextView) mView.findViewById(R.id.tvContent);
        serverViewHolder.tvDate = (TextView) mView.findViewById(R.id.tvDate);
        serverViewHolder.tvFrom = (TextView) mView.findViewById(R.id.tvFrom);

        mView.setTag(serverViewHolder);

        return serverViewHolder;
    }

    /**
     * Holder for own-message rows; its views are looked up in initMy, not in the constructor.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFrom;
        private TextView tvMessage;
        private TextView tvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Same fields as MyViewHolder, filled by initServer from the operator layout.
     */
    private static class ServerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFrom;
        private TextView tvMessage;
        private TextView tvDate;

        public ServerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
