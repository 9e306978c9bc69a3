/*
 * Shows VIPInfo items as list rows. getResId names the row layout, getViewHolder wraps a row view
 * in a MyViewHolder whose fields are bound by id, and executeHolder fills one holder from one
 * item. Filling a row sets the click target, the teacher avatar strip, price, schedule, status
 * text and colours, and a tag image. Each visible property is reset or set on every call, because
 * holders are reused for other items.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.VipInfoActivity;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

import java.text.DecimalFormat;

public class VIPItemAdapter extends BetterAdapter {
    /**
     * Kept as BaseFragmentActivity rather than a plain Context, because the click handler calls
     * its startActivity(Class, Bundle) and the avatar views are built with it.
     */
    private BaseFragmentActivity context;

    public VIPItemAdapter(BaseFragmentActivity context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vip_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        // The item is cast unchecked to VIPInfo. It is final so the click listener below can
        // capture it.
        final VIPInfo mVipInfo = (VIPInfo) item;
        String mStrOther = "";
        String strHeads = "";
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // A new listener replaces the previous one on every call, so a recycled row opens the item
        // it now shows. The whole serializable item goes under "vip" and its id under "vip_id".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("vip",mVipInfo);
                mBundle.putString("vip_id",mVipInfo.id);
                context.startActivity(VipInfoActivity.class,mBundle);
            }
        });

        viewHolder.mTvSubjectName.setText(mVipInfo.name);
        strHeads = mVipInfo.teacher_avatars;
        // Cleared first because a recycled row still holds the previous item's heads. When
        // teacher_avatars is null, no heads are added.
        viewHolder.mLinearHeads.removeAllViews();
        if (strHeads != null) {
            // Each comma-separated URL becomes one avatar. For example, "u1,u2" gives two heads,
            // and split drops trailing empty entries, so "u1,u2," also gives two.
            String[] strHeadArrays = strHeads.split(",");
            for (String strHead : strHeadArrays) {
                CircleImageView teacherHead = new CircleImageView(context);
                // Each avatar is a 24 by 24 square, sized with BaseUtil.dip2px(24), with a left
                // margin of dip2px(12) and no other margins.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(BaseUtil.dip2px(24), BaseUtil.dip2px(24));
                // Wrapping the params in LinearLayout.LayoutParams gives them margins, which plain
                // ViewGroup.LayoutParams lack, and matches the parent mLinearHeads.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(params);
                params2.setMargins(BaseUtil.dip2px(12), 0, 0, 0);
                teacherHead.setLayoutParams(params2);
                HttpBetter.applyShowImage(context, strHead, R.drawable.default_icon, teacherHead);
                viewHolder.mLinearHeads.addView(teacherHead);
            }
        }
            // Shows price times discount to two decimals after a small currency sign. For example,
            // price 100 and discount 0.8 give "80.00"; DecimalFormat rounds half-even by default.
            viewHolder.mTvPrice.setText(Html.fromHtml("<small>¥</small> " + new DecimalFormat("0.00").format(mVipInfo.price * mVipInfo.discount)));
            // Joins the formatted begin_time and end_time with the quantity string in one line.
            viewHolder.mTvCourseNumber.setText(BaseUtil.getTimeStr(mVipInfo.begin_time) + " - " + BaseUtil.getTimeStr(mVipInfo.end_time) + "(共" + mVipInfo.quantity + "课时)");
            // Hidden first, so that only status 3 and 4 show the badge and a recycled row does not
            // keep it.
            viewHolder.mIvTingShou.setVisibility(View.GONE);

            // Status 1, 2 and 7 use the normal colours. Status 3 and 4 grey every text and show a
            // badge image. Any other value sets no colours, so colours stay as this
            // view last had them. Values other than 1, 2, 3, 4 and 7 leave the text empty.
            switch (mVipInfo.sell_status) {
                case 1:

                    viewHolder.mTvSubjectName.setAttrColor(R.attr.color7);
                    viewHolder.mTvPrice.setAttrColor(R.attr.color13);
                    viewHolder.mTvOtherInfo.setAttrColor(R.attr.color2);
                    viewHolder.mTvCourseNumber.setAttrColor(R.attr.color2);
                    //is_limit 0不限制 1限制  sell_limit 限制数量  sell_residue 剩余名额
                    if(mVipInfo.is_limit == 1){
                        // With is_limit 1 the seat limit is appended after the sell start time;
                        // any other value shows the start time alone.
                        mStrOther = "开售时间：" + BaseUtil.getTimeStr(mVipInfo.sell_begin_time) + "(仅售" + mVipInfo.sell_limit + "席)";
                    }else {
                        mStrOther = "开售时间：" + BaseUtil.getTimeStr(mVipInfo.sell_begin_time);
                    }
                    break;
                case 2:
                    viewHolder.mTvSubjectName.setAttrColor(R.attr.color7);
                    viewHolder.mTvPrice.setAttrColor(R.attr.color13);
                    viewHolder.mTvOtherInfo.setAttrColor(R.attr.color2);
                    viewHolder.mTvCourseNumber.setAttrColor(R.attr.color2);
                    if(mVipInfo.is_limit == 1){
                        // While on sale, a limited item shows its limit and the seats left, and an
                        // unlimited item shows sell_count instead.
                        mStrOther = "仅售" + mVipInfo.sell_limit + "席，还剩" + mVipInfo.sell_residue + "席位";
                    }else {
                        mStrOther = "已有" + mVipInfo.sell_count + "人购买" ;
                    }
                    break;
                // Status 3 and 4 set the same colours and the same count text; only the badge
                // drawable differs.
                case 3:

                    viewHolder.mTvSubjectName.setAttrColor(R.attr.color10);
                    viewHolder.mTvOtherInfo.setAttrColor(R.attr.color10);
                    viewHolder.mTvPrice.setAttrColor(R.attr.color10);
                    viewHolder.mTvCourseNumber.setAttrColor(R.attr.color10);
                    viewHolder.mIvTingShou.setVisibility(View.VISIBLE);
                    viewHolder.mIvTingShou.setImageResource(R.drawable.unser_icon_shouqing);
                    mStrOther ="共" +  mVipInfo.sell_count + "人购买";
                    break;
                case 4:

                    viewHolder.mTvSubjectName.setAttrColor(R.attr.color10);
                    viewHolder.mTvCourseNumber.setAttrColor(R.attr.color10);
                    viewHolder.mTvOtherInfo.setAttrColor(R.attr.color10);
                    viewHolder.mTvPrice.setAttrColor(R.attr.color10);
                    viewHolder.mIvTingShou.setVisibility(View.VISIBLE);
                    viewHolder.mIvTingShou.setImageResource(R.drawable.unuser_icon);
                    mStrOther ="共" +  mVipInfo.sell_count + "人购买";
                    break;
                case 7:
                    // A bought item uses the normal colours.
                    viewHolder.mTvSubjectName.setAttrColor(R.attr.color7);
                    viewHolder.mTvPrice.setAttrColor(R.attr.color13);
                    viewHolder.mTvOtherInfo.setAttrColor(R.attr.color2);
                    viewHolder.mTvCourseNumber.setAttrColor(R.attr.color2);
                    // A bought item shows a fixed label with no count or limit.
                    mStrOther ="已购买";
                    break;
            }
            //维护text属性
            viewHolder.mTvOtherInfo.setText(mStrOther);

            //是否推荐或者热门
            if (mVipInfo.is_recommend == 1) {
                // The recommended tag takes precedence: with is_recommend 1 it shows even when
                // sell_count is 500. Otherwise the hot tag needs sell_count above 100, so 101
                // shows it and 100 does not.
                viewHolder.mIvTag.setVisibility(View.VISIBLE);
                viewHolder.mIvTag.setImageResource(R.drawable.vip_tuijian);
            } else {
                if (mVipInfo.sell_count > 100) {
                    viewHolder.mIvTag.setVisibility(View.VISIBLE);
                    viewHolder.mIvTag.setImageResource(R.drawable.vip_hot);
                } else {
                    // Hidden explicitly so a recycled row does not keep the tag of an earlier
                    // item.
                    viewHolder.mIvTag.setVisibility(View.GONE);
                }
            }

    }


    /**
     * An inner, non-static class holding the row's views. The fields are package-private so the
     * binder in the same package can assign them.
     */
    public class MyViewHolder {
        @Bind(R.id.item_tag)
        ImageView mIvTag;
        @Bind(R.id.item_subjectname)
        ColorTextView mTvSubjectName;
        @Bind(R.id.ll_head)
        LinearLayout mLinearHeads;
        @Bind(R.id.item_price)
        ColorTextView mTvPrice;
        @Bind(R.id.item_cousernum)
        ColorTextView mTvCourseNumber;
        @Bind(R.id.item_other)
        ColorTextView mTvOtherInfo;
        @Bind(R.id.iv_tingshou)
        ImageView mIvTingShou;
        @Bind(R.id.rl_itemview)
        View itemView;

        public MyViewHolder(View itemView) {
            // Fills every @Bind field through the matching binder; a row layout missing one of the
            // ids fails here.
            ButterKnife.bind(this, itemView);
        }

    }

}
