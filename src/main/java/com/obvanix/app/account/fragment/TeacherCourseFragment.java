/*
 * Shows a fixed empty state with the text 暂无课程 inside BaseFragment's content area and makes no
 * request. The layout is passed to BaseFragment through setContentView before super.onCreateView
 * produces the view the fragment returns. The empty state is set once the activity is created. The
 * host must implement the nested listener, or attaching throws.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;

import java.util.ArrayList;

/**
 * "课程表" tab of TeachersHomeActivity. The screen passes no teacher and the server has no list for
 * this tab, so it shows its empty state.
 */
public class TeacherCourseFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public static TeacherCourseFragment newInstance(String param1, String param2) {
        TeacherCourseFragment fragment = new TeacherCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TeacherCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is built with the bare constructor rather than
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the layout is handed to BaseFragment first, and the view returned is
        // the one BaseFragment's onCreateView gives back.
        setContentView(inflater.inflate(R.layout.fragment_teacher_course, container, false));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the same mode value 5 that TeacherFragment uses after a load, with an empty list
        // and no retry listener, so nothing can be retried.
        showNullContent(5, new ArrayList(), "暂无课程", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host lacks the interface, instead of failing later at a
        // call.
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
        // Drops the host reference so it is not kept after detach.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
