/*
 * Base for the app's screens. onCreate makes the status bar translucent, applies the day or night
 * theme chosen in BaseApplication, lists the screen in BaseApplication.listActivitys, and builds
 * the shared header and the three panes. A subclass's setContentView layout goes into the content
 * pane. Subclasses then switch panes with showLoading, showContent and showNullContent, and read
 * their own layout through the narrowed findViewById. Network replies arrive through onSuccess and
 * onError, which unwrap the code/data/message envelope and show toasts. changeTheme re-themes a
 * visible screen behind a fading snapshot.
 */
package com.obvanix.app.account;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.colorUi.util.ColorUiUtil;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.modle.ConfigNormal;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseFragmentActivity for screens without fragments: the subclass layout goes below the shared
 * header, inside the loading/empty/content panes of fragment_base. The content pane shows until
 * showLoading or showNullContent is called. It keeps itself in BaseApplication.listActivitys from
 * onCreate to onDestroy.
 */
@SuppressLint("ResourceAsColor")
public class BaseActivity extends Activity implements HttpListener {
    /**
     * Header and pane fields are filled by initView during onCreate and are null before it, so
     * methods that touch them need onCreate to have run.
     */
    LinearLayout mBaseContent;
    RelativeLayout mBaseHead;
    TextView mTvTitle;
    public ColorImageView mIvBack;
    TextView mTvRight;
    private ColorImageView mIvRight;
    LinearLayout mLinearRight;
    /**
     * Obtained in initView and reused by setContentView to inflate the subclass layout.
     */
    LayoutInflater inflater;
    /**
     * The subclass's root view; it stays null until setContentView runs, and while it is null the
     * findViewById override returns null for every id.
     */
    View mBaseContentView;

