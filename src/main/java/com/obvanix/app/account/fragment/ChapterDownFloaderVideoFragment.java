/*
 * Lists downloaded video folders from DataSet and keeps the list current through three download
 * broadcasts. The host activity must implement OnFragmentInteractionListener. onAttach stores the
 * host, and the fragment sends it Uri messages. onFirstUserVisible builds the adapter and then
 * reads the folder list. After that, DownloadedReceiver replaces the shared list field or simply
 * redraws. getCount and getView read the field directly, so replacing it and calling
 * notifyDataSetChanged refreshes the rows.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterDownManageActivity;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.colorUi.widget.ColorListView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link ChapterDownFloaderVideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChapterDownFloaderVideoFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private Handler handler;
    /**
     * ButterKnife.bind in onCreateView sets this field, and that must happen before initData uses
     * it.
     */
    @Bind(R.id.listview)
    ColorListView mRecycler;//列表
    private LayoutInflater inflater;

    private DownloadedReceiver receiver;
    /**
     * Each reload replaces this list as a whole; nothing here edits it in place. It is null until
     * the first load, and the adapter treats null as zero rows.
     */
    private List<FloderVodDownEntity> list;
    /**
     * This stays null until initData runs, which is why the receiver checks it before notifying.
     */
    private LiveAdapter adapter;


    public ChapterDownFloaderVideoFragment() {
        // Required empty public constructor
    }


    public static ChapterDownFloaderVideoFragment newInstance(String param1, String param2) {
        return new ChapterDownFloaderVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        setContentView(mainView);
        this.inflater = inflater;
        // Binding here, before the view is returned, means mRecycler is already set when
        // onFirstUserVisible calls initData.
        ButterKnife.bind(this, mainView);//绑定主view
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Forwards a Uri message to the host, and does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check stops the receiver from being registered a second time if this callback
        // runs again for the same instance.
        if (receiver == null) {
            receiver = new DownloadedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("obvanix.designer.chapter.service.downloaded");
            intentFilter.addAction("obvanix.designer.chapter.service.downloading");
            intentFilter.addAction("obvanix.designer.chapter.service.downloadrefresh");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // initData must run first because it creates adapter; the notifyDataSetChanged call below
        // would throw a NullPointerException while adapter is still null.
        initData();
        showContent(true);
        // 获取课程数据
        list = DataSet.getFloderList();
        adapter.notifyDataSetChanged();
        showNullContent(5, list, "暂无下载数据", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at once with a
        // RuntimeException that names it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // Posting delays the host callback to a later pass of the UI message queue, after this
        // setup returns. The host then receives the Uri ChapterVideoFragment.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                ChapterDownFloaderVideoFragment.this.mListener.onFragmentInteraction(Uri.parse("ChapterVideoFragment"));
            }
        });

        adapter = new LiveAdapter();
        // ListView divider height is measured in pixels, so rows are separated by a one-pixel
        // line.
        mRecycler.setDividerHeight(1);
        mRecycler.setAttrDivider(R.attr.color4);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onActivityCreated. It runs before super.onDestroy,
        // while getActivity still returns the host.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    class ViewHolder {
        @Bind(R.id.fram_control)
        LinearLayout mLinear;

        @Bind(R.id.live_name)
        ColorTextView mTvName;//名称

        @Bind(R.id.live_size)
        TextView mTvSize;


        @Bind(R.id.live_progress)
        ProgressBar mProgress;

        @Bind(R.id.live_state)
        TextView mTvStateName;

        @Bind(R.id.iv_floder)
        ImageView mIvFloder;


        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    //适配器
    public class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the FloderVodDownEntity; getView reads the row data
            // from list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            final ViewHolder viewHolder;
            // A new row is inflated only when the list offers no recycled view; otherwise the
            // holder saved in that view's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_floder_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final FloderVodDownEntity liveVodBean = list.get(position);
            viewHolder.mTvName.setText(liveVodBean.getVodSubject);
            // The size column shows getnLength formatted by BaseUtil.parseSize. The state text is
            // the file count followed by the word for files, so number 3 shows as 3个文件.
            viewHolder.mTvSize.setText(BaseUtil.parseSize(liveVodBean.getnLength));
            viewHolder.mTvStateName.setText(liveVodBean.number + "个文件");

            // 正在下载
            if ("-1".equals(liveVodBean.siteId)) {
                viewHolder.mTvName.setAttrColor(R.attr.color13);
                viewHolder.mProgress.setVisibility(View.GONE);
                viewHolder.mIvFloder.setImageResource(R.drawable.vod_downing);
            }
            // 下载完成
            else {
                viewHolder.mTvName.setAttrColor(R.attr.color7);

                viewHolder.mProgress.setVisibility(View.GONE);
                viewHolder.mIvFloder.setImageResource(R.drawable.vod_down_over);
            }

            // The listener is set again on every bind because a recycled row must open the entity
            // now at its position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The manage screen receives the folder's siteId as id and its subject as
                    // title.
                    Intent intent = new Intent(getActivity(), ChapterDownManageActivity.class);
                    intent.putExtra("id",liveVodBean.siteId);
                    intent.putExtra("title",liveVodBean.getVodSubject);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }


    private class DownloadedReceiver extends BroadcastReceiver {

        /**
         * The downloading and downloaded broadcasts both reload from DataSet before redrawing.
         * They differ only in whether the empty-state check runs before or after the adapter is
         * notified.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 正在下载
            if (TextUtils.equals("obvanix.designer.chapter.service.downloading", intent.getAction())) {
                list = DataSet.getFloderList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showNullContent(5, list, "暂无下载数据", null);
            }
            // 下载完成
            else if (TextUtils.equals("obvanix.designer.chapter.service.downloaded", intent.getAction())) {
                list = DataSet.getFloderList();
                showNullContent(5, list, "暂无下载数据", null);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // 更新列表
            else if (TextUtils.equals("obvanix.designer.chapter.service.downloadrefresh", intent.getAction())) {
                // A refresh broadcast redraws without reloading, so the rows show the entities the
                // current list already holds. The host is then told to refresh through the
                // null-checked onButtonPressed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onButtonPressed(Uri.parse("refresh"));
            }
        }
    }


    /**
     * The host activity implements this; it receives the Uri messages ChapterVideoFragment and
     * refresh from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
