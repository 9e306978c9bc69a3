/*
 * Shows one message in detail: its title and time come from the message passed in the intent, and
 * its HTML body is fetched by id and rendered in a WebView. onSuccess or onError receives the
 * fetch reply and shows either the content or a retry view. mStatus records what happened, and
 * onBackPressed returns it with the message as the activity result, so the caller can mark the
 * message read or remove it. The delete button asks for confirmation, then posts the id under a
 * progress dialog.
 */
package com.obvanix.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;

public class MessageInfoActivity extends BaseActivity
{
    @Bind(R.id.tv_title)
    TextView  mTvTitle;
    @Bind(R.id.tv_time)
    TextView  mTvTime;
    @Bind(R.id.webview)
    WebView   mWebView;
    private Message message;
    /**
     * -1 until the body loads, 0 once it is shown, 1 after a delete. The -1 lets a caller see that
     * nothing changed when the screen closes early.
     */
    private int mStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        setTitle("消息详情");
        // The back icon goes through onBackPressed so the result extras are set before the screen
        // finishes.
        mIvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // Binding has to come before initWebView, which configures mWebView.
        ButterKnife.bind(this);
        initWebView();
        initData();
    }

    private void initWebView()
    {
        // setDisplayZoomControls exists only from API 11. It hides the on-screen zoom buttons
        // while pinch zoom stays on.
        if (Build.VERSION.SDK_INT >= 11)
        {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setNeedInitialFocus(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.requestFocus();
        mWebView.setFocusable(false);
        // Text zoom is 250 percent, unless BaseUtil.SpecialType() is true below, in which case 36
        // replaces it.
        mWebView.getSettings().setTextZoom(250);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setSaveEnabled(true);
        if (BaseUtil.SpecialType())
        {
            mWebView.getSettings().setTextZoom(36);
        }
    }

    private void webViewClientListener()
    {
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if (url != null && url.startsWith("http://"))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                super.onProgressChanged(view, progress);
            }
        });
    }

    private void initData()
    {
        setRightButton();
        applyNetWork();
    }

    public void applyNetWork()
    {
        // The message must arrive as the serializable extra "message". Without it the screen
        // closes at once and returns status -1.
        message = (Message) getIntent().getExtras().getSerializable("message");
        if (message != null)
        {
            showLoading(true);
            mTvTime.setText(BaseUtil.getTimeStr(message.create_time));
            mTvTitle.setText(message.alert);
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("id", message.id + "");
            // Cancels a previous content request, so a retry doesn't receive two replies.
            HttpBetter.cancelAll("MessageInfoActivity");
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_message_content), paramsMap, MessageInfoActivity.this, "MessageInfoActivity");
        }
        else
        {
            onBackPressed();
        }
    }

    @Override
    public String onSuccess(String response)
    {
        response = super.onSuccess(response);
        if (response != null)
        {
            // Setting 0 here tells the caller the message was viewed. The reply is loaded as HTML
            // text with no base URL.
            mStatus = 0;
            showContent(true);
            mWebView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
        }
        else
        {
            // A rejected reply shows a retry view, and tapping it repeats the whole request,
            // including reading the intent again.
            showNullContent(1, null, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    showLoading(true);
                    applyNetWork();
                }
            });
        }
        return null;
    }

    @Override
    public void onError(VolleyError error)
    {
        super.onError(error);
        showNullContent(1, null, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                showLoading(true);
                applyNetWork();
            }
        });
    }


    private void setRightButton()
    {
        showHideRight(true,"", R.attr.new_notify_delete, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                new DialogCenter(MessageInfoActivity.this, 2, "确定删除本消息？", new String[]{"取消", "确认"}, true, new OnDialogListener()
                {
                    @Override
                    public void onLeftButton()
                    {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton()
                    {
                        super.onRightButton();
                        deleteMessage(message.id + "", message);
                    }
                });
            }
        });
    }

    /**
     * Deletes one message by id. The dismiss listener cancels the tagged request if the dialog
     * goes away before a reply. On success it sets status 1 and leaves, so the caller removes the
     * message from its list.
     */
    public void deleteMessage(String ids, final Message message)
    {
        final BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在删除");
        betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                HttpBetter.cancelAll("MessageInfoActivity");
            }
        });
        betterDialog.show();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ids", ids);
        HttpBetter.applyNetWork(getString(R.string.url_message_delete), paramsMap, new HttpListener()
        {
            @Override
            public String onSuccess(String response)
            {
                betterDialog.dismiss();
                response = MessageInfoActivity.super.onSuccess(response);
                if (response != null)
                {
                    mStatus = 1;
                    Intent intent = getIntent();
                    intent.putExtra("status", mStatus);
                    // onBackPressed sets the result again on the same intent and adds the message,
                    // so its result is the one returned.
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
                return null;
            }

            @Override
            public void onError(VolleyError error)
            {
                betterDialog.dismiss();
                ToastBetter.show(MessageInfoActivity.this, "删除失败", Toast.LENGTH_SHORT);
            }
        }, "MessageInfoActivity");
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HttpBetter.cancelAll("MessageInfoActivity");
    }

    /**
     * Every way out returns RESULT_OK with the current mStatus and message, even when nothing
     * changed.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = getIntent();
        intent.putExtra("status", mStatus);
        intent.putExtra("message", message);
        setResult(RESULT_OK, intent);
        finish();
    }

}
