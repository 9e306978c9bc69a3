/*
 * Full-screen, untitled confirmation dialog built from the dialog_base layout and shown as soon as
 * a constructor returns. The message is rendered as HTML, and the first entry of strBtnText labels
 * the left button. The left and right buttons report onLeftButton or onRightButton to the listener
 * and then dismiss. The two constructors differ in the title and in which ways of closing report
 * onOutCancel.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.OnDialogListener;

public class DialogCenter extends Dialog implements View.OnClickListener {
	TextView tvNegative, tvPositive;
	private TextView tvMessage,tv_titile;
	private OnDialogListener listener;
	Activity content;
	private View viewLine;

	/**
	 * With a title: the title view is made visible. onOutCancel runs on cancel and again on every
	 * dismiss, so a button press calls onOutCancel after the button's own callback.
	 */
	public DialogCenter(Context context, int type, String message,
			String megTile, String[] strBtnText, boolean outCancel,
			final OnDialogListener listener) {
		super(context, R.style.upgrade_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_base);
		setCanceledOnTouchOutside(outCancel);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				listener.onOutCancel();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
			listener.onOutCancel();
			}
	 });
		this.listener = listener;
		findView();
		tvMessage.setText(Html.fromHtml(message));
		tv_titile.setText(megTile);
		tv_titile.setVisibility(View.VISIBLE);
		tvNegative.setText(strBtnText[0]);
		// Type 1 gives a one-button dialog: it hides the right button and its divider, so
		// strBtnText needs only one entry. Any other type reads strBtnText[1] and needs two
		// entries.
		if (type == 1) {
			viewLine.setVisibility(View.GONE);
			tvPositive.setVisibility(View.GONE);
		} else {
			tvPositive.setText(strBtnText[1]);
		}
		show();
	}

	/**
	 * Without a title: onOutCancel is reported only on cancel, such as the back key or, when
	 * outCancel is true, a tap outside. It is not reported after a button press.
	 */
	public DialogCenter(Context context, int type, String message,
			String[] strBtnText, boolean outCancel,
			final OnDialogListener listener) {
		super(context, R.style.upgrade_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_base);
		setCanceledOnTouchOutside(outCancel);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				listener.onOutCancel();
			}
		});
		this.listener = listener;
		findView();
		tvMessage.setText(Html.fromHtml(message));
		tvNegative.setText(strBtnText[0]);
		if (type == 1) {
			viewLine.setVisibility(View.GONE);
			tvPositive.setVisibility(View.GONE);
		} else {
			tvPositive.setText(strBtnText[1]);
		}
		show();
	}

	private void findView() {
		tvNegative = (TextView) this.findViewById(R.id.btn_negative);
		tvPositive = (TextView) this.findViewById(R.id.btn_positive);
		tvMessage = (TextView) this.findViewById(R.id.tv_message);
		tv_titile = (TextView) this.findViewById(R.id.tv_titile);
		tvNegative.setOnClickListener(this);
		tvPositive.setOnClickListener(this);
		viewLine = this.findViewById(R.id.view_line);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_negative:
			listener.onLeftButton();
			dismiss();
			break;
		case R.id.btn_positive:
			listener.onRightButton();
			dismiss();
			break;
		default:
			break;
		}

	}
}
