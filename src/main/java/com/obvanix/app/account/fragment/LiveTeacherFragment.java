/*
 * Loads one live teacher's profile and shows it, with a button to follow or unfollow that teacher.
 * onCreateView inflates the day or night layout and binds the views, then onActivityCreated
 * attaches the list adapter and calls applyNetWork, which posts the id taken from the arguments.
 * onSuccess parses the reply into mTeacherInfo, setData fills the header views and wires the
 * follow button, and showNullContent switches between the content and an empty state that can be
 * tapped to retry. onError shows a retry state too. Requests carry string tags so that a new
 * request can cancel an older one with the same tag.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.adapter.TeacherAdapter;
import com.obvanix.app.account.bean.Teacher;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LiveTeacherFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LiveTeacherFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveTeacherFragment extends BaseFragment {
    /**
     * Bundle keys for the two factory arguments; the value stored under the first key is read back
     * in applyNetWork and posted as the teacher request id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.iv_head) ImageView mIvHead;
    @Bind(R.id.tv_intro) TextView mTvIntro;
    @Bind(R.id.tvName) TextView mTvName;
    @Bind(R.id.tv_focusstatus) ColorTextView mTvFocus;
    @Bind(R.id.tv_tag) TextView mTvTag;
    @Bind(R.id.rating) RatingBar mRating;
    @Bind(R.id.tv_score) TextView mTvScore;
    @Bind(R.id.ll_comment) LinearLayout mLinearComment;

    /**
     * These are copied from the arguments in onCreate, but applyNetWork reads the id from the
     * arguments directly rather than from mParam1.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    TeacherAdapter mAdapter;
    /**
     * Holds the last teacher parsed from the server. Its followed flag is flipped locally after a
     * successful follow or unfollow, so the next tap on the button calls the opposite endpoint.
     */
    private Teacher mTeacherInfo;

    public LiveTeacherFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveTeacherFragment.
     */
    public static LiveTeacherFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so they survive the system recreating the fragment; param1 ends
        // up as the posted "id".
        LiveTeacherFragment fragment = new LiveTeacherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // The adapter needs the host as a BaseFragmentActivity, so any other host fails here with
        // a ClassCastException.
        mAdapter =  new TeacherAdapter((BaseFragmentActivity) getActivity());
        mListView.setAdapter(mAdapter);
        applyNetWork();
    }

    public void applyNetWork() {
        // The request below and onDetach use the same tag, so cancelling it here drops an earlier
        // fetch that is still pending, for example after repeated retry taps.
        HttpBetter.cancelAll("LiveTeacherFragment");
        String id = getArguments().getString(ARG_PARAM1);
        showLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_getliveteacher), map, this, "LiveTeacherFragment");
    }

    @Override
    public String onSuccess(String result) {

        result = super.onSuccess(result);
        try {
            // Gson maps the JSON reply onto Teacher. If parsing throws, the exception is only
            // printed and mTeacherInfo keeps its earlier value, which is null on the first load.
            // If setData throws, the new teacher is kept but the views may be only partly filled.
            mTeacherInfo = new Gson().fromJson(result, Teacher.class);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No teacher gives an empty list, the "no teacher" empty state, and tapping it re-requests.
        // A teacher gives a one-item list, which shows the content.
        showNullContent(5, (mTeacherInfo == null?new ArrayList(1):Collections.singletonList(mTeacherInfo)), "暂无直播教师信息", new ItemListener() {
            @Override
            public void onSelectItems(final int postion) {
                // The retry first lets the base listener handle the tap, then fetches again.
                super.onSelectItems(postion);
                applyNetWork();
            }
        });
        // Returns null whatever the outcome, because the reply has already been handled here.
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // A failed request shows a different empty state, with no list and no message, and tapping
        // it fetches again.
        showNullContent(4, null, null, new ItemListener() {
            @Override
            public void onSelectItems(final int postion) {
                applyNetWork();
            }
        });
    }

    public void setData() {
        // With no parsed teacher nothing is filled or wired, which leaves the empty state from
        // onSuccess in place.
        if (mTeacherInfo != null) {
            showContent(true);
            HttpBetter.applyShowImage(getActivity(), mTeacherInfo.avatar_url, R.drawable.default_icon, mIvHead);
            mTvIntro.setText(mTeacherInfo.intro);
            mTvName.setText(mTeacherInfo.name);
            // The score is treated as out of 100: a score of 87 shows 87 of 100 on the bar and
            // 8.7分 in the text. The int cast drops any fraction for the bar, while the text rounds
            // to one decimal.
            mRating.setMax(100);
            mRating.setProgress((int)mTeacherInfo.score);
            mTvTag.setText(mTeacherInfo.title);
            // The followed and not-followed states differ in background attribute, text color
            // attribute and label, and the same two styles are reapplied after each successful
            // toggle.
            if (mTeacherInfo.followed) {
                mTvFocus.setAttrBg(R.attr.green_nofill_big);
                mTvFocus.setAttrColor(R.attr.color1);
                mTvFocus.setText("已关注");
            } else {
                mTvFocus.setAttrBg(R.attr.orange_nofill_big);
                mTvFocus.setAttrColor(R.attr.color21);
                mTvFocus.setText("关注");
            }
            mTvScore.setText(new DecimalFormat("0.0").format(mTeacherInfo.score/10.0) + "分");
            // A new listener replaces the old one on every setData call. It reads mTeacherInfo at
            // click time, so it acts on the current teacher and followed flag.
            mTvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null user_id means no one is logged in, so the user is sent to
                    // LoginActivity and no request is made.
                    if (BaseApplication.getLoginInfo().user_id == null) {
                        ToastBetter.show(getActivity(), "请先登录", Toast.LENGTH_SHORT);
                        ((BaseFragmentActivity) getActivity()).startActivity(LoginActivity.class);
                    } else {
                        // Cancelling the focus tag first keeps two quick taps from putting two
                        // toggle requests in flight at once.
                        HttpBetter.cancelAll("LiveTeacherFragment_Focus");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("user_id", BaseApplication.getLoginInfo().user_id);
                        map.put("teacher_id", mTeacherInfo.id);
                        // The current flag picks the endpoint: a followed teacher posts to the
                        // unfollow URL, otherwise to the follow URL, and both send user_id and
                        // teacher_id.
                        if (mTeacherInfo.followed) {
                            HttpBetter.applyNetWork(Request.Method.POST, getActivity().getString(R.string.url_unfollowteacher), map, new HttpListener() {
                                @Override
                                public String onSuccess(String result) {
                                    result = LiveTeacherFragment.super.onSuccessResult(result);
                                    // A null from onSuccessResult counts as failure. The flag and
                                    // the button change only on a non-null result, so a failed
                                    // toggle, like a network error, leaves the old state.
                                    if (result == null) {
                                        ToastBetter.show(getActivity(), "取消关注失败", Toast.LENGTH_SHORT);
                                    } else {
                                        mTeacherInfo.followed = false;
                                        mTvFocus.setAttrBg(R.attr.orange_nofill_big);
                                        mTvFocus.setAttrColor(R.attr.color21);
                                        mTvFocus.setText("关注");
                                    }
                                    return null;
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastBetter.show(getActivity(), "取消关注失败", Toast.LENGTH_SHORT);
                                }
                            }, "LiveTeacherFragment_Focus");
                        } else {
                            HttpBetter.applyNetWork(Request.Method.POST, getActivity().getString(R.string.url_followteacher), map, new HttpListener() {
                                @Override
                                public String onSuccess(String result) {
                                    result = LiveTeacherFragment.super.onSuccessResult(result);
                                    if (result == null) {
                                        ToastBetter.show(getActivity(), "关注失败", Toast.LENGTH_SHORT);
                                    } else {
                                        mTeacherInfo.followed = true;
                                        mTvFocus.setAttrBg(R.attr.green_nofill_big);
                                        mTvFocus.setAttrColor(R.attr.color1);
                                        mTvFocus.setText("已关注");
                                    }
                                    return null;
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastBetter.show(getActivity(), "关注失败", Toast.LENGTH_SHORT);
                                }
                            }, "LiveTeacherFragment_Focus");
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_live_teacher, container, false);
        // The night theme inflates its own layout and replaces the day view that was just
        // inflated, so both layouts must carry the ids bound below.
        if(BaseApplication.bNightTheme)
            v= inflater.inflate(R.layout.fragment_live_teacher_night, container, false);
        // The inflated view is handed to the base class. The view returned to the system is
        // whatever the base class builds around it, not v itself.
        setContentView(v);
        // Binding here sets the fields before onActivityCreated calls initData, which uses
        // mListView.
        ButterKnife.bind(this, v);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Forwards only while attached, since mListener is null before onAttach and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws, so the fragment cannot
        // run without one.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling the profile tag keeps a pending fetch from replying after the fragment has
        // left its host.
        HttpBetter.cancelAll("LiveTeacherFragment");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * This is the single callback the host receives, through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
