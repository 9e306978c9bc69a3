/*
 * Loads a list of exam subjects by POSTing to url_recommendlist and shows it in a pull-to-refresh
 * list. initData runs from onActivityCreated: it builds SelectSubjectAdapter with the host
 * listener, makes pull-down reload, shows loading and sends the first request. HttpBetter calls
 * back onSuccess or onError on this fragment. Both stop the refresh indicator, then show the list,
 * the empty text or a retry state that sends the request again when tapped. Requests carry the tag
 * "ExamPsubjectFragment", so onDetach can cancel any still pending.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.SelectSubjectAdapter;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class ExamPsubjectFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecyView;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private SelectSubjectAdapter adapter;
    private List<PSubject> pSubjectList;

    public static ExamPsubjectFragment newInstance(String param1, String param2) {
        ExamPsubjectFragment fragment = new ExamPsubjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ExamPsubjectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragment_wanlistview, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host must implement the listener because initData hands mListener to the
            // adapter.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Pending requests sent with this tag are cancelled once the fragment leaves its activity
        // and its listener is cleared.
        HttpBetter.cancelAll("ExamPsubjectFragment");
    }

    private void initData() {
        adapter = new SelectSubjectAdapter((BaseFragmentActivity) getActivity(), mListener);
        // 10 dp is turned into pixels here because setDividerHeight takes pixels.
        mRecyView.getRefreshableView().setDividerHeight(BaseUtil.dip2px(10));
        mRecyView.getRefreshableView().setAdapter(adapter);
        mRecyView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                applyNetWork();
            }

            // Pull-up is left empty, so only pull-down reloads the list.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        showLoading(true);
        applyNetWork();
    }

    @Override
    public String onSuccess(String response) {
        // The string returned by BaseFragment.onSuccess is what gets parsed, not the raw response.
        String result = super.onSuccess(response);
        mRecyView.onRefreshComplete();
        // Parse errors are handled like a network error, showing the retry state.
        try {
            // On a parse failure pSubjectList keeps its earlier value, and the adapter is not
            // updated.
            pSubjectList = BaseApplication.gson.fromJson(result, new TypeToken<List<PSubject>>() {
            }.getType());
            adapter.notifyDataSetChanged(pSubjectList);
        } catch (Exception e) {
            e.printStackTrace();
            onError(new VolleyError(e));
            return null;
        }
        // showNullContent receives the parsed list with mode 5 and the text shown when there are
        // no subjects.
        showNullContent(5, pSubjectList, "考试科目为空", null);
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        mRecyView.onRefreshComplete();
        super.onError(error);
        // The retry listener sends the same request again when its item is tapped. pSubjectList is
        // whatever the last successful load left, or null before any.
        showNullContent(4, pSubjectList, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                applyNetWork();
            }
        });
    }

    private void applyNetWork() {
        String url = getString(R.string.url_recommendlist);
        // The map is empty, so the POST carries no form fields. This fragment is passed as the
        // callback for onSuccess and onError.
        HashMap<String, String> map = new HashMap<>();
        HttpBetter.applyNetWork(Request.Method.POST, url, map, ExamPsubjectFragment.this,"ExamPsubjectFragment");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentName(String imagePath, int type, boolean isShare);
    }
}
