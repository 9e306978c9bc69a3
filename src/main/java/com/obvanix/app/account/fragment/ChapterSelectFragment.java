package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Chapter picker. mChaptersJson carries the chapter JSON and mRevealChapterId the id of the
 * chapter to reveal; the tree is expanded down to that id and scrolled to it.
 */
public class ChapterSelectFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mChaptersJson;
    private String mRevealChapterId;
    @Bind(R.id.listview)
    ListView mRecycler;
    private OnFragmentInteractionListener mListener;
    private ChapterAdapter adapter;
    private List<Chapter> list;
    private Handler handler;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChapterSelectFragment.
     */
    public static ChapterSelectFragment newInstance(String param1, String param2) {
        ChapterSelectFragment fragment = new ChapterSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChaptersJson = getArguments().getString(ARG_PARAM1);
            mRevealChapterId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_course_list, container,
                false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent(true);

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

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        mRecycler.post(new Runnable() {

            @Override
            public void run() {
                // tell the host activity which fragment is shown
                mListener.onFragmentInteraction(Uri
                        .parse("ChapterVideoFragment"));
            }
        });


        Gson gson = new Gson();
        list = gson.fromJson(mChaptersJson, new TypeToken<List<Chapter>>() {
        }.getType());
        ObvaNixModel.modelChapterList(list);
        // mRevealChapterId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException, including on null.
        int index=openAllList(mRevealChapterId);
        LogUtil.lgStr("index",index+"");

        // The host activity must be a BaseFragmentActivity for this cast.
        adapter = new ChapterAdapter((BaseFragmentActivity)getActivity(), "2");
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
        // When the id is not found, index is 0 and the list scrolls to the top.
        mRecycler.smoothScrollToPosition(index);
    }

    // Expands the chapters leading to the given id and returns its position in the flat list
    private int openAllList(String chapterId) {
        // The list is changed only on a match, right before returning, so earlier rows stay
        // collapsed and their positions hold.
        int i=0;
        for (i = 0; i < list.size(); i++) {
                if(list.get(i).id==Integer.parseInt(chapterId)) {
                    openList(list.get(i),i);
                    return i;
                }
            for (int j = 0; list.get(i).children!=null&&j < list.get(i).children.size(); j++) {
                if(list.get(i).children.get(j).id==Integer.parseInt(chapterId)) {
                    openList(list.get(i),i);
                    // Once row i is open, child j sits at flat position i+j+1; e.g. i=2, j=1 gives
                    // 4.
                    openList(list.get(i).children.get(j),i+j+1);
                    return i+j+1;
                }
                for(int m = 0; list.get(i).children.get(j).children!=null&&m < list.get(i).children.get(j).children.size(); m++) {
                    if(list.get(i).children.get(j).children.get(m).id==Integer.parseInt(chapterId)) {
                        openList(list.get(i),i);
                        openList(list.get(i).children.get(j),i+j+1);
                        // The grandchild follows its parent at i+j+1, so it lands at i+j+1+m+1;
                        // e.g. i=0, j=0, m=2 gives 4.
                        return i+j+1+m+1;
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Opens a row only if it is collapsed, has children and has is_guide 0; calling it again on an
     * open row does nothing. Returns 0 when nothing opened.
     */
    public int openList(Chapter chapter, int position) {
        int nNum = 0;
        if (!chapter.bExpand&&chapter.children!=null&&chapter.children.size()!=0&&chapter.is_guide==0) {

            chapter.bExpand = true;
            list.addAll(position + 1, chapter.children);

            // The flat index of the last inserted child; e.g. position 3 with 4 children gives 7.
            nNum = chapter.children.size() + position;
        }

        return nNum;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public View getRecyclerView() {
        return mRecycler;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
