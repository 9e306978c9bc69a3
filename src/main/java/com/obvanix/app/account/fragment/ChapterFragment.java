/*
 * Shows a chapter list that arrives as JSON through loadData, which may be called before the
 * fragment's views exist. The adapter is built only in initData, which runs from
 * onFirstUserVisible. loadData caches the string in result and fills the list at once only if the
 * fragment is added and visible; otherwise initData fills it later from that cache. After filling,
 * the list scrolls to the chapter whose id is scrollChapterId. The host must implement
 * OnFragmentInteractionListener and gets "ChapterVideoFragment" when the list is first shown.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChapterFragment extends BaseFragment {
    @Bind(R.id.listview)
    ListView mRecycler;
    private OnFragmentInteractionListener mListener;
    private ChapterAdapter adapter;
    private String result;
    private List<Chapter> list;
    private String listType,scrollChapterId;

    /**
     * listType is passed on to ChapterAdapter; scrollChapterId names the row to scroll to and may
     * be null or empty to skip scrolling.
     */
    public static ChapterFragment newInstance( String listType,String scrollChapterId) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString("Param1", listType);
        args.putString("Param2", scrollChapterId);
        fragment.setArguments(args);
        return fragment;
    }
    public ChapterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        listType = getArguments().getString("Param1");
        scrollChapterId = getArguments().getString("Param2");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_ten_list, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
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

    @TargetApi(23)
    private void initData() {
        // The callback is posted to the list's message queue, so the host is notified after
        // initData returns rather than inside it.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFragmentInteraction(Uri.parse("ChapterVideoFragment"));
            }
        });

        adapter = new ChapterAdapter((BaseFragmentActivity) getActivity(),listType);
        mRecycler.setAdapter(adapter);
        // result is non-null only if loadData ran before the fragment first became visible.
        if (result != null) {
            fillData(result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void loadData(String result) {
        this.result = result;
        // When the fragment is not yet added and visible, only the string is stored, and initData
        // fills the list later.
        if (isAdded() && isVisible()) {
            fillData(result);
        }
    }

    private void fillData(String result) {
        list = BaseApplication.gson.fromJson(result, new TypeToken<List<Chapter>>() {
        }.getType());
        ObvaNixModel.modelChapterList(list);
        list = ObvaNixModel.openAllList(list);
        showContent(true);
        // adapter stays null until initData runs, so a fill before then only updates list.
        if (adapter != null) {
            adapter.loadResult(result);
            adapter.notifyDataSetChanged(list);
        }
        // The target row is found by indexOf with a Chapter built from the id, so matching depends
        // on Chapter.equals. When no row matches, indexOf returns -1 and that value is passed as
        // the position.
        if(scrollChapterId != null && !TextUtils.isEmpty(scrollChapterId) && mRecycler != null){
            // scrollChapterId must be an integer string or parseInt throws NumberFormatException.
            mRecycler.smoothScrollToPosition(list.indexOf(new Chapter(Integer.parseInt(scrollChapterId))));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
