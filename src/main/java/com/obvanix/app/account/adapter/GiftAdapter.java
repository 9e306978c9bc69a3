/*
 * Shows one page of the gift grid from a list of Gift. Each cell's views are looked up once and
 * kept in a ViewHolder stored as the view's tag, so recycled cells skip findViewById. Each bind
 * fills the name, the price with the diamond suffix, an image loaded from
 * BaseApplication.giftImagePrefix plus the gift's image path, and the repeat mark. A click passes
 * the whole holder, not just the gift, so the listener can reach both the gift and the cell's
 * views.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.HttpBetter;

import java.util.List;

/**
 * 礼物面板一页里的礼物格子。点一个格子交给 LivingListener.updateGiftBtn 选中/取消；可连发的礼物
 * 右上角显示连发标记。
 */
public class GiftAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Gift> gifts;
    private final LivingListener listener;

    public GiftAdapter(Context context, List<Gift> gifts, LivingListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows empty instead of failing in
        // getCount.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_gift_item, parent, false);
            holder = new ViewHolder();
            holder.ivGift = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ivRepeatSign = (ImageView) convertView.findViewById(R.id.iv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gift gift = getItem(position);
        // The holder's gift is set on every bind, because a recycled holder would otherwise still
        // carry the gift it showed before.
        holder.gift = gift;
        holder.tvName.setText(gift.name);
        // The int price is joined with the diamond suffix, for example 10 becomes "10钻石".
        holder.tvPrice.setText(gift.price + "钻石");
        HttpBetter.applyShowImage(BaseApplication.giftImagePrefix + gift.image, R.drawable.default_icon, holder.ivGift);
        if (gift.isRepeat()) {
            holder.ivRepeatSign.setVisibility(View.VISIBLE);
            holder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so cells with and
            // without the mark stay the same size.
            holder.ivRepeatSign.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on every bind and captures this bind's final holder, so the click
        // always reports the gift now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateGiftBtn(holder);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public Gift gift;
        public ImageView ivRepeatSign;
        public ImageView ivGift;
        public TextView tvName;
        public TextView tvPrice;
    }
}
