/*
 * Shows the same parent-subject rows as PSubjectAdapter, with the cover at a third of the screen
 * width less 20dp and an 8:5 ratio. A tap either opens the child-subject screen or reports the
 * chosen subject back through the fragment's listener; nothing is submitted or saved here.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.log_reg.ExamSubjectActivity;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.fragment.ExamPsubjectFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

import java.util.List;

public class SelectSubjectAdapter extends BetterAdapter
{
    private BaseFragmentActivity context;
    private List<PSubject> list;
    /**
     * Only the two-argument constructor sets this field. submit calls it without a check, so an
     * adapter built with the one-argument constructor must not receive a tap on a need_select 0
     * item.
     */
    private ExamPsubjectFragment.OnFragmentInteractionListener listener;


    public SelectSubjectAdapter(BaseFragmentActivity context)
    {
        super(context);
        this.context = context;
    }

    public SelectSubjectAdapter(BaseFragmentActivity activity, ExamPsubjectFragment.OnFragmentInteractionListener mListener)
    {
        super(activity);
        this.context = activity;
        this.listener = mListener;
    }

    @Override
    public int getResId()
    {
        return R.layout.adapter_psubject_item;
    }

    @Override
    public Object getViewHolder(View view)
    {
        return new MyViewHolder(view);
    }

    @Override
    protected void executeHolder(Object viewHolder, Object item, int position)
    {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final PSubject pSubject = (PSubject) item;
        ViewGroup.LayoutParams LP = holder.mIvImage.getLayoutParams();
        LP.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(20)) / 3;
        LP.height = LP.width * 5 / 8;
        holder.mIvImage.setLayoutParams(LP);
        HttpBetter.applyShowImage(context, pSubject.cover_url, R.drawable.default_gallery, holder.mIvImage);
        holder.mTvName.setText(pSubject.name);
        // The intro text is set even when it is empty, and this method leaves the intro view's
        // visibility as it is.
        holder.mTvInfo.setText(pSubject.intro);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // need_select 1 opens ExamSubjectActivity with the id as the string extra pid.
                // need_select 0 reports the subject. Any other value does nothing.
                if (pSubject.need_select == 1)
                { // 跳转到选科目页面
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pSubject.id + "");
                    context.startActivity(ExamSubjectActivity.class, bundle);
                } else if (pSubject.need_select == 0)
                { // 回传所选科目
                    submit(pSubject);
                }
            }
        });
    }

    private void submit(final PSubject pSubject)
    {
        // Passes the name, the id parsed with Integer.parseInt and the value true to
        // onFragmentName. A non-numeric id throws NumberFormatException.
        listener.onFragmentName(pSubject.name, Integer.parseInt(pSubject.id), true);
    }

    public class MyViewHolder
    {
        @Bind(R.id.psubject_pic)
        ImageView mIvImage;
        @Bind(R.id.psubject_tvname)
        TextView mTvName;
        @Bind(R.id.psubject_tvinfo)
        TextView mTvInfo;
        @Bind(R.id.ll_content)
        LinearLayout itemView;

        public MyViewHolder(View itemView)
        {
            ButterKnife.bind(this, itemView);
        }
    }
}
