/*
 * Bottom-anchored quiz dialog. The AnswerBean constructor styles the window, inflates and binds
 * the layout, fills the list with the bean's questions and shows itself. On submit, isDone first
 * checks that every question has at least one checked option. Only if it passes does sendCommit
 * mark each question committed and gather its checked option keys. It then serializes them to JSON
 * in a commit bean tagged with push_id, sends that through the shared WebSocketManager and
 * refreshes the list.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerCommintBean;
import com.obvanix.app.account.WebSocket.bean.AnswerCommintItem;
import com.obvanix.app.account.WebSocket.bean.AnswerItemBean;
import com.obvanix.app.account.WebSocket.bean.AnswerItemContent;
import com.obvanix.app.account.adapter.AnswerAdapter;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题dialog
 */

public class AnswerDialog extends Dialog {
    @Bind(R.id.recylerview)
    ListView listView;
    @Bind(R.id.tv_course_name)
    TextView textName;
    @Bind(R.id.btn_conmmit)
    Button buttonOk;
    public int push_id;
    AnswerBean answerBean;
    AnswerAdapter answerAdapter;


    /**
     * Only this constructor loads content; the other two apply window styling but never call
     * initView, so answerBean, push_id and the bound views stay unset.
     */
    public AnswerDialog(Context context, AnswerBean answerBean) {
        super(context, R.style.upgrade_dialog);
        setTheme();
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        initView();
    }

    public AnswerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setTheme();
    }

    /**
     * themeResId is ignored; the upgrade_dialog style is used instead.
     */
    public AnswerDialog(Context context, int themeResId) {
        super(context, R.style.upgrade_dialog);
        setTheme();
    }

    /**
     * Makes the window full width and content height, pinned to the bottom with decor padding
     * removed so it spans edge to edge; tapping outside cancels it.
     */
    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM); // 底部显示
        window.setWindowAnimations(R.style.up_dialog); // 加入动画效果
    }

    private void initView() {
        //加载视图
        LayoutInflater inflater = getLayoutInflater();
        View viewStart = inflater.inflate(R.layout.dialog_answer_view, null, false);
        setContentView(viewStart);
        // Binding must follow setContentView, because the @Bind fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        textName.setText(answerBean.title);
        initListView();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommit();
            }
        });
        // The dialog shows itself at the end of construction, so callers need not call show().
        show();
    }

    private void initListView(){
        answerAdapter = new AnswerAdapter(getContext());
        listView.setAdapter(answerAdapter);
        // The list height is two thirds of the screen height minus 70dp converted by dip2px; a
        // 1920px screen gives 1280px before that subtraction.
        listView.getLayoutParams().height = BaseUtil.getScreenHeight()*2/3- BaseUtil.dip2px(70);
        updateListView(answerBean.content);
    }
    public void updateListView(List list){
        // A null list leaves the adapter unchanged.
        if(list!=null){
            answerAdapter.notifyDataSetChanged(list);
        }
    }

    private void sendCommit(){
        // Nothing is sent unless every question has an answer; isDone shows the toast for the
        // first unanswered one.
        if(isDone()){
            AnswerCommintBean answerCommintBean = new AnswerCommintBean(""+answerBean.push_id);
            List<AnswerCommintItem> contentList = new ArrayList<AnswerCommintItem>();
            AnswerCommintItem answerCommintItem;
            for (AnswerItemBean answerItemBean:answerBean.content){
                // The committed flag is set before commintSuccess refreshes the adapter, so the
                // refresh sees every question marked.
                answerItemBean.isCommint = true;
                answerCommintItem = new AnswerCommintItem();
                answerCommintItem.id = ""+answerItemBean.id;
                for (AnswerItemContent itemContent:answerItemBean.options){
                    if(itemContent.isCheck){
                        // Each checked option adds its key, so a question with several checked
                        // options sends several answers.
                        answerCommintItem.answer.add(itemContent.k);
                    }
                }
                contentList.add(answerCommintItem);
            }
            // The answer list is serialized to a JSON string and stored in content, so it travels
            // as a string inside the outer message.
            answerCommintBean.content = BaseApplication.gson.toJson(contentList);
            WebSocketManager.getInstance().sendObjectMessage(answerCommintBean);
            // The list refreshes right after sending, without waiting for any server reply.
            commintSuccess();
        }
    }
    private void commintSuccess(){
        answerAdapter.notifyDataSetChanged();
    }


    private boolean isDone(){
        for (AnswerItemBean item:answerBean.content){
            boolean isDoAnswer = false;
            for (AnswerItemContent itemContent:item.options){
                if(itemContent.isCheck){
                    isDoAnswer = true;
                    break;
                }
            }
            if(!isDoAnswer){
                // Positions are 1-based, so the third question is reported as number 3.
                int index = answerBean.content.indexOf(item)+1;
                ToastBetter.show("第"+index+"道题还没有回答",Toast.LENGTH_SHORT);
                // Stops at the first unanswered question, so at most one toast appears per submit.
                return false;
            }
        }
        return true;
    }
}
