/*
 * Shows and edits the logged-in user's profile: nickname, exam time, exam area, a masked account
 * number and the avatar, all read from BaseApplication.getLoginInfo(). Each profile row opens
 * another screen with its own request code, and onActivityResult rereads the login info for that
 * row when the result is RESULT_OK. A new avatar goes through a choice dialog, then the camera or
 * the gallery, an optional crop step and uploadPhoto, with the tempFile and tempFileCache fields
 * carrying the image file from step to step. After an upload succeeds, onSuccess fetches the
 * profile again, stores it and redraws the avatar. Both upload requests are tagged
 * "PersonalInfoActivity" so that they can be cancelled together.
 */
package com.obvanix.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.log_reg.ExamAreaActivity;
import com.obvanix.app.account.activity.log_reg.ExamTimeActivity;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ToastBetter;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class PersonalInfoActivity extends BaseActivity implements
        OnClickListener {
    @Bind(R.id.rl_head)
    RelativeLayout mRlHead;
    @Bind(R.id.rl_area)
    RelativeLayout mRlArea;
    @Bind(R.id.rl_time)
    RelativeLayout mRlTime;
    @Bind(R.id.rl_nickname)
    RelativeLayout mRlNickname;
    @Bind(R.id.tv_modifypwd)
    TextView mModifyPwd;

    @Bind(R.id.tv_nickname)
    TextView mTvNickName;//昵称
    @Bind(R.id.tv_examtime)
    TextView mTvExamTime;//考试时间
    @Bind(R.id.tv_areaname)
    TextView mTvAreaName;//考试区域
    @Bind(R.id.iv_head)
    CircleImageView mIvHead;//头像
    @Bind(R.id.tv_account)
    TextView mTvAccount;//账号

    /**
     * Request codes for the gallery, camera and crop steps; they differ from 273, 546 and 819, so
     * every onActivityResult branch matches only one kind of result.
     */
    private int SELECT_PHOTO = 1092;
    /**
     * Stays null until an option in the photo dialog is chosen; it is later overwritten with
     * tempFileCache once a crop returns OK.
     */
    private File tempFile = null;
    protected int TAKE_PHOTO = 1365;
    private int TAKE_SELECT = 1638;
    /**
     * Created only in uploadPhoto, while the response callbacks below dismiss it, so those
     * callbacks rely on an upload having started first.
     */
    private BetterDialog betterDialog;
    /**
     * Output file of startPhotoZoom; it is copied to tempFile only when the crop returns OK, so a
     * cancelled crop leaves tempFile at the earlier image.
     */
    private File tempFileCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // ButterKnife.bind has to come after setContentView, because it looks the views up in the
        // inflated layout, and before initData, which uses the bound fields.
        ButterKnife.bind(this);
        setTitle("个人信息");
        initData();
    }

    private void initData() {
        mRlHead.setOnClickListener(this);
        mRlArea.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
        // A zero exam_time shows as an empty label; any other value is formatted by
        // BaseUtil.getTimeStr. The same rule is repeated in onActivityResult.
        mTvExamTime.setText(BaseApplication.getLoginInfo().exam_time == 0 ? "" : BaseUtil.getTimeStr(BaseApplication.getLoginInfo().exam_time));
        // A zero exam_city shows as empty; otherwise the label is "province-city" joined with a
        // hyphen.
        mTvAreaName.setText(BaseApplication.getLoginInfo().exam_city == 0 ? "" : BaseApplication.getLoginInfo().exam_province_name + "-" + BaseApplication.getLoginInfo().exam_city_name);
        // The account label prefers the mobile number, and a number that passes isPhoneNO is
        // masked to keep its first three and last four characters; for example, 13812345678 gives
        // "138" + "****" + "5678".
        String nickName = BaseApplication.getLoginInfo().mobile;
        if (BaseUtil.isPhoneNO(nickName)) {
            nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
        } else if (TextUtils.isEmpty(nickName)) {
            nickName = BaseApplication.getLoginInfo().username;
            if (BaseUtil.isPhoneNO(nickName)) {
                nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
            }
        }
        mTvAccount.setText(nickName);
        // Passes the avatar url, the default_icon drawable and the target view to HttpBetter,
        // which fills mIvHead.
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);
    }

    @Override
    public void onClick(View v) {
        // The codes passed here are the ones onActivityResult checks. ModifyPwdActivity is started
        // without one, so nothing is refreshed when it closes.
        switch (v.getId()) {
            case R.id.rl_head:
                openDialogPhoto();
                break;
            case R.id.rl_nickname:
                startActivity(ChangeInfoActivity.class, 273);
                break;
            case R.id.tv_modifypwd:
                startActivity(ModifyPwdActivity.class);
                break;
            case R.id.rl_area:
                startActivity(ExamAreaActivity.class, 819);
                break;
            case R.id.rl_time:
                startActivity(ExamTimeActivity.class, 546);
                break;
        }
    }

    private void openDialogPhoto() {
        final DialogUp mDialog = new DialogUp(this);
        // Inflating with a throwaway LinearLayout parent and attachToRoot false gives the root
        // view layout params without attaching it to anything.
        View view = getLayoutInflater().inflate(R.layout.dialog_photo, new LinearLayout(this), false);
        view.findViewById(R.id.tv_paizhao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The camera is started only when external storage is mounted; otherwise a long
                // toast is shown and no activity starts.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File mFldCamera = new File(Environment.getExternalStorageDirectory()
                            + "/" + "ObvaNix");
                    if (!mFldCamera.exists()) {
                        // mkdir creates only the last folder level.
                        mFldCamera.mkdir();
                    }
                    // The file name is the current time to the second plus ".jpg".
                    tempFile = new File(mFldCamera, DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动系统相机
                    // EXTRA_OUTPUT has the camera write the full image into tempFile, which is why
                    // the TAKE_PHOTO branch reads the file and ignores the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, TAKE_PHOTO);
                } else {
                    ToastBetter.show(PersonalInfoActivity.this, "SD卡不可用", Toast.LENGTH_LONG);
                }

            }
        });
        view.findViewById(R.id.tv_xuanze).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                File mFldCamera = new File(Environment.getExternalStorageDirectory()
                        + "/" + "Exam8");
                if (!mFldCamera.exists()) {
                    mFldCamera.mkdir();
                }
                tempFile = new File(mFldCamera, DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
                //启动系统图库选择
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                //最终显示表现为一个方块
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("output", Uri.fromFile(tempFile));
                intent.putExtra("outputFormat", "JPEG");
                startActivityForResult(intent, SELECT_PHOTO);
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires RESULT_OK, so cancelled results and unknown codes change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 273 && resultCode == RESULT_OK) {
            mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
        } else if (requestCode == 546 && resultCode == RESULT_OK) {
            mTvExamTime.setText(BaseApplication.getLoginInfo().exam_time == 0 ? "" : BaseUtil.getTimeStr(BaseApplication.getLoginInfo().exam_time));
        } else if (requestCode == 819 && resultCode == RESULT_OK) {
            mTvAreaName.setText(BaseApplication.getLoginInfo().exam_city == 0 ? "" : BaseApplication.getLoginInfo().exam_province_name + "-" + BaseApplication.getLoginInfo().exam_city_name);
        } else if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            // If the picker did not write tempFile but returned a Uri, that image is sent to the
            // crop step. Otherwise the file in tempFile is uploaded directly.
            if (!tempFile.exists() && data.getData() != null) {
                startPhotoZoom(data.getData());
            } else {
                //上传已裁剪的图片文件
                uploadPhoto(tempFile);
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // The camera image in tempFile is always cropped before it is uploaded.
            startPhotoZoom(Uri.fromFile(tempFile));
        } else if (requestCode == TAKE_SELECT && resultCode == RESULT_OK) {
            // The crop result becomes the current tempFile before upload, so a later gallery
            // result checks the cropped file.
            tempFile = tempFileCache;
            uploadPhoto(tempFile);
        }
    }

    /**
     * The parameter shadows the tempFile field. Dismissing the progress dialog cancels every
     * request tagged "PersonalInfoActivity", so closing it aborts the upload.
     */
    private void uploadPhoto(File tempFile) {
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HttpBetter.cancelAll("PersonalInfoActivity");
            }
        });
        betterDialog.setTextTip("正在上传");
        betterDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The params map is empty and the image travels as the file argument. Passing this as the
        // listener routes the reply to onSuccess or onError in this class.
        HttpBetter.applyNetImageWork(Request.Method.POST, getString(R.string.url_post_avatal), params, this, tempFile, "PersonalInfoActivity");
    }

    /**
     * Requests a 100 by 100 square crop of the given image into a new tempFileCache file, under
     * request code TAKE_SELECT, with the JPEG format and return-data extras also set.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
//        设置裁剪
        intent.putExtra("crop", "true");
//        aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
//        outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        File mFldCamera = new File(Environment.getExternalStorageDirectory()
                + "/" + "Exam8");
        // Uses the same folder as the gallery path and creates it when it is missing.
        if (!mFldCamera.exists()) {
            mFldCamera.mkdir();
        }
        tempFileCache = new File(mFldCamera, DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileCache));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, TAKE_SELECT);
    }

    @Override
    public String onSuccess(String response) {
        // A null result from BaseActivity's onSuccess counts as a failed upload and only closes
        // the progress dialog.
        String result = super.onSuccess(response);
        if (result != null) {
            // After the upload, the profile is fetched again so that avatar_url points at the new
            // image. The progress dialog stays up until this second request answers.
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getmyinfo), new HashMap<String, String>(), new HttpListener() {
                @Override
                public String onSuccess(String response) {
                    betterDialog.dismiss();
                    // Qualified super reaches BaseActivity's response handling from inside the
                    // anonymous listener.
                    String result = PersonalInfoActivity.super.onSuccess(response);
                    if (result != null) {
                        ToastBetter.show(PersonalInfoActivity.this, "上传成功", Toast.LENGTH_SHORT);
                        // The fetched profile replaces the stored login info before the avatar is
                        // redrawn from its new avatar_url.
                        BaseApplication.setLoginInfo(result);
                        HttpBetter.applyShowImage(PersonalInfoActivity.this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);
                    } else
                        ToastBetter.show(PersonalInfoActivity.this, "上传失败", Toast.LENGTH_SHORT);
                    return null;
                }

                @Override
                public void onError(VolleyError error) {
                    // A failed profile fetch reports the upload as failed, even though the image
                    // request itself succeeded.
                    ToastBetter.show(PersonalInfoActivity.this, "上传失败", Toast.LENGTH_SHORT);
                    betterDialog.dismiss();
                }
            }, "PersonalInfoActivity");
        } else betterDialog.dismiss();
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload or profile request still tagged for this screen, so Volley drops
        // their callbacks once the activity is gone.
        HttpBetter.cancelAll("PersonalInfoActivity");
    }

    @Override
    public void onError(VolleyError error) {
        // An error on the upload request keeps the base handling and then closes the progress
        // dialog.
        super.onError(error);
        betterDialog.dismiss();
    }
}
