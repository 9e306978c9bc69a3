/*
 * Shows a list of Subject entries in a RecyclerView as single-choice text items. The list is
 * supplied through notifyDataSetChanged(List), and each bound row shows the subject name and is
 * disabled when that subject is the selected one. A tap runs changeStatus, which marks only the
 * tapped subject as selected, redraws every row and passes the position to the ItemListener if one
 * was given.
 */
package com.obvanix.app.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.view.ToastBetter;

import java.util.List;

public class SubjectMainAdapter extends RecyclerView.Adapter<SubjectMainAdapter.SubjectViewHolder> {
    private MainActivity context;
    private List<Subject> list;
    private ItemListener listener;

    /**
     * Only this constructor sets the listener, and changeStatus checks for null before calling it.
     */
    public SubjectMainAdapter(MainActivity activity, ItemListener listener) {
        this.context = activity;
        this.listener = listener;
    }

    public SubjectMainAdapter(MainActivity activity) {
        this.context = activity;
    }

    public SubjectMainAdapter() {
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subject_item, parent, false);
        return new SubjectViewHolder(view);
    }

    /**
     * Reading list without a null check relies on getItemCount reporting 0 rows until a list has
     * been set.
     */
    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        holder.mTvSubject.setText(list.get(position).name);
        // Setting enabled on every bind matters because a recycled holder may still carry the
        // state of its previous row.
        holder.mTvSubject.setEnabled(!list.get(position).isSelect);
        holder.mTvSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastBetter.show(context, position + "", Toast.LENGTH_SHORT);
                changeStatus(position);
            }
        });

    }

    /**
     * Sets isSelect on every subject so that at most one stays true. For example, with three items
     * and position 1, the flags become false, true, false.
     */
    public void changeStatus(int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position ? true : false;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectItems(position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list by reference and redraws all rows, and passing null empties the
     * view.
     */
    public void notifyDataSetChanged(List<Subject> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_subjectname)
        TextView mTvSubject;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
