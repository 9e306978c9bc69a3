/*
 * Lists coupons for CouponActivity and lets the user pick one unexpired coupon. getView compares
 * the current time with each coupon's expire_time, converted from seconds to milliseconds. That
 * comparison picks the background, shows either the select mark or the expired label, and disables
 * clicks on expired coupons. The selection is kept in each Coupon's bSelect flag and in
 * currentSelect. Each click updates both, redraws, and reports to the activity through
 * setRightButton.
 */
package com.obvanix.app.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.CouponActivity;
import com.obvanix.app.account.bean.Coupon;
import com.obvanix.app.account.util.BaseUtil;

import java.util.Calendar;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<Coupon> listCoupons;
    private CouponActivity context;
    /**
     * -1 when nothing is selected, otherwise the position of the selected coupon in listCoupons.
     */
    private int currentSelect=-1;

    public CouponAdapter() {
    }

    public CouponAdapter(CouponActivity context) {
        this.context = context;
    }


    public void notifyDataSetChanged(List<Coupon> list) {
        this.listCoupons = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCoupons==null?0:listCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponHolder couponHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupon_item,parent, false);
            couponHolder = new CouponHolder(convertView);
            convertView.setTag(couponHolder);
        }else {
            couponHolder = (CouponHolder) convertView.getTag();
        }
        Coupon coupon = listCoupons.get(position);
        // The L suffix makes the product a long, so a seconds value such as 1700000000 becomes
        // 1700000000000 ms without int overflow.
        couponHolder.mIvBg.setImageResource(Calendar.getInstance().getTimeInMillis() > coupon.expire_time * 1000L?R.drawable.vip_coupon_ed:R.drawable.vip_copon_ing);
        couponHolder.mIvSelect.setVisibility(Calendar.getInstance().getTimeInMillis() > coupon.expire_time * 1000L?View.GONE:View.VISIBLE);
        couponHolder.mTvSelect.setVisibility(Calendar.getInstance().getTimeInMillis() > coupon.expire_time * 1000L?View.VISIBLE:View.GONE);
        couponHolder.mTvPrice.setText(Html.fromHtml("<small>¥</small>" + coupon.amount));
        couponHolder.mTvCouponName.setText(coupon.intro);
        couponHolder.mTvLimit.setText("有效期至：" + BaseUtil.getTimeStr(coupon.expire_time));
        // Only unexpired coupons get the select or normal mark; expired ones already had it hidden
        // above.
        if(Calendar.getInstance().getTimeInMillis() <= coupon.expire_time * 1000L) {
            couponHolder.mIvSelect.setImageResource(coupon.bSelect?R.drawable.vip_coupon_select:R.drawable.vip_coupon_normal);
        }
        // A disabled view does not fire onClick, so the listener below acts only for unexpired
        // coupons.
        couponHolder.mIvBg.setEnabled(Calendar.getInstance().getTimeInMillis() <= coupon.expire_time * 1000L);
        couponHolder.mIvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the coupon that is already selected deselects it, resets currentSelect
                // and tells the activity that nothing is chosen.
                if(listCoupons.get(position).bSelect) {
                    listCoupons.get(position).bSelect = !listCoupons.get(position).bSelect;
                    currentSelect = -1;
                    notifyDataSetChanged();
                    context.setRightButton(false);
                    return;
                }
                // Otherwise this coupon is selected and the previous one cleared. For example,
                // tapping position 2 while 0 is selected leaves only 2 flagged, with currentSelect
                // set to 2.
                listCoupons.get(position).bSelect = !listCoupons.get(position).bSelect;
                if(currentSelect != -1) {
                    listCoupons.get(currentSelect).bSelect = false;
                }
                currentSelect = position;
                notifyDataSetChanged();
                // The activity receives the selected position along with the enabled state.
                context.setRightButton(true, currentSelect);
            }
        });
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only as a holder base; this BaseAdapter stores it in the
     * row's tag itself.
     */
    class CouponHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_bg)
        ImageView mIvBg;
        @Bind(R.id.iv_select)
        ImageView mIvSelect;
        @Bind(R.id.tv_couponname)
        TextView mTvCouponName;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_limit)
        TextView mTvLimit;
        @Bind(R.id.tv_select)
        TextView mTvSelect;

        public CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
