/*
 * Shows the anchor's contribution ranking as a full-width dialog pinned to the bottom of the
 * screen. The newInstance arguments choose the title and name the anchor whose ranking is wanted.
 * Rows come only from the host BaseLivingActivity's anchorInfo, and only when its id matches, so
 * no request is made. Each row numbers the giver by its place in that list, and an empty text
 * shows when nothing matched.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.BaseLivingActivity;
import com.obvanix.app.account.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播的贡献榜（底部弹出）：直播间进房时拿到的主播信息里的 amount_list，按名次列出送出的钻石。
 */
public class ContributionFragment extends DialogFragment {
    private static final String ARG_IS_ANCHOR = "isAnchor";
    private static final String ARG_ANCHOR_ID = "anchorId";

    public static ContributionFragment newInstance(boolean isAnchor, String anchorId) {
        ContributionFragment fragment = new ContributionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putString(ARG_ANCHOR_ID, anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    public ContributionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and the upgrade_dialog theme supplies the
        // rest of its look.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        // Without arguments the dialog falls back to the non-anchor title and a null id.
        // TextUtils.equals treats two nulls as equal, so a null id still matches an anchor whose
        // id is also null.
        boolean isAnchor = getArguments() != null && getArguments().getBoolean(ARG_IS_ANCHOR);
        String anchorId = getArguments() == null ? null : getArguments().getString(ARG_ANCHOR_ID);
        ((TextView) view.findViewById(R.id.tv_title)).setText(isAnchor ? "我的贡献榜" : "贡献榜");

        List<UserInfo> list = new ArrayList<>();
        if (getActivity() instanceof BaseLivingActivity) {
            UserInfo anchor = ((BaseLivingActivity) getActivity()).anchorInfo;
            // The ranking is copied only when the activity's current anchor is the one asked for.
            // A dialog opened for any other anchor stays empty rather than showing the wrong list.
            if (anchor != null && TextUtils.equals(anchor.id, anchorId) && anchor.amount_list != null) {
                list.addAll(anchor.amount_list);
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // simple_list_item_2 gives two text lines. text1 is passed so the superclass can bind its
        // default text, and getView then overwrites both lines.
        listView.setAdapter(new ArrayAdapter<UserInfo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The rank is the position plus one, so the first entry reads No.1. The order is
                // the one stored in amount_list.
                UserInfo user = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText("No." + (position + 1) + "  " + user.nickname);
                ((TextView) row.findViewById(android.R.id.text2)).setText("贡献 " + user.send_diamond + " 钻石");
                return row;
            }
        });
        TextView tvNull = (TextView) view.findViewById(R.id.tv_nulltext);
        tvNull.setText("暂无贡献记录");
        // The empty text is set once, when the view is built. The list is not reloaded while the
        // dialog stays open.
        tvNull.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and size are set in onStart, once the dialog and its window exist. MATCH_PARENT
        // width with WRAP_CONTENT height makes the panel span the screen at the bottom.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
