package com.obvanix.app.account.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.util.HttpBetter;

/**
 * One subject page of GalleryActivity: its cover and name. A tap on the page goes to the listener.
 * The listener is not saved, so a page recreated by the system does not react to taps.
 */
public class ItemFragment extends Fragment {
    private static final String ARG_COVER = "cover_url";
    private static final String ARG_NAME = "name";

    private ItemListener mListener;

    public static ItemFragment create(String coverUrl, String name) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COVER, coverUrl);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public ItemFragment() {
        // Required empty public constructor
    }

    public void setOnClickListener(ItemListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_item, container, false);
        ImageView ivImage = (ImageView) mainView.findViewById(R.id.iv_image);
        TextView tvName = (TextView) mainView.findViewById(R.id.tv_name);
        tvName.setText(getArguments().getString(ARG_NAME));
        HttpBetter.applyShowImage(getActivity(), getArguments().getString(ARG_COVER), R.drawable.default_gallery, ivImage);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onSelectItems(0);
            }
        });
        return mainView;
    }
}
