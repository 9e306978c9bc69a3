/*
 * Collects a problem report of at least 10 and at most 100 characters, an optional contact and an
 * optional picture, and uploads them in one POST. The picture comes from the camera or the
 * gallery; both go through startActivityForResult, and onActivityResult uses the request codes to
 * decide whether the image is shown directly or first sent to a crop step. tempFile holds the
 * picture that submit will upload, and is only replaced by the crop output in tempFileCache once
 * cropping succeeds. A progress dialog covers the upload, and dismissing it cancels requests
 * tagged FeedBackActivity.
 */
package com.obvanix.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * @Title: 问题反馈
 */
public class FeedBackActivity extends BaseActivity {
	
	@Bind(R.id.et_content) EditText mEtContent;
	@Bind(R.id.et_contact) EditText mEtContack;
	@Bind(R.id.iv_pic) ImageView mIvPic;
	@Bind(R.id.tv_number) TextView mTvNumber;
	
	/**
	 * Target of the crop step; copied into tempFile only when the crop returns RESULT_OK.
	 */
	private File tempFileCache;
	private String content,contact;
	private BetterDialog betterDialog;
	
	/**
	 * Request codes that let onActivityResult tell the gallery pick, the camera shot and the crop
	 * apart.
	 */
	private int SELECT_PHOTO = 0x111;
	private File tempFile = null;
	protected int TAKE_PHOTO = 0x222;
	private int TAKE_SELECT = 0x333;
	
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter reads length over the cap, so 37 characters shows 37/100; the input
			// filter stops typing at 100, which is where the toast fires.
			String strCount = s.length() +"/100";
			if(s.length() >= 100)
				ToastBetter.show(getApplicationContext(), "已达到最大字数", Toast.LENGTH_SHORT);
			mTvNumber.setText(strCount);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		ButterKnife.bind(this);
		setTitle("问题反馈");
		initData();
	}
	
	private void initData() {
		showHideRight(true, "提交", 0, new ItemListener() {
			@Override
			public void onSelectItems(int position) {
				submit();
			}
		});
		mIvPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialogPhoto();
			}
		});
		mEtContent.addTextChangedListener(watcher);
		mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
	}
	
	private void openDialogPhoto() {
		final DialogUp mDialog = new DialogUp(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_photo,
				new LinearLayout(this), false);
		view.findViewById(R.id.tv_paizhao).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						// The camera path only runs with external storage mounted, creating the
						// ObvaNix folder if needed and naming the file by the current time.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File file = new File(Environment.getExternalStorageDirectory() + "/ObvaNix");
							if (!file.exists()) {
								file.mkdir();
							}
							tempFile = new File(file, DateFormat.format(
									"yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							// The camera writes to tempFile, and its TAKE_PHOTO result sends that
							// file on to the crop step.
							startActivityForResult(intent, TAKE_PHOTO);
						} else {
							ToastBetter.show(FeedBackActivity.this, "SD卡不可用", Toast.LENGTH_LONG);
						}
					}
				});
		view.findViewById(R.id.tv_xuanze).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						// The gallery path skips the storage check and uses the Exam8 folder.
						File file = new File(Environment.getExternalStorageDirectory() + "/Exam8");
						if (!file.exists()) {
							file.mkdir();
						}
						tempFile = new File(file, DateFormat.format(
								"yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
						// The gallery pick carries crop extras. A gallery that honours them writes
						// the crop into tempFile; otherwise the picked picture is cropped next.
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						startActivityForResult(intent, SELECT_PHOTO);
					}
				});
		mDialog.setContentView(view);
		mDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a returned Intent the gallery result is ignored; with one, an existing tempFile
		// wins over the picked URI.
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK
				&& data != null) {
			if (tempFile.exists()) {
				mIvPic.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
			} else if (data.getData() != null) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			Uri uri = Uri.fromFile(tempFile);
			startPhotoZoom(uri);
		} else if (requestCode == TAKE_SELECT && resultCode == RESULT_OK) {
			// Adopting the crop file here makes submit upload the cropped image; if the crop is
			// cancelled, tempFile keeps the earlier file.
			tempFile = tempFileCache;
			mIvPic.setImageBitmap(BitmapFactory.decodeFile(tempFileCache.getAbsolutePath()));
		}
	}
	
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop设置为true表示可裁切
		intent.putExtra("crop", "true");
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// The crop result goes to the Exam8 folder, not the ObvaNix folder the camera used.
		File file = new File(Environment.getExternalStorageDirectory() + "/Exam8");
		if (!file.exists()) {
			file.mkdir();
		}
		tempFileCache = new File(file, DateFormat.format(
				"yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileCache));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TAKE_SELECT);
	}
	
	private void submit() {
		contact = mEtContack.getText().toString().trim();
		content = mEtContent.getText().toString().trim();
		// The length check runs on trimmed text, so padding with spaces does not reach the
		// 10-character minimum.
		if(content.length() < 10){
			ToastBetter.show(this, "问题描述不能少于10个字", Toast.LENGTH_SHORT);
		}else{
			betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
			betterDialog.setTextTip("正在提交");
			// The reply handlers dismiss this dialog too, so the listener runs after every reply
			// as well as when the user closes it.
			betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					HttpBetter.cancelAll("FeedBackActivity");
				}
			});
			betterDialog.show();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", contact);
			params.put("content", content);	
			params.put("platform_type", 2+"");
			// tempFile is null when no picture was picked and is passed on unchanged.
			HttpBetter.applyNetImageWork(Request.Method.POST, getString(R.string.url_feekbackadd),
					params, this, tempFile, "FeedBackActivity");
		}
	}
	
	@Override
	public String onSuccess(String response) {
		betterDialog.dismiss();
		String result = super.onSuccess(response);
		// Only a non-null result from the base handler counts as success and closes the screen;
		// otherwise the form stays for another try.
		if(result != null){
			ToastBetter.show(this, "反馈成功,我们会尽快处理的哦", Toast.LENGTH_SHORT);
			onBackPressed();
		}
		return null;
	}
	
	@Override
	public void onError(VolleyError error) {
		super.onError(error);
		// The dialog is dismissed after the base error handling, which also fires the cancel in
		// its dismiss listener.
		betterDialog.dismiss();
	}
	
}
