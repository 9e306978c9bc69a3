/*
 * Lists the comments for one source, given by an id and a type, below a header that shows the
 * average score and the number of commenters. getListBySubject posts a request for one page of 20
 * comments. For page 0 it first cancels requests tagged "ChapterCommentFragment" and also fetches
 * the header statistics. List responses come back to this fragment's own onSuccess and onError,
 * which replace or append to the list depending on currentPage and switch the pull modes; on
 * failure they step currentPage back and show an empty view with a retry. The host activity must
 * implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.CommentAdapter;
import com.obvanix.app.account.bean.ChapterCommentBean;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.PullToRefreshColorListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChapterCommentFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";   //来源id
    private static final String ARG_PARAM2 = "param2";   //来源类型
    private String mSourceId;
    private String mSourceType;
    private CommentTongji tongji;

    private OnFragmentInteractionListener mListener;
    /**
     * Filled by ButterKnife.bind in onCreateView; refreshList and refresh skip loading while it is
     * still null.
     */
    @Bind(R.id.recylerview)
    PullToRefreshColorListView mRecycler;
    private CommentAdapter adapter;
    private List<ChapterCommentBean> list;
    /**
     * Zero-based page index; the request offset is currentPage * 20.
     */
    private int currentPage = 0;
    private View headView;
    private RatingBar mHeadRatingBar;
    private RatingBar mRatingBar;
    private Button mBtnPost;
    private EditText mEditContent;
    private DialogUp mDialog;
    private TextView mHeadNum;
    private BetterDialog betterDialog;
    private View view;

    public ChapterCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so they survive recreation; onCreate reads them back into mSourceId
     * and mSourceType.
     */
    public static ChapterCommentFragment newInstance(String param1, String param2) {
        ChapterCommentFragment fragment = new ChapterCommentFragment();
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
            mSourceId = getArguments().getString(ARG_PARAM1);
            mSourceType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The inflated layout is handed to BaseFragment through setContentView, and the view
        // returned is whatever BaseFragment's onCreateView builds.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because initData needs getActivity for the dialog, the header
        // inflation and the adapter.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * description：刷新列表
     */
    public void refreshList(String sourceid, String sourceType) {
        mSourceId = sourceid;
        mSourceType = sourceType;
        currentPage = 0;
        // If the view is not bound yet, only the new source is stored, and initData loads it
        // later.
        if (mRecycler != null) {
            getListBySubject(currentPage);
        }
    }

    @TargetApi(Build.VERSION_CODES.M) private void initData() {
        betterDialog=new BetterDialog(getActivity());

        // The night theme flag picks the matching header layout.
        if (BaseApplication.bNightTheme){
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.chapter_comment_headview_night, null);
        }else {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.chapter_comment_headview, null);
        }
        mHeadRatingBar= (RatingBar)headView.findViewById(R.id.head_ratingbar);
        mHeadNum = (TextView)headView.findViewById(R.id.head_num);
        mRecycler.getRefreshableView().addHeaderView(headView);
        adapter = new CommentAdapter((BaseFragmentActivity) getActivity());

        AttrBaseUtil.setWanColorListView(mRecycler, adapter, new RefreshListener() {
            // Pulling down goes back to page 0, which also reloads the header statistics.
            @Override public void down() {
                currentPage = 0;
                getListBySubject(currentPage);
            }

            // Pulling up asks for the next page, and onSuccess appends it to the list.
            @Override public void up() {
                currentPage++;
                getListBySubject(currentPage);
            }
        });

        list = new ArrayList<ChapterCommentBean>();
        getListBySubject(currentPage);
    }

    /**
     * 查询评论统计和评论列表
     */
    public void getListBySubject(int page) {
        // getString needs the fragment to be attached, so calls made while it is detached return
        // early.
        if(!isAdded()) return;
        if(page==0){
            // The list request uses the same tag, so an earlier page load still in flight is
            // cancelled along with any statistics request.
            HttpBetter.cancelAll("ChapterCommentFragment");
            //评论统计
            Map<String, String> q = new HashMap<String, String>();
            q.put("source_type", mSourceType);
            q.put("source_id", mSourceId);
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_comment_tongji),
                    q, new HttpListener() {
                        @Override
                        public String onSuccess(String result) {
                            result = ChapterCommentFragment.super.onSuccess(result);
                            if(result!=null){
                                tongji= BaseApplication.gson.fromJson(result,CommentTongji.class);
                                mHeadRatingBar.setMax(100);
                                // The cast truncates; for example, score_avg 4.57 gives progress
                                // 45 out of a maximum of 100.
                                mHeadRatingBar.setProgress((int)(tongji.score_avg*10));
                                mHeadNum.setText("("+tongji.comment_num+"人)");
                            }
                            return null;
                        }

                        // If the statistics request fails, the header keeps whatever it showed
                        // before.
                        @Override
                        public void onError(VolleyError volleyError) {

                        }

                    }, "ChapterCommentFragment");
        }
        //评论列表
        Map<String, String> q = new HashMap<String, String>();
        q.put("source_type", mSourceType);
        q.put("source_id", mSourceId);
        // Example: page 2 gives offset 40 with limit 20.
        q.put("offset", page * 20 + "");
        q.put("limit", "20");
        // Passing this as the listener sends the response to the onSuccess and onError methods
        // below.
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_comment_list), q, this, "ChapterCommentFragment");
    }



    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
        // Volley does not deliver responses for cancelled requests, so no tagged callback reaches
        // the fragment after it detaches.
        HttpBetter.cancelAll("ChapterCommentFragment");
    }

    @Override public String onSuccess(String result) {

        // The pull indicator is stopped before parsing, so it also stops when parsing fails.
        mRecycler.onRefreshComplete();
        result = super.onSuccess(result);
        try {
            showContent(true);

            JSONObject jobj = new JSONObject(result);
            Gson gson = new Gson();// 创建 Gson对象
            // The TypeToken keeps the element type so that Gson can build ChapterCommentBean
            // objects.
            Type listType = new TypeToken<List<ChapterCommentBean>>() {}.getType();// 创建类型
            // 调用Gson对象的 fromJson 方法 并传入 json字符串 和类型
            List<ChapterCommentBean> listCache = gson.fromJson(jobj.getString("list"), listType);
            // Page 0, which comes from a pull down, a refresh or a retry, replaces the list; later
            // pages are appended.
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
            // Fewer than 20 items marks the last page, so only pull down stays enabled. A full
            // page of 20 keeps pull up enabled; if the next page then comes back empty, the mode
            // drops to pull down only.
            if (listCache.size() < 20) {
                mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } catch (Exception e) {
            // Parse errors are printed and the empty or error view with a retry is shown.
            e.printStackTrace();
            // Rolls back the page that failed; for example, a failed page 3 sets currentPage to 2,
            // so the next pull up asks for page 3 again.
            if (currentPage > 0) {
                currentPage--;
            }
            showNullContent(4, list, "暂无评论", new ItemListener() {

                @Override
                public void onSelectItems(int currentItemIndex) {
                    // Retry starts over from page 0 and shows the loading view while the request
                    // runs.
                    currentPage = 0;
                    getListBySubject(currentPage);
                    showLoading(true);
                }
            });
            return null;
        }


        showContent(true);
        return null;
    }

    @Override
    public void onError(VolleyError volleyError) {
        mRecycler.onRefreshComplete();
        // Same rollback as for a parse failure, so the next pull up asks for the failed page
        // again.
        if (currentPage > 0) {
            currentPage--;
        }
        super.onError(volleyError);
        showNullContent(4, list, "暂无评论", new ItemListener() {

            @Override
            public void onSelectItems(int currentItemIndex) {
                currentPage = 0;
                getListBySubject(currentPage);
                showLoading(true);
            }
        });
    }

    public void refresh() {
        // Reloads only while on the first page, and only after initData has made the adapter and
        // the list view is bound; otherwise it does nothing.
        if (currentPage == 0) {
            if (adapter != null) {
                if (mRecycler != null) {
                    getListBySubject(currentPage);
                }
            }
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
