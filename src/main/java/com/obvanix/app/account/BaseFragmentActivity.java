/*
 * Base activity that places every subclass layout inside a shared frame with a title bar, a back
 * button and a right-hand action area. onCreate applies the selected day or night theme, registers
 * the activity in BaseApplication.listActivitys, inflates the frame and wires the back button, so
 * subclasses must call super.onCreate before their own setContentView. After that, the overridden
 * setContentView and findViewById work only on the subclass layout. It also reports resume and
 * pause to MobclickAgent, unwraps JSON server responses as an HttpListener, and can switch themes
 * at runtime behind a fading snapshot.
 */
package com.obvanix.app.account;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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

@SuppressLint("ResourceAsColor")
public class BaseFragmentActivity extends FragmentActivity implements HttpListener {
    LinearLayout mBaseContent;
    RelativeLayout mBaseHead;
    TextView mTvTitle;
    public ImageView mIvTitle;
    public LinearLayout mLinearTitle;
    public ColorImageView mIvBack;
    TextView mTvRight;
    private ColorImageView mIvRight;
    LinearLayout mLinearRight;
    /**
     * Set in initData; setContentView uses it, so it is null until onCreate has run.
     */
    LayoutInflater inflater;
    /**
     * The subclass layout; findViewById searches only this view.
     */
    View mBaseContentView;
    /**
     * Read only in onCreate, so changing it later with setTag has no effect on the status bar.
     */
    boolean bChangeColor = true;

    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bChangeColor) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ObvaNixModel.setTranslucentStatus(this, 1);
        }
        // The theme is set before the frame layout is inflated below, so the inflated views pick
        // up its attributes.
        applyThemeStyle();
        // Registered here and removed in onDestroy; BaseApplication.finishActivitys is called on a
        // kicked-out response.
        BaseApplication.listActivitys.add(this);
        // Goes through super because this class overrides setContentView to inflate into the
        // frame.
        super.setContentView(R.layout.activity_base);
        // initView needs the frame to be inflated, and initData needs mIvBack from initView, so
        // this order matters.
        initView();
        initData();
    }

    public void hideTitleView() {
        mBaseHead.setVisibility(View.GONE);
    }

    public void showTitleView() {
        mBaseHead.setVisibility(View.VISIBLE);
    }

    /**
     * Uses super.findViewById because the override searches only the subclass layout, which does
     * not contain the title bar.
     */
    private void initView() {
        mBaseContent = (LinearLayout) super.findViewById(R.id.base_content);
        mBaseHead = (RelativeLayout) super.findViewById(R.id.base_head);
        mTvTitle = (TextView) super.findViewById(R.id.base_title);
        mIvBack = (ColorImageView) super.findViewById(R.id.tv_head_left);
        mTvRight = (TextView) super.findViewById(R.id.tv_head_right);
        mIvRight = (ColorImageView) super.findViewById(R.id.iv_head_right);

        mLinearRight = (LinearLayout) super.findViewById(R.id.ll_head_right);
        mIvTitle = (ImageView) super.findViewById(R.id.iv_title);
        mLinearTitle = (LinearLayout) super.findViewById(R.id.ll_title);
    }

    public ImageView getIvBack() {
        return this.mIvBack;
    }

    /**
     * Maps currentTheme to a style: night values 0 to 3 give theme_6 to theme_9, and day values 0
     * to 4 give theme_1 to theme_5. E.g. night with currentTheme 2 gives theme_8; an unmatched
     * value leaves the current theme.
     */
    private void applyThemeStyle(){
        //夜间模式
        if(BaseApplication.bNightTheme){
            if(BaseApplication.currentTheme==0){
                this.setTheme(R.style.theme_6);
            }else  if(BaseApplication.currentTheme==1){
                this.setTheme(R.style.theme_7);
            }else  if(BaseApplication.currentTheme==2){
                this.setTheme(R.style.theme_8);
            }else  if(BaseApplication.currentTheme==3){
                this.setTheme(R.style.theme_9);
            }
        }else {//白天模式
            if(BaseApplication.currentTheme==0){
                this.setTheme(R.style.theme_1);
            }else  if(BaseApplication.currentTheme==1){
                this.setTheme(R.style.theme_2);
            }else  if(BaseApplication.currentTheme==2){
                this.setTheme(R.style.theme_3);
            }else  if(BaseApplication.currentTheme==3){
                this.setTheme(R.style.theme_4);
            }else  if(BaseApplication.currentTheme==4){
                this.setTheme(R.style.theme_5);
            }
        }
    }

    public void showHideBack(boolean bShow) {
        mIvBack.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The icon is set even when the button is hidden. A non-null listener replaces the default
     * back-press handler from initData, and null keeps it.
     */
    public void showBackClick(boolean bShow, int sIconCode, final ItemListener itemListener) {
        mIvBack.setVisibility(bShow ? View.VISIBLE : View.GONE);
        mIvBack.setAttrImageResource(sIconCode);

        if (itemListener != null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    /**
     * Title text shows only when non-empty, and the icon only when sIconCode is non-zero, so
     * (true, null, icon, l) shows just the icon. The listener goes on the whole container; null
     * leaves any earlier listener in place.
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

        if (itemListener != null) {
            mLinearRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    public void showHideRight(boolean bShow) {
        mLinearRight.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The default back button action is onBackPressed.
     */
    private void initData() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Inflating with a null parent drops the root's layout attributes, so MATCH_PARENT in both
     * directions is set here. If the frame is not yet inflated, the view is kept but not added.
     */
    @Override
    public void setContentView(int layoutResID) {
        mBaseContentView = inflater.inflate(layoutResID, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBaseContentView.setLayoutParams(lp);
        if (mBaseContent != null)
            mBaseContent.addView(mBaseContentView);
    }

    /**
     * Returns null until setContentView has run; the header views cannot be reached through it.
     */
    public View findViewById(int id) {
        return mBaseContentView == null ? null : mBaseContentView.findViewById(id);
    }

    /**
     * Null-checked, so a call made before initView does nothing.
     */
    public void setTitle(String sTitle) {
        if (mTvTitle != null)
            mTvTitle.setText(sTitle);
    }

    @Override
    protected void onDestroy() {
        // Removing it here keeps the shared list from holding a destroyed activity.
        BaseApplication.listActivitys.remove(this);
        super.onDestroy();
    }


    public void startActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }


    public void startActivity(Class mClass, int intent) {
        Intent in = new Intent(this, mClass);
        startActivityForResult(in, intent);
    }


    public void startActivity(Class mClass, Bundle bd) {
        Intent intent = new Intent(this, mClass);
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
        // Session tracking for MobclickAgent, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String onSuccess(String str) {
        return onSuccessResult(str);
    }

    /**
     * Same contract as the fragment version: the data string on code 0, null otherwise. Here the
     * toast shows only the message, and FORCE_UPDATE adds an upgrade toast. E.g.
     * {"code":0,"data":"[]"} returns [], while a parse failure returns null.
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
                ToastBetter.show(this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                if (iRet == ConfigNormal.KICKED_OUT) {
                    BaseApplication.finishActivitys();
                    BaseApplication.setLoginStatus(false);
                    BaseApplication.setLoginInfo(null);
                    startActivity(LoginActivity.class);
                } else if(iRet == ConfigNormal.FORCE_UPDATE) {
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
        // A null networkResponse means no HTTP reply came back, as on a timeout; among replies
        // only a 404 gets its own toast.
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
     * and faded out over 400 ms while the new theme is applied underneath. Below
     * ICE_CREAM_SANDWICH the theme changes at once, without the fade.
     */
    public void changeTheme() {
        applyThemeStyle();
        // 首先保存原始背景图
        final View rootView = getWindow().getDecorView();
        if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The decor view's drawing cache gives a bitmap of the current screen, taken before
            // any view is recoloured.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            final Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // The overlay, and with it the recolouring in onAnimationStart, happens only when the
            // snapshot exists and the decor view is a ViewGroup.
            if (null != bitmap && rootView instanceof ViewGroup) {
                // The snapshot becomes the background of a full-size view laid on top of the
                // window.
                final View tmpView = new View(getApplicationContext());
                tmpView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                ((ViewGroup) rootView).addView(tmpView, layoutParam);
                // 开启动画
                tmpView.animate().alpha(0f).setDuration(400).setListener(new AnimatorListener() {
                    // Recolouring starts under the snapshot, so the change shows only as the
                    // overlay fades.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 更改主题
                        ColorUiUtil.changeTheme(rootView, BaseFragmentActivity.this.getTheme());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 清除之前添加的view并释放Bitmap
                        ((ViewGroup) rootView).removeView(tmpView);
                        // Recycled only after the overlay is removed, since its drawable draws
                        // this bitmap until then.
                        bitmap.recycle();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }


                }).start();

            }
        } else {
            // 更改主题
            ColorUiUtil.changeTheme(rootView, getTheme());
        }
    }

    public void setTag(boolean b) {
        this.bChangeColor = b;
    }
    /**
     * Drawable alpha takes 0 to 255, so the float is truncated, e.g. 127.8f becomes 127.
     */
    public void setAlpha(float a) {
        mBaseHead.getBackground().setAlpha((int)a);
    }

    /**
     * Rotates the back icon around its centre over 400 ms; with fillAfter false it returns to its
     * original angle when done.
     */
    public void showRoating(float startAngle,float endAngle){
        RotateAnimation animation=new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setFillAfter(false);
        mIvBack.startAnimation(animation);
    }
}
