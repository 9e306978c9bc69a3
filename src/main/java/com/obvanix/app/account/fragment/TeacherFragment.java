/*
 * Loads Teacher objects for the id in the first argument by POSTing it to url_getteacher, then
 * fills a TeacherAdapter-backed list and shows BaseFragment's empty or error state. applyNetWork
 * is the only loader: it cancels requests under the tag "TeacherFragment", shows loading, and
 * sends the request with this fragment as the callback. onSuccess parses the reply into list and
 * the adapter; onError shows the error state. Both give a retry handler that calls applyNetWork
 * again, and onDetach cancels requests still under the tag.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.TeacherAdapter;
import com.obvanix.app.account.bean.Teacher;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * "老师介绍" tab of VipInfoActivity: the teachers of a VIP course from url_getteacher, each with the
 * follow button of TeacherAdapter.
 */
public class TeacherFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The VIP course id.
     */
    private String mVipId;
    private String mParam2;
    /**
     * Assigned in onCreateView and given its adapter in onActivityCreated, so it must not be used
     * earlier.
     */
    private ListView mListView;
    private TeacherAdapter mAdapter;
    /**
     * Result of the last successful parse; null before any load and after a failed parse, and it
     * is reused by onError.
     */
    private List<Teacher> list;

    private OnFragmentInteractionListener mListener;

    public static TeacherFragment newInstance(String param1, String param2) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TeacherFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments this stays null and is sent as the "id" value as it is.
            mVipId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        setContentView(mainView);
        mListView = (ListView) mainView.findViewById(R.id.listview);
        // setContentView must come before this call so that BaseFragment's onCreateView works with
        // the inflated list layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The follow requests of TeacherAdapter need the host as a BaseFragmentActivity.
        mAdapter = new TeacherAdapter((BaseFragmentActivity) getActivity());
        mListView.setAdapter(mAdapter);
        // Starts loading only after mAdapter exists, since onSuccess writes into it.
        applyNetWork();
    }

    public void applyNetWork() {
        // Uses the same tag that onDetach cancels, so earlier requests from this fragment are
        // dropped before a new one is sent.
        HttpBetter.cancelAll("TeacherFragment");
        showLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mVipId);
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getteacher), map, this, "TeacherFragment");
    }

    @Override
    public String onSuccess(String response) {
        // What gets parsed is the value BaseFragment.onSuccess returns, not the raw response.
        String result = super.onSuccess(response);
        // Reset first so that a parse failure leaves null here rather than the previous result.
        list = null;
        try {
            list = BaseApplication.gson.fromJson(result, new TypeToken<List<Teacher>>() {
            }.getType());
            // Skipped when fromJson throws; the adapter then keeps the rows of the previous load
            // while list is null.
            mAdapter.notifyDataSetChanged(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both a parse and a parse failure, passing mode 5, the 暂无老师信息 text, and a
        // retry that reloads.
        showNullContent(5, list, "暂无老师信息", new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                applyNetWork();
            }
        });
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // Mode 4 with no message text, passing the list left by the last success (null if there
        // was none) and the same reloading retry.
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                applyNetWork();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Cancels requests still under this fragment's tag once it leaves its host.
        HttpBetter.cancelAll("TeacherFragment");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
