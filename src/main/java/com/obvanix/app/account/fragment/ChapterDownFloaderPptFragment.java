/*
 * Shows the downloaded PPT folders as a list and keeps that list current from download broadcasts.
 * The host activity must implement OnFragmentInteractionListener. onAttach stores the host, and
 * the fragment sends it Uri messages. On first visibility the adapter is built and the folder list
 * is read from DataSetPPT. After that, DownloadedReceiver replaces the shared list field and
 * redraws. getCount and getView read that field directly, so replacing it and calling
 * notifyDataSetChanged is all a refresh needs.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterDownManagePPTActivity;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.colorUi.widget.ColorListView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DataSetPPT;
import com.obvanix.app.account.view.ToastBetter;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.util.List;

public class ChapterDownFloaderPptFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    private Handler handler;
    @Bind(R.id.listview)
    ColorListView mRecycler;//列表
    private LayoutInflater inflater;

    private DownloadedReceiver receiver;
    /**
     * Each reload replaces this list as a whole; nothing here edits it in place. It is null until
     * the first load.
     */
    private List<FloderVodDownEntity> list;
    private LiveAdapter adapter;


    public ChapterDownFloaderPptFragment() {
        // Required empty public constructor
    }


    public static ChapterDownFloaderPptFragment newInstance(String param1, String param2) {
        return new ChapterDownFloaderPptFragment();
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
            intentFilter.addAction("obvanix.designer.chapter.service.downloadingppt");
            intentFilter.addAction("obvanix.designer.chapter.service.downloadedppt");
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
        list = DataSetPPT.getFloderList();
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
                ChapterDownFloaderPptFragment.this.mListener.onFragmentInteraction(Uri.parse("ChapterVideoFragment"));
            }
        });

        adapter = new LiveAdapter();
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

    /**
     * Holds the views of one row, bound through ButterKnife. It is stored as the row's tag so that
     * recycled rows skip the lookups.
     */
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
            // The state text is the file count followed by the word for files, so number 3 shows
            // as 3个文件.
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
            // now at its position, not the one it showed before. The manage screen gets siteId as
            // id and the subject as title.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ChapterDownManagePPTActivity.class);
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
         * Both download actions reload the folder list from DataSetPPT, redraw, and send refresh
         * to the host through the null-checked onButtonPressed. The error check below runs for
         * every broadcast this receiver gets.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 正在下载
            if (TextUtils.equals("obvanix.designer.chapter.service.downloadingppt", intent.getAction())) {
                list = DataSetPPT.getFloderList();
                showNullContent(5, list, "暂无下载数据", null);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

                onButtonPressed(Uri.parse("refresh"));
            }
            // 下载完成
            else if (TextUtils.equals("obvanix.designer.chapter.service.downloadedppt", intent.getAction())) {
                list = DataSetPPT.getFloderList();
                showNullContent(5, list, "暂无下载数据", null);
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

                onButtonPressed(Uri.parse("refresh"));
            }

            // A missing errorCode extra reads as -1 and is compared like any other value; only the
            // three SDK codes below produce a message.
            int errorCode=intent.getIntExtra("errorCode",-1);
            // The toasts say, in order: network problem, please check; download failed, please
            // retry; download failed, please check account details.
            if(errorCode==ErrorCode.NETWORK_ERROR.Value()){
                ToastBetter.show(context,"网络异常，请检查",Toast.LENGTH_SHORT);
            }else if(errorCode==ErrorCode.PROCESS_FAIL.Value()){
                ToastBetter.show(context,"下载失败，请重试",Toast.LENGTH_SHORT);
            }else if(errorCode==ErrorCode.INVALID_REQUEST.Value()){
                ToastBetter.show(context,"下载失败，请检查帐户信息",Toast.LENGTH_SHORT);
            }


        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
