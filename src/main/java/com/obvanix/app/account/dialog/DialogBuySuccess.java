/*
 * Full-screen, untitled purchase-confirmation dialog built from the dialog_buy_success layout; it
 * shows a course name and a fixed HTML hint, and its own constructor shows it. The single button
 * reports onOutCancel to the listener and then dismisses. A tap outside closes the dialog through
 * cancel without calling the listener.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.OnDialogListener;

public class DialogBuySuccess  extends Dialog implements
				View.OnClickListener {
	private Button btn_outCancel;
	private TextView mTvCourseName;
	private TextView mTvInfo;
	private final String mStrCourseName;
	
	private OnDialogListener listener;
	public DialogBuySuccess(Context context, String coursename, OnDialogListener listener) {
		super(context, R.style.upgrade_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_buy_success);
		setCanceledOnTouchOutside(true);
		this.mStrCourseName = coursename;
		this.listener = listener;
		// findView has to run after setContentView, because it looks up views in that layout and
		// fills in the course name.
		findView();
		show();
	}

	private void findView() {
		btn_outCancel = (Button) this.findViewById(R.id.btn_outCancel);
		mTvCourseName = (TextView) this
				.findViewById(R.id.tv_coursename);
		mTvInfo = (TextView) this.findViewById(R.id.tv_info);
		mTvInfo.setText(Html.fromHtml("您可以在<font color='#2BB568'>我的购买</font>中找到购买的课程"));
		mTvCourseName.setText(mStrCourseName);
		btn_outCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_outCancel:
			// listener must not be null; it is called before dismiss.
			listener.onOutCancel();
			dismiss();
			break;
		default:
			break;
		}

	}
}
