/*
 * Lists the download folders of one download type and opens a folder's contents on tap. The type
 * comes from the first argument. The adapter and the first load are set up only when the page
 * first becomes visible, and each later visit reloads from DataSet. The fragment stays registered
 * on the EventBus from onCreate to onDestroy and reloads whenever a DownEvent of its own type
 * reports a status change. Folders whose siteId is "-1" get the downloading look, and all others
 * the finished one.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.colorUi.widget.ColorListView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Download folders of one type ("DOWN_CHAPTER" or "DOWN_BACK"), the counterpart of
 * ChapterDownFloaderVideoFragment for DownFloderActivity. A row opens DownManageActivity with the
 * type, the folder id and its name; the list follows the DownEvents of its type.
 */
public class DownFloaderFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The download type this fragment filters by. It is matched against each DownEvent's type and
     * passed to DataSet and to DownManageActivity.
     */
    private String type;
    /**
     * Filled by the generated binder in onCreateView. It is package-private so that binder can
     * assign it.
     */
    @Bind(R.id.listview)
    ColorListView mRecycler;//列表
    /**
     * Kept from onCreateView so the adapter can inflate rows.
     */
    private LayoutInflater inflater;
    /**
     * Replaced by a fresh DataSet query on every refresh. The adapter reads this field directly.
     */
    private List<FloderVodDownEntity> list;
    private FloderAdapter adapter;

    public DownFloaderFragment() {
        // Required empty public constructor
    }

    public static DownFloaderFragment newInstance(String param1, String param2) {
        DownFloaderFragment fragment = new DownFloaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
        // Registration spans onCreate to onDestroy, so events can arrive before the view exists.
        // refreshList's adapter check makes those early events do nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        setContentView(mainView);
        this.inflater = inflater;
        // Binding must run before onFirstUserVisible touches mRecycler.
        ButterKnife.bind(this, mainView);//绑定主view
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Setup waits for the first time the page is shown. Until then adapter is null, and every
        // refreshList call returns at once.
        adapter = new FloderAdapter();
        mRecycler.setDividerHeight(1);
        mRecycler.setAttrDivider(R.attr.color4);
        mRecycler.setAdapter(adapter);
        showContent(true);
        refreshList();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Back from DownManageActivity, where downloads may have been deleted.
        refreshList();
    }

    private void refreshList() {
        // Null until onFirstUserVisible, so there is nothing to redraw yet.
        if (adapter == null) {
            return;
        }
        list = DataSet.getFloderList(type);
        adapter.notifyDataSetChanged();
        // An empty or null folder list shows the empty text. The null listener adds no retry
        // action.
        showNullContent(5, list, "暂无下载数据", null);
    }

    /**
     * With the default EventBus thread mode this handler runs on the posting thread, so the reload
     * is moved onto the UI thread. The activity check skips events that arrive after the fragment
     * is detached.
     */
    @Subscribe
    public void onEventMainThread(DownEvent downEvent) {
        // 3: a download of this type changed status
        if (TextUtils.equals(type, downEvent.type) && downEvent.event == 3 && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends delivery of DownEvents to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Holds one row's views. It is created once per inflated row and stored as that row's tag.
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
    public class FloderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row gets a holder bound to its views, and a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.live_floder_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listener below can capture the folder of this position.
            final FloderVodDownEntity floder = list.get(position);
            viewHolder.mTvName.setText(floder.getVodSubject);
            viewHolder.mTvSize.setText(BaseUtil.parseSize(floder.getnLength));
            // The text shows the folder's file count from floder.number.
            viewHolder.mTvStateName.setText(floder.number + "个文件");
            // The progress bar is hidden on every folder row, whatever its state.
            viewHolder.mProgress.setVisibility(View.GONE);
            // 正在下载
            if ("-1".equals(floder.siteId)) {
                viewHolder.mTvName.setAttrColor(R.attr.color13);
                viewHolder.mIvFloder.setImageResource(R.drawable.vod_downing);
            }
            // 下载完成
            else {
                viewHolder.mTvName.setAttrColor(R.attr.color7);
                viewHolder.mIvFloder.setImageResource(R.drawable.vod_down_over);
            }

            // A new listener is set on each call, so a recycled row opens the folder now at this
            // position, not the one it showed first.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownManageActivity.class);
                    intent.putExtra("type", type);
                    // siteId goes out as the folder id, including the "-1" of the downloading
                    // folder.
                    intent.putExtra("id", floder.siteId);
                    intent.putExtra("title", floder.getVodSubject);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
