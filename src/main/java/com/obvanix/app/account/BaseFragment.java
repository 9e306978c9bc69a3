/*
 * Base fragment that wraps a subclass's content view in a shared layout with loading, empty and
 * content panels, and switches between them. Subclasses call setContentView before the view is
 * created, then call showLoading, showContent or showNullContent as data arrives. Visibility
 * events from the pager hint and from the lifecycle become the onFirstUserVisible, onUserVisible,
 * onFirstUserInvisible and onUserInvisible hooks, with initPrepare gating the first one. As an
 * HttpListener it unwraps JSON responses: it returns the data field on code 0, shows error toasts,
 * and sends the user to login when the server reports a kicked-out session.
 */
package com.obvanix.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.modle.ConfigNormal;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements HttpListener {
    private static final String TAG = BaseFragment.class.getSimpleName();

    private LinearLayout mLoading = null;
    private TextView mLoadingTitle = null;
    private LinearLayout mEmpty = null;
    private TextView mEmptyText = null;
    private LinearLayout mContent = null;
    /**
     * Subclass content held here until onCreateView adds it to mContent.
     */
    private View mContentView = null;
    private View mainView;
    private ImageView mIvNull = null;
    private boolean tag = false;
    /**
     * One-shot flags: each is cleared the first time its event happens, so later events take the
     * ordinary path.
     */
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set by the first initPrepare call; the next call fires onFirstUserVisible.
     */
    private boolean isPrepared;

    // 需要删除的时候设置true
    private boolean removeTag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls to initPrepare. The view exists by now, so whichever of this call
        // and the first visible hint arrives second triggers onFirstUserVisible.
        initPrepare();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The panel fields below stay null until this runs, and the show methods use them
        // directly.
        mainView = inflater.inflate(R.layout.fragment_base, container, false);
        mLoading = (LinearLayout) mainView.findViewById(R.id.title_layout);
        mLoadingTitle = (TextView) mainView.findViewById(R.id.tv_title);
        mEmpty = (LinearLayout) mainView.findViewById(R.id.ll_nullinfo);
        mEmptyText = (TextView) mainView.findViewById(R.id.tv_nulltext);
        mContent = (LinearLayout) mainView.findViewById(R.id.ll_content);
        mIvNull = (ImageView) mainView.findViewById(R.id.im_data_empty_dip);
        // Only a view passed to setContentView before this point is added; a later call just
        // stores it.
        if (mContentView != null)
            mContent.addView(mContentView);
        return mainView;
    }

    public void setContentView(View view){
        mContentView = view;
    }

    /**
     * Shorthand with no custom text and no click handler, so the default messages and icons apply.
     */
    public void showNullContent(int iType, List list){
        showNullContent(iType, list, null, null);
    }


    /**
     * Only iType 4 and 5 are handled; any other value, or a detached fragment, leaves the panels
     * as they are. In both types a non-empty list shows the content panel.
     */
    public void showNullContent(int iType, List list, String text, final ItemListener onClick) {
        if (isAdded()){
            // Type 4 treats a null list and an empty list alike: e.g. a list of size 0 with text
            // null shows the network-unavailable message and the network icon.
            if (iType == 4){
                if (list != null && list.size() > 0) {
                    mLoading.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    mContent.setVisibility(View.VISIBLE);
                } else if (list==null ||list.size() == 0){
                    mLoading.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    if (text==null){
                        mEmptyText.setText("网络不可用，点击刷新");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    }else {
                        // Custom text replaces the message but keeps whatever icon was last set.
                        mEmptyText.setText(text);
                    }
                    // For type 4 the click handler is wired only in the empty branch.
                    if (onClick==null){
                        mEmptyText.setClickable(false);
                    }else{
                    //点击接口
                        mEmptyText.setClickable(true);
                        mEmptyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Always passes 0, since there is no item to report.
                                onClick.onSelectItems(0);
                            }
                        });
                    }
                }
            }else if (iType == 5){
                if (list != null && list.size() > 0) {
                    mLoading.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.GONE);
                    mContent.setVisibility(View.VISIBLE);
                } else if (list==null ||list.size() == 0){
                    mLoading.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                    // Type 5 tells the two cases apart: null shows a data-format error with the
                    // network icon, and an empty list shows the no-data message and icon.
                    if (list==null){
                        mEmptyText.setText("数据格式异常");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    }else if (list.size()==0){
                        if (text==null){
                            mEmptyText.setText("数据为空");
                            mIvNull.setImageResource(R.drawable.new_nullicon);
                        }else {
                            mEmptyText.setText(text);
                        }
                    }

                }
                // Unlike type 4, this runs for type 5 whether or not the list is empty, so the
                // empty text's clickability is reset on every call.
                if (onClick==null){
                    mEmptyText.setClickable(false);
                }else{
                    //点击接口
                    mEmptyText.setClickable(true);
                    mEmptyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            onClick.onSelectItems(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hiding only hides the content panel, while showing also hides the loading and empty panels.
     * The panels are used directly, so this must follow onCreateView.
     */
    public void showContent(boolean bShow) {
        if (bShow){
            mEmpty.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
        }
        mContent.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void showLoading(boolean bShow) {
        showLoading(bShow, 0);
    }

    /**
     * iType 0 or any unknown value titles the panel as loading data, and 1 as updating data.
     * Hiding only hides the loading panel and leaves the other panels unchanged.
     */
    public void showLoading(boolean bShow, int iType) {
        if (isAdded()) {
            if (bShow) {
                mEmpty.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            }
            String sStr = "加载数据";
            switch (iType) {
                case 0:
                    sStr = "加载数据";
                    break;
                case 1://展示更新数据
                    sStr = "更新数据";
                    break;
            }
            mLoadingTitle.setText(sStr);
            mLoading.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped so that first display is left to onFirstUserVisible; later
        // resumes of a visible fragment call onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
                super.onPause();
        // Pausing a fragment whose hint says visible reports it as hidden.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
                super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // The first visible hint goes through initPrepare, so onFirstUserVisible waits until
            // onActivityCreated has also called it; later hints call onUserVisible.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first hidden hint gets its own hook; later ones call onUserInvisible.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }

    }

    /**
     * Synchronized check-and-set: the first call only marks the fragment prepared, and each later
     * call fires onFirstUserVisible. E.g. onActivityCreated sets isPrepared, then the first
     * visible hint fires the hook.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onFirstUserVisible() {
    }


    public void onUserVisible() {
    }


    public void onFirstUserInvisible() {
    }


    public void onUserInvisible() {
    }


    public void startActivity(Class mClass) {
        Intent intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }


    /**
     * The int is the request code for startActivityForResult, so results come back to this
     * fragment's onActivityResult.
     */
    public void startActivity(Class mClass, int intent) {
        Intent in = new Intent(getActivity(), mClass);
        startActivityForResult(in, intent);
    }

    public void startActivity(Class mClass, Bundle bd) {
        Intent intent = new Intent(getActivity(), mClass);
        intent.putExtras(bd);
        startActivity(intent);
    }


    public void startActivity(Class mClass, Bundle bd, int intent) {
        Intent in = new Intent(getActivity(), mClass);
        in.putExtras(bd);
        startActivityForResult(in, intent);
    }


    @Override
    public String onSuccess(String str) {
        return onSuccessResult(str);
    }

    @Override
    public void onError(VolleyError error) {
        // A null networkResponse means no HTTP reply came back at all, for example on a timeout,
        // so a generic network toast is shown.
        if (error.networkResponse == null) {// 连接超时
            ToastBetter.show(getActivity(), "网络连接异常，请检查网络连接...", Toast.LENGTH_SHORT);
        } else {
            int code = error.networkResponse.statusCode;
            // Only status 404 gets a message; other status codes show nothing.
            switch (code) {
                case 404:
                    ToastBetter.show(getActivity(), "无法访问服务器，请稍后重试...", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * Returns the data field as text when code is 0, else null. E.g. {"code":0,"data":{"a":1}}
     * returns {"a":1}, and {"code":5,"message":"m"} shows the toast 5:m and returns null.
     * Malformed JSON or a missing key is caught and also yields null.
     */
    public String onSuccessResult(String str) {
        LogUtil.lgStr(str);
        String sResult = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            int iRet = jsonObject.getInt("code");
            if (iRet == 0) {
                sResult = jsonObject.getString("data");
            } else {
                ToastBetter.show(getActivity(), iRet + ":" + jsonObject.getString("message"),
                        Toast.LENGTH_SHORT);
                // A kicked-out code calls finishActivitys, clears the login status and login info,
                // then opens LoginActivity.
                if (iRet == ConfigNormal.KICKED_OUT) {
                    BaseApplication.finishActivitys();
                    BaseApplication.setLoginStatus(false);
                    BaseApplication.setLoginInfo(null);
                    startActivity(LoginActivity.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sResult;
    }

    public void setRemoveTag(boolean removeTag){
        this.removeTag = removeTag;
    }

    public boolean getRemoveTag(){
        return removeTag;
    }

}
