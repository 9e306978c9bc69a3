/*
 * Shows the user's messages as a pull-to-refresh list loaded in pages of 20, and lets the user
 * clear them all. Pull-down reloads page 0 and pull-up fetches the next page, both through
 * getListBySubject. The replies come back to this activity's onSuccess or onError, which merge
 * pages into listMessages, push the list to the adapter and set the list mode and footer.
 * currentPage and listMessages are shared by every callback. Clear-all sends every loaded id
 * through deleteMessage, and onActivityResult updates one entry from the status a detail screen
 * returns.
 */
package com.obvanix.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.MessageAdapter;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity
{


    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private MessageAdapter adapter;
    /**
     * Zero-based page index; the request offset is currentPage * 20, so page 2 asks for offset 40.
     * A failed load steps it back so the next pull-up retries the same page.
     */
    private int currentPage = 0;
    /**
     * Every message loaded so far across pages; the adapter shows this list, and clear-all takes
     * its ids from it.
     */
    private List<Message> listMessages;
    /**
     * Footer shown once a page returns fewer than 20 items; it stays null while more pages may
     * follow, so it is added at most once.
     */
    private View footerView;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("我的消息");
        ButterKnife.bind(this);
        initData();
    }

    private void initData()
    {
        setRightButton();
        adapter=new MessageAdapter(this);
        mRecycler.getRefreshableView().setDividerHeight(2);
        // Pull-down resets to page 0. Pull-up increments currentPage before requesting, and the
        // reply handlers undo that increment if the load fails.
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener()
        {

            @Override
            public void down()
            {
                currentPage = 0;
                getListBySubject(currentPage);
            }

            @Override
            public void up()
            {
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        showLoading(true);
        listMessages = new ArrayList<Message>();
        getListBySubject(currentPage);
    }


    public void getListBySubject(int currentPage)
    {
        // Cancels earlier requests with this tag so an older page can't arrive after a newer one;
        // delete requests share the tag and are cancelled too.
        HttpBetter.cancelAll("MessageActivity");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The page size is fixed at 20, which matches the fewer-than-20 last-page test in
        // onSuccess.
        paramsMap.put("offset", currentPage * 20 + "");
        paramsMap.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_message_list), paramsMap, this, "MessageActivity");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HttpBetter.cancelAll("MessageActivity");
    }



    private void setRightButton()
    {
        // Delete button in the title bar. With nothing loaded it only shows a toast; otherwise it
        // asks for confirmation, and the confirm button clears every loaded message.
        showHideRight(true,"", R.attr.new_notify_delete, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                if (listMessages == null || listMessages.size() == 0)
                {
                    ToastBetter.show(MessageActivity.this, "暂时没有消息", Toast.LENGTH_SHORT);
                }
                else
                {
                    new DialogCenter(MessageActivity.this, 2, "确认清空消息？", new String[]{"取消", "确认"}, true, new OnDialogListener()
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
                            deleteAllMessage();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts comma-separated ids under a progress dialog, and the reply goes to this anonymous
     * listener. A null message means clear-all: on success the list is emptied and the screen
     * closes. Otherwise only that message is removed, and the screen closes when the list becomes
     * empty.
     */
    public void deleteMessage(String ids, final Message message)
    {
        final BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在删除");
        // Dismissing the dialog cancels every request tagged for this activity, so backing out of
        // the dialog drops the delete. The reply handlers also dismiss it once the request has
        // finished.
        betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                HttpBetter.cancelAll("MessageActivity");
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
                // A null from BaseActivity.onSuccess counts as failure, and the list is left as it
                // was.
                response = MessageActivity.super.onSuccess(response);
                if (response != null)
                {
                    if (message == null)
                    {
                        listMessages.clear();
                        adapter.notifyDataSetChanged(listMessages);
                        onBackPressed();
                    }
                    else
                    {
                        listMessages.remove(message);
                        adapter.notifyDataSetChanged(listMessages);
                        if (listMessages.size() == 0)
                        {
                            onBackPressed();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(VolleyError error)
            {
                betterDialog.dismiss();
                ToastBetter.show(MessageActivity.this, message == null ? "清空失败" : "删除失败", Toast.LENGTH_SHORT);
            }
        }, "MessageActivity");
    }


    public void deleteAllMessage()
    {
        if (listMessages == null || listMessages.size() == 0)
        {
            return;
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < listMessages.size(); i++)
        {
            builder.append(listMessages.get(i).id + ",");
        }
        // Removes the trailing comma. The empty-list guard above ensures at least one id, so ids
        // 5, 8 and 9 give "5,8,9".
        String ids = builder.toString().substring(0, builder.toString().length() - 1);
        deleteMessage(ids, null);
    }


    @Override
    public String onSuccess(String response)
    {
        // Stops the refresh indicator first, so it is cleared whatever the reply turns out to be.
        mRecycler.onRefreshComplete();
        response = super.onSuccess(response);
        if (response != null)
        {
            try
            {
                showContent(true);
                JSONObject jobj = new JSONObject(response);
                List<Message> list = BaseApplication.gson.fromJson(jobj.getString("list"), new TypeToken<List<Message>>()
                {
                }.getType());
                // Page 0 replaces what was shown, as after a pull-down; later pages are appended.
                if (currentPage == 0)
                {
                    adapter.clearList();
                    listMessages.clear();
                }
                listMessages.addAll(list);
                adapter.notifyDataSetChanged(listMessages);
                // A short page means there are no more pages. For example, 20 items keep mode
                // BOTH, while 7 items switch to PULL_FROM_START, which turns off pull-up and shows
                // the footer.
                if (list.size() < 20)
                {
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (footerView == null)
                    {
                        footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
                        mRecycler.getRefreshableView().addFooterView(footerView);
                    }
                }
                else
                {
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                    if (footerView != null)
                    {
                        mRecycler.getRefreshableView().removeFooterView(footerView);
                        footerView = null;
                    }
                }
                if (listMessages == null || listMessages.size() == 0)
                {
                    showNullContent(2, "暂无消息", null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A parse failure undoes the page increment. If page 3 fails, currentPage goes
                // back to 2, and the next pull-up asks for page 3 again.
                if (currentPage > 0)
                {
                    currentPage--;
                }
                if (listMessages == null || listMessages.size() == 0)
                {
                    // The retry view appears only when nothing is loaded, and tapping it reloads
                    // from page 0. If items are already shown, they stay visible.
                    showNullContent(3, null, new ItemListener()
                    {
                        @Override
                        public void onSelectItems(int position)
                        {
                            currentPage = 0;
                            getListBySubject(currentPage);
                            showLoading(true);
                        }
                    });
                }
            }
        }
        else
        {
            // When BaseActivity rejects the reply, the page is rolled back and the retry view
            // shown, as in the parse-failure branch.
            if (currentPage > 0)
            {
                currentPage--;
            }
            if (listMessages == null || listMessages.size() == 0)
            {
                showNullContent(3, null, new ItemListener()
                {
                    @Override
                    public void onSelectItems(int position)
                    {
                        currentPage = 0;
                        getListBySubject(currentPage);
                        showLoading(true);
                    }
                });
            }
        }
        return null;
    }

    @Override
    public void onError(VolleyError error)
    {
        // A network failure also clears the refresh indicator, rolls back the page, and shows the
        // retry state only if the list is empty.
        mRecycler.onRefreshComplete();
        super.onError(error);
        if (currentPage > 0)
        {
            currentPage--;
        }
        if (listMessages == null || listMessages.size() == 0)
        {
            showNullContent(1, null, new ItemListener()
            {
                @Override
                public void onSelectItems(int position)
                {
                    currentPage = 0;
                    getListBySubject(currentPage);
                    showLoading(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Status 0 marks the matching entry read and status 1 removes it; -1 or any other status
        // changes nothing. The entry is found by indexOf on the message passed back in the result.
        if (requestCode == 273 && resultCode == RESULT_OK)
        {
            int status = data.getIntExtra("status", -1);
            Message message = (Message) data.getSerializableExtra("message");
            if (status == 0)
            {
                listMessages.get(listMessages.indexOf(message)).is_read = 1;
                adapter.notifyDataSetChanged(listMessages);
            }
            else if (status == 1)
            {
                listMessages.remove(message);
                adapter.notifyDataSetChanged(listMessages);
            }
        }
    }
}
