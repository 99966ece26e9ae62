/*
 * Lists chat subjects for a RecyclerView with a title, an icon chosen by subject id, and a
 * background chosen by the row's place in the list. A tap hands the Subject to the IOnItemSelect
 * listener. Background indexes follow this rule: 0 for a lone item, 1 for the first, 3 for the
 * last and 2 for any row in between.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.UIUtils;
import info.zalvirex.mobile.refactor.ABaseRvAdapter;
import info.zalvirex.mobile.refactor.model.Subject;

public class SubjectsAdapter extends ABaseRvAdapter<Subject, SubjectsAdapter.SubjectViewHolder> {

    private IOnItemSelect listener;
    private LayoutInflater inflater;

    public SubjectsAdapter(Context context, IOnItemSelect listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectViewHolder(inflater.inflate(R.layout.chat_item_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        final Subject item = getItem(position);

        // The listener is replaced on every bind so it always captures the subject now shown; a
        // null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelect(item);
            }
        });
        holder.tvTheme.setText(item.getName());
        // The icon resource comes from the subject id through UIUtils.
        holder.ivIcon.setImageResource(UIUtils.getSubjectIcon(item.getId()));
        int itemCount = getItemCount();
        int maxPos = itemCount - 1;
        // With 3 items, position 0 gets background 1, position 1 gets 2 and position 2 gets 3. A
        // single item matches the first branch and gets 0 rather than 1, because the lone-item
        // case is checked before the first-row case.
        if (position == 0 && itemCount == 1) {
            holder.llSubject.setBackgroundResource(UIUtils.getBackgroundForItem(0));
        } else if (position == 0) {
            holder.llSubject.setBackgroundResource(UIUtils.getBackgroundForItem(1));
        } else if (position == maxPos) {
            holder.llSubject.setBackgroundResource(UIUtils.getBackgroundForItem(3));
        } else {
            holder.llSubject.setBackgroundResource(UIUtils.getBackgroundForItem(2));
        }
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView tvTheme;
        ImageView ivIcon;
        LinearLayout llSubject;

        /**
         * The three views are looked up once per holder and reused across binds.
         */
        public SubjectViewHolder(View itemView) {
            super(itemView);
            tvTheme = (TextView) itemView.findViewById(R.id.tvTitle);
            ivIcon = (ImageView) itemView.findViewById(R.id.theme_icon);
            llSubject = (LinearLayout) itemView.findViewById(R.id.llSubject);
        }
    }

    public interface IOnItemSelect {
        void onSelect(Subject subject);
    }
}
