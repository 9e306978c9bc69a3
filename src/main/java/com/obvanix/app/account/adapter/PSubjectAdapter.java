/*
 * Shows parent exam subjects as rows with a cover image, a name and an intro. A tap on a row
 * either opens the child-subject screen or commits that subject as the user's choice. Without a
 * logged-in user, committing only saves the subject locally. With a login, it first posts the
 * subject, then fetches the user's info again, and only after both calls succeed does it save the
 * subject and go to MainActivity. Every path that completes sets RESULT_OK on the hosting activity
 * and finishes it.
 */
package com.obvanix.app.account.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.log_reg.ExamPsubjectActivity;
import com.obvanix.app.account.activity.log_reg.ExamSubjectActivity;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;
import java.util.List;

public class PSubjectAdapter extends BetterAdapter
{
    /**
     * Host activity, used to start screens, to parse responses with onSuccessResult and to finish
     * with a result.
     */
    private BaseActivity context;
    private List<PSubject> list;
    private boolean bFromHome;

    public PSubjectAdapter(ExamPsubjectActivity context)
    {
        super(context);
        this.context = context;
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
        final PSubject pSubject = (PSubject) item;
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = holder.mIvImage.getLayoutParams();
        // The cover is a third of the screen width less 20dp, at an 8:5 ratio. With a 1080px
        // screen and dip2px(20) giving 60, the width is 1020/3 = 340 and the height is 340*5/8 =
        // 212 in integer arithmetic.
        layoutParams.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(20)) / 3;
        layoutParams.height = layoutParams.width * 5 / 8;
        holder.mIvImage.setLayoutParams(layoutParams);
        HttpBetter.applyShowImage(context, pSubject.cover_url, R.drawable.default_ad, holder.mIvImage);
        holder.mTvName.setText(pSubject.name);
        holder.mTvInfo.setText(pSubject.intro);
        // An empty or null intro hides the intro line; otherwise the line is made visible again.
        if (TextUtils.isEmpty(pSubject.intro))
        {
            holder.mTvInfo.setVisibility(View.GONE);
        } else
        {
            holder.mTvInfo.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // need_select 1 opens ExamSubjectActivity with the id passed as the string extra
                // pid. need_select 0 submits the subject. Any other value makes the tap do
                // nothing.
                if (pSubject.need_select == 1)
                { // 跳转到选科目页面
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pSubject.id + "");
                    context.startActivity(ExamSubjectActivity.class, bundle);
                } else if (pSubject.need_select == 0)
                { // 提交所选科目
                    submit(pSubject);
                }
            }
        });
    }

    /**
     * pSubject.id must be a numeric string, because every path parses it with Integer.parseInt,
     * which throws NumberFormatException otherwise.
     */
    private void submit(final PSubject pSubject)
    {
        // A null user_id counts as not logged in. The subject is then written into the in-memory
        // login info and into the chapter, live and VIP subject settings before the app goes to
        // MainActivity.
        if (BaseApplication.getLoginInfo().user_id == null)
        { // 没有登录，保存科目信息后直接进首页
            BaseApplication.getLoginInfo().subject_id = pSubject.id;
            BaseApplication.getLoginInfo().subject_name = pSubject.name;
            BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
            BaseApplication.setLiveSubject(Integer.parseInt(pSubject.id), pSubject.name);
            BaseApplication.setVipSubject(Integer.parseInt(pSubject.id), pSubject.name);
            context.startActivity(MainActivity.class);
            context.setResult(BaseActivity.RESULT_OK);
            context.finish();
        } else
        { // 登录了 提交科目 重新获得个人信息 再进首页
            final BetterDialog betterDialog = new BetterDialog(context);
            betterDialog.setTextTip("正在提交");
            betterDialog.show();
            // Dismissing the progress dialog cancels requests tagged PSubjectAdapter, which is the
            // tag given to the edit-subject call below.
            betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    HttpBetter.cancelAll("PSubjectAdapter");
                }
            });
            HashMap<String, String> map = new HashMap<>();
            map.put("subject_id", pSubject.id);
            // subject_child_ids is sent as * together with the chosen subject id.
            map.put("subject_child_ids", "*");
            HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_editsubject), map, new HttpListener()
            {
                @Override
                public String onSuccess(String response)
                {
                    // A null from onSuccessResult counts as a failed submission. A non-null result
                    // triggers a second POST with the user's id to reload their info.
                    betterDialog.dismiss();
                    String result = context.onSuccessResult(response);
                    if (result != null)
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", BaseApplication.getLoginInfo().user_id);
                        HttpBetter.applyNetWork(Request.Method.POST, context.getString(R.string.url_getmyinfo), map, new HttpListener()
                        {
                            @Override
                            public String onSuccess(String response)
                            {
                                // The dialog was already dismissed before this request was sent,
                                // so this second dismiss only closes it if it was shown again.
                                betterDialog.dismiss();
                                String result = context.onSuccessResult(response);
                                if (result != null)
                                {
                                    ToastBetter.show(context, "提交成功", Toast.LENGTH_SHORT);
                                    // The refreshed info string replaces the stored login info
                                    // before the subject settings are written. The activity then
                                    // returns RESULT_OK and finishes.
                                    BaseApplication.setLoginInfo(result);
                                    BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                    BaseApplication.setLiveSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                    BaseApplication.setVipSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                    context.startActivity(MainActivity.class);
                                    context.setResult(BaseActivity.RESULT_OK);
                                    context.finish();
                                } else
                                {
                                    ToastBetter.show(context, "提交失败", Toast.LENGTH_SHORT);
                                }
                                return null;
                            }

                            @Override
                            public void onError(VolleyError error)
                            {
                                ToastBetter.show(context, "提交失败", Toast.LENGTH_SHORT);
                                betterDialog.dismiss();
                            }
                        });
                    } else
                    {
                        ToastBetter.show(context, "提交失败", Toast.LENGTH_SHORT);
                    }
                    return null;
                }

                @Override
                public void onError(VolleyError error)
                {
                    // A failure of the first call closes the dialog and asks the user to check the
                    // network connection.
                    betterDialog.dismiss();
                    ToastBetter.show(context, "提交失败，请检查网络连接", Toast.LENGTH_SHORT);
                }
            }, "PSubjectAdapter");
        }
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
        View itemView;

        public MyViewHolder(View itemView)
        {
            ButterKnife.bind(this, itemView);
        }
    }
}
