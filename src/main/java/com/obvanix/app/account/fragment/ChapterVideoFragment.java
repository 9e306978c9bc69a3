/*
 * Shows a video chapter list in a ListView through a ChapterAdapter and keeps each chapter id's
 * expanded rows across stops. The adapter is created only when BaseFragment first reports the
 * fragment visible to the user. loadData(result, chapterid) must come after that: it parses the
 * JSON into Chapter objects, reopens the rows saved in BaseApplication and refreshes the adapter.
 * loadData(String) caches a parsed list without the adapter. saveStatus runs on every stop and
 * stores the expanded row indices under the same id.
 */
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

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChapterVideoFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Saving in saveStatus happens only when this is the empty string; null or any other value
     * turns it off.
     */
    private String mParam1;
    private String mParam2;
    @Bind(R.id.listview)
    ListView mRecycler;
    private OnFragmentInteractionListener mListener;
    private ChapterAdapter adapter;
    private List<Chapter> list;
    private String result;
    private Handler handler;
    /**
     * Zero until loadData(result, chapterid) sets it, and saveStatus skips saving while it is
     * zero.
     */
    private int chapterid;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChapterVideoFragment.
     */
    public static ChapterVideoFragment newInstance(String param1, String param2) {
        ChapterVideoFragment fragment = new ChapterVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterVideoFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_course_list, container,
                false);
        // The returned view comes from BaseFragment after setContentView; binding mainView fills
        // mRecycler first.
        setContentView(mainView);
        ButterKnife.bind(this, mainView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Setup waits for the first user-visible callback instead of onActivityCreated, so adapter
        // stays null until then.
        initData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener makes attach throw, so mListener is set from here until
        // onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // The posted runnable runs later on the UI thread, after the current callback has
        // returned.
        mRecycler.post(new Runnable() {

            @Override
            public void run() {
                // tell the host activity which fragment is shown
                mListener.onFragmentInteraction(Uri
                        .parse("ChapterVideoFragment"));
            }
        });
        // The host activity must be a MainActivity, or the cast throws ClassCastException.
        adapter = new ChapterAdapter((MainActivity) getActivity());
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public View getRecyclerView() {
        return mRecycler;
    }

    public void loadData(String result, int chapterid) {
        this.chapterid = chapterid;
        this.result = result;
        // adapter must exist, so this throws NullPointerException if it is called before
        // onFirstUserVisible.
        adapter.loadResult(result);

        Gson gson = new Gson();
        list = gson.fromJson(result, new TypeToken<List<Chapter>>() {
        }.getType());
        ObvaNixModel.modelChapterList(list);
        showContent(true);
        // true with the chapter id selects this fragment's saved string, which is separate from
        // the ppt fragment's false.
        String status = BaseApplication.getChapterList(true, chapterid);
        if (status != null && !"".equals(status)) {
            notifyExpand(status);
        }
        adapter.notifyDataSetChanged(list);
    }

    /**
     * Replays the saved indices in ascending order, so each insertion shifts only later rows.
     * Example: rows A,B with A holding a1,a2, both open, were saved as "0,3". openList(0) gives
     * A,a1,a2,B, so B is again at 3. Any non-numeric piece throws NumberFormatException.
     */
    private void notifyExpand(String status) {
        String[] splits = status.split(",");
        for (int i = 0; i < splits.length; i++) {
            openList(Integer.parseInt(splits[i]));
        }
    }

    /**
     * Inserts the row's children directly after it; children must be non-null and position within
     * the list. A second call on the same row inserts them again.
     */
    public void openList(int position) {
        list.get(position).bExpand = true;
        list.addAll(position + 1, list.get(position).children);
    }

    @Override
    public void onStop() {
        super.onStop();
        saveStatus();
    }

    /**
     * Only parses and models the list; adapter, chapterid and the saved state are left alone.
     */
    public void loadData(String result) {
        this.result = result;

        Gson gson = new Gson();
        List<Chapter> listCache = gson.fromJson(result,
                new TypeToken<List<Chapter>>() {
                }.getType());
        ObvaNixModel.modelChapterList(listCache);
        list = listCache;
    }

    public void saveStatus() {
        if ("".equals(mParam1) && chapterid != 0 && list != null) {
            StringBuilder sb = new StringBuilder();
            // Rows are scanned in flat-list order. For example, rows 0 and 3 open build "0,3,",
            // which is trimmed to "0,3". With no row open nothing is stored and the earlier string
            // stays.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).bExpand) {
                    sb.append(i).append(",");
                }
            }
            String string = sb.toString();
            if (string.length() > 0)
                string = string.substring(0, string.length() - 1);
            if (string.length() > 0) {
                BaseApplication.setChapterList(true, chapterid, string);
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
        void onFragmentInteraction(Uri uri);
    }

}