    /**
     * The three panes inside fragment_base; each show method below hides the other two when it
     * shows its own pane.
     */
    private LinearLayout mLoading;
    private TextView mLoadingTitle;
    private LinearLayout mEmpty;
    private TextView mEmptyText;
    private ImageView mIvNull;
    private LinearLayout mContent;

    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status only exists from KitKat on, so older versions keep the normal
            // status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ObvaNixModel.setTranslucentStatus(this, 1);
        }
        // The theme must be set before any layout is inflated.
        applyThemeStyle();
        BaseApplication.listActivitys.add(this);
        // super.setContentView installs the frame of header plus base_content; the override below
        // is kept for subclass layouts, which go into the content pane instead.
        super.setContentView(R.layout.activity_base);
        // initView must run before initData, because initData sets the listener on mIvBack, which
        // initView looks up.
        initView();
        initData();
    }

    /**
     * The header is set to GONE, so it takes no space and the panes move up.
     */
    public void hideTitleView() {
        mBaseHead.setVisibility(View.GONE);
    }

    /**
     * The header is looked up with super.findViewById, since the override below searches only the
     * subclass layout. The panes are put into base_content here.
     */
    private void initView() {
        mBaseContent = (LinearLayout) super.findViewById(R.id.base_content);
        mBaseHead = (RelativeLayout) super.findViewById(R.id.base_head);
        mTvTitle = (TextView) super.findViewById(R.id.base_title);
        mIvBack = (ColorImageView) super.findViewById(R.id.tv_head_left);
        mTvRight = (TextView) super.findViewById(R.id.tv_head_right);
        mIvRight = (ColorImageView) super.findViewById(R.id.iv_head_right);
        mLinearRight = (LinearLayout) super.findViewById(R.id.ll_head_right);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View panes = inflater.inflate(R.layout.fragment_base, mBaseContent, false);
        mBaseContent.addView(panes);
        mLoading = (LinearLayout) panes.findViewById(R.id.title_layout);
        mLoadingTitle = (TextView) panes.findViewById(R.id.tv_title);
        mEmpty = (LinearLayout) panes.findViewById(R.id.ll_nullinfo);
        mEmptyText = (TextView) panes.findViewById(R.id.tv_nulltext);
        mIvNull = (ImageView) panes.findViewById(R.id.im_data_empty_dip);
        mContent = (LinearLayout) panes.findViewById(R.id.ll_content);
    }

    /**
     * currentTheme picks one of five day styles (0 to 4) or four night styles (0 to 3); any other
     * value, including 4 at night, calls no setTheme and the current theme stays. Example: night
     * mode with currentTheme 2 gives theme_8.
     */
    private void applyThemeStyle() {
        //夜间模式
        if (BaseApplication.bNightTheme) {
            if (BaseApplication.currentTheme == 0) {
                this.setTheme(R.style.theme_6);
            } else if (BaseApplication.currentTheme == 1) {
                this.setTheme(R.style.theme_7);
            } else if (BaseApplication.currentTheme == 2) {
                this.setTheme(R.style.theme_8);
            } else if (BaseApplication.currentTheme == 3) {
                this.setTheme(R.style.theme_9);
            }
        } else {//白天模式
            if (BaseApplication.currentTheme == 0) {
                this.setTheme(R.style.theme_1);
            } else if (BaseApplication.currentTheme == 1) {
                this.setTheme(R.style.theme_2);
            } else if (BaseApplication.currentTheme == 2) {
                this.setTheme(R.style.theme_3);
            } else if (BaseApplication.currentTheme == 3) {
                this.setTheme(R.style.theme_4);
            } else if (BaseApplication.currentTheme == 4) {
                this.setTheme(R.style.theme_5);
            }
        }
    }

    /**
     * bShow controls only the right container; the text and the icon each show only when given
     * (non-empty sTitle, non-zero sIconCode), so both, one or neither may appear inside it.
     */
    public void showHideRight(boolean bShow, String sTitle, int sIconCode,
            final ItemListener itemListener) {

        mLinearRight.setVisibility(bShow ? View.VISIBLE : View.GONE);

        if (sTitle != null && !TextUtils.isEmpty(sTitle)) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(sTitle);
        } else {
            mTvRight.setVisibility(View.GONE);
        }

        if (sIconCode != 0) {
            mIvRight.setVisibility(View.VISIBLE);
            mIvRight.setAttrImageResource(sIconCode);
        } else {
            mIvRight.setVisibility(View.GONE);
        }

        // A null listener leaves any click listener from an earlier call in place; a tap always
        // reports index 0.
        if (itemListener != null) {
            mLinearRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    /**
     * Changes only the right-hand text (编辑/取消); the listener set by showHideRight stays.
     */
    public void showRightText(String sTitle) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(sTitle);
    }

    /**
     * The header back arrow behaves like the system back key, so a subclass that overrides
     * onBackPressed changes both.
     */
    private void initData() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must be called after super.onCreate. Inflating with no parent drops the root's XML layout
     * params, so MATCH_PARENT is set instead. findViewById then searches only this view.
     */
    @Override
    public void setContentView(int layoutResID) {
        mBaseContentView = inflater.inflate(layoutResID, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBaseContentView.setLayoutParams(lp);
        if (mContent != null)
            mContent.addView(mBaseContentView);
    }

    /**
     * Before setContentView this returns null for any id, so subclasses must set their layout
     * before looking views up; header views are reached through the fields instead.
     */
    public View findViewById(int id) {
        return mBaseContentView == null ? null : mBaseContentView.findViewById(id);
    }

    /**
     * The null check makes a call before onCreate a no-op rather than a crash.
     */
    public void setTitle(String sTitle) {
        if (mTvTitle != null)
            mTvTitle.setText(sTitle);
    }

    /**
     * 显示加载中; hiding touches only the loading pane.
     */
    public void showLoading(boolean bShow) {
        if (bShow) {
            mEmpty.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            // The label is reset to the default text on every show.
            mLoadingTitle.setText("加载数据");
        }
        mLoading.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing hides the loading and empty panes; hiding leaves them as they are.
     */
    public void showContent(boolean bShow) {
        if (bShow) {
            mEmpty.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
        }
        mContent.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示空白页. Type 1 is a network failure, 2 an empty result, 3 a data error; text replaces
     * the default words. With a listener the pane retries on a tap, without one it ignores taps.
     */
    public void showNullContent(int iType, String text, final ItemListener onClick) {
        mLoading.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        // Any type other than 1 or 3 falls to default, so 2, 0 or 5 all show 数据为空 with the empty
        // icon; a non-null text, even an empty one, replaces the default words.
        switch (iType) {
            case 1:
                mEmptyText.setText(text == null ? "网络不可用，点击刷新" : text);
                mIvNull.setImageResource(R.drawable.new_netcrashicon);
                break;
            case 3:
                mEmptyText.setText(text == null ? "数据异常，点击重试" : text);
                mIvNull.setImageResource(R.drawable.new_netcrashicon);
                break;
            default:
                mEmptyText.setText(text == null ? "数据为空" : text);
                mIvNull.setImageResource(R.drawable.new_nullicon);
                break;
        }
        // The pane is reused, so without clearing it here a listener from an earlier call with a
        // callback would still fire; setOnClickListener below makes the pane clickable again.
        if (onClick == null) {
            mEmpty.setOnClickListener(null);
            mEmpty.setClickable(false);
        } else {
            mEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onSelectItems(0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        BaseApplication.listActivitys.remove(this);
        super.onDestroy();
    }

    public void startActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    /**
     * The int is the request code given to startActivityForResult, so the reply comes back to
     * onActivityResult with that code, as LoginPreActivity does with 273 and 546.
     */
    public void startActivity(Class mClass, int intent) {
        Intent in = new Intent(this, mClass);
        startActivityForResult(in, intent);
    }

    public void startActivity(Class mClass, Bundle bd) {
        Intent intent = new Intent(this, mClass);
        // The bundle's entries are copied into the intent's extras for the started screen.
        intent.putExtras(bd);
        startActivity(intent);
    }

    public void startActivity(Class mClass, Bundle bd, int intent) {
        Intent in = new Intent(this, mClass);
        in.putExtras(bd);
        startActivityForResult(in, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to Umeng analytics; the two calls are paired, so
        // overrides must still call super.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String onSuccess(String str) {
        // Delegates to onSuccessResult, so HttpListener callers receive the payload text, or null
        // when the reply carried an error or could not be parsed.
        return onSuccessResult(str);
    }

    /**
     * Returns "data" for code 0, else null, and also null on malformed JSON. Other codes toast the
     * message. Code 15 clears the login state and opens the login screen; 104 adds an upgrade
     * prompt.
     */
    public String onSuccessResult(String str) {
        LogUtil.lgStr(str);
        String sResult = null;
        try {
            // Example: {"code":0,"data":{"id":5}} returns the text {"id":5}, because getString
            // turns a nested object into its JSON text; a reply without "code" throws and yields
            // null.
            JSONObject jsonObject = new JSONObject(str);
            int iRet = jsonObject.getInt("code");
            if (iRet == 0) {
                sResult = jsonObject.getString("data");
            } else {
                // A non-zero code without a "message" key throws here, so neither the kicked-out
                // branch nor the upgrade branch runs.
                ToastBetter.show(this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                if (iRet == ConfigNormal.KICKED_OUT) {
                    BaseApplication.finishActivitys();
                    BaseApplication.setLoginStatus(false);
                    BaseApplication.setLoginInfo(null);
                    startActivity(LoginActivity.class);
                } else if (iRet == ConfigNormal.FORCE_UPDATE) {
                    ToastBetter.show(this, "版本过低，需要升级最新版啦", Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sResult;
    }

    @Override
    public void onError(VolleyError error) {
        // No networkResponse means no HTTP reply arrived at all, such as a timeout or no
        // connection; among real replies only 404 shows a message and other statuses stay silent.
        if (error.networkResponse == null) {// 连接超时
            ToastBetter.show(this, "网络连接异常，请检查网络连接...", Toast.LENGTH_SHORT);
        } else {
            int code = error.networkResponse.statusCode;
            switch (code) {
                case 404:
                    ToastBetter.show(this, "无法访问服务器，请稍后重试...", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * applyThemeStyle() runs first so getTheme() returns the new theme. A snapshot of the window is overlaid
     * and faded out over 400 ms while the new theme is applied underneath.
     */
    public void changeTheme() {
        applyThemeStyle();
        // 首先保存原始背景图
        final View rootView = getWindow().getDecorView();
        if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            Bitmap cache = rootView.getDrawingCache();
            // The drawing cache is released once it is disabled, so it is copied first; the cache
            // is null when nothing can be drawn yet, and then no overlay is made.
            final Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
            rootView.setDrawingCacheEnabled(false);

            if (null != bitmap && rootView instanceof ViewGroup) {
                // The overlay covers the whole decor view, hiding the re-theme that happens
                // beneath it.
                final View tmpView = new View(getApplicationContext());
                tmpView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                ((ViewGroup) rootView).addView(tmpView, layoutParam);
                // 开启动画
                tmpView.animate().alpha(0f).setDuration(400).setListener(new AnimatorListener() {
                    // The theme switch runs when the fade starts, while the snapshot still covers
                    // the screen fully, so the new colours are revealed gradually over the 400 ms.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 更改主题
                        ColorUiUtil.changeTheme(rootView, BaseActivity.this.getTheme());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    // The overlay is removed before the copy is recycled, so the view never draws
                    // a recycled bitmap.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 清除之前添加的view并释放Bitmap
                        ((ViewGroup) rootView).removeView(tmpView);
                        bitmap.recycle();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                }).start();
            } else {
                // Nothing drawn yet (no snapshot): the theme changes at once.
                ColorUiUtil.changeTheme(rootView, getTheme());
            }
        } else {
            // 更改主题
            ColorUiUtil.changeTheme(rootView, getTheme());
        }
    }
}
