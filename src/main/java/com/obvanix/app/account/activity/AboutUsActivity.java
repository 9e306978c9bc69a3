/*
 * Runs the About screen, which shows the app name and version and sends taps on five views to a
 * phone call, a WeChat official-account jump, an upgrade check, feedback or an app-store rating.
 * The views are bound in onCreate and given this activity as their click listener, so onClick
 * picks the action from the view id. The upgrade check posts to a version URL, parses the reply
 * into UpdateVersion and compares integer version codes. When a newer version exists, it builds a
 * DialogUpGrade whose right button starts UpdateService with the download details. For a forced
 * upgrade, any dismissal of that dialog finishes this activity.
 */
package com.obvanix.app.account.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.service.UpdateService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * @desc: 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.about_tv_good)
    TextView mTvGood;
    @Bind(R.id.about_tv_version)
    TextView mTvVersion;
    @Bind(R.id.about_tv_feedback)
    TextView mTvFeedBack;
    @Bind(R.id.about_tv_checkversion)
    TextView mTvCheckVersion;
    @Bind(R.id.about_rl_tel)
    RelativeLayout mTvTel;
    @Bind(R.id.about_rl_wx)
    RelativeLayout mRlWx; //关注微信

    /**
     * Kept as a field so the button callbacks inside the dialog's own listener can dismiss it; it
     * is replaced on each check that finds a newer version.
     */
    private DialogUpGrade upGradeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于" + getString(R.string.app_name));
        // This must run after setContentView so the ids exist, and before initData, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        mTvTel.setOnClickListener(this);
        mRlWx.setOnClickListener(this);
        mTvCheckVersion.setOnClickListener(this);
        mTvFeedBack.setOnClickListener(this);
        mTvGood.setOnClickListener(this);

        // Shows the app name, then " V" and the version name; for a version name 3.2 the text is
        // the app name followed by V3.2.
        mTvVersion.setText(getResources().getString(R.string.app_name) + " V" + BaseUtil.getVersionName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_rl_tel:
                callPhone();
                break;
            case R.id.about_rl_wx:
                // Opens an official-account profile in WeChat through its SDK; the request carries
                // the account name, profile type 0 and an extra message.
                JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                req.toUserName = "gh_000000000000";
                req.profileType = 0;
                req.extMsg = "extMsg";
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
                api.sendReq(req);
                break;
            case R.id.about_tv_checkversion:
                // While BaseApplication.bUpgradeService is true, only a toast is shown and no
                // version request is sent.
                if (BaseApplication.bUpgradeService == true) {
                    ToastBetter.show(this, "正在更新", Toast.LENGTH_SHORT);
                } else checkUpgrade();
                break;
            case R.id.about_tv_feedback:
                // A null user_id in the stored login info sends the user to LoginActivity with a
                // toast; any other value opens FeedBackActivity.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show(this, "请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                } else startActivity(FeedBackActivity.class);
                break;
            case R.id.about_tv_good:
                pariseApp();
                break;
            default:
                break;
        }
    }

    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        // The call starts only when CALL_PHONE is already granted; otherwise the tap does nothing,
        // and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(intent);
    }

    private void pariseApp() {
        // Builds a market: URI from this package's name so a store app can open its listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void checkUpgrade() {
        HashMap<String, String> param = new HashMap<>();
        // The request carries only device_type, sent as the string 2.
        param.put("device_type", "2");
        HttpBetter.applyNetWork(getString(R.string.url_versionupgrade), param, new HttpListener() {
            @Override
            public String onSuccess(String s) {
                String result = AboutUsActivity.this.onSuccessResult(s);
                LogUtil.lgStr("result", result);
                // A null result ends the handler with no dialog and no toast.
                if (result != null) {
                    final UpdateVersion updateVersion = BaseApplication.gson.fromJson(result, UpdateVersion.class);
                    // Both codes are parsed as integers. Current 12 and latest 15 gives 12 < 15,
                    // so the dialog path runs; an equal or higher current code shows the
                    // already-latest toast instead.
                    if (Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.latest_version_number)) {//判断当前版本小于最新版本
                        //判断当前版本是否小于最低强制升级版本，如果小于，则强制升级
                        final boolean bForce;
                        // The empty-string test comes first, so && stops before parseInt ever sees
                        // an empty force number. With current 12 and force 14 the upgrade is
                        // forced; with force 10 it is optional.
                        if (!TextUtils.equals("", updateVersion.force_update_version_number) && Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.force_update_version_number)) {
                            bForce = true;
                        } else bForce = false;
                        upGradeDialog = new DialogUpGrade(AboutUsActivity.this, updateVersion, bForce, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                                upGradeDialog.dismiss();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                upGradeDialog.dismiss();
                                Intent intent = new Intent(AboutUsActivity.this, UpdateService.class);
                                intent.putExtra("titleId", R.string.app_name);
                                // The service receives the title resource id, the latest version
                                // number and the download URL as extras.
                                intent.putExtra("version_code", updateVersion.latest_version_number);
                                intent.putExtra("url", updateVersion.download_url);
                                AboutUsActivity.this.startService(intent);
                            }
                        });
                        // Both buttons dismiss the dialog. For a forced upgrade this listener then
                        // finishes the activity, whichever way the dialog closed.
                        upGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (bForce) {
                                    AboutUsActivity.this.finish();
                                }
                            }
                        });
                    } else ToastBetter.show(AboutUsActivity.this.getApplication(), "已经是最新版啦", Toast.LENGTH_SHORT);
                }
                return null;
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
