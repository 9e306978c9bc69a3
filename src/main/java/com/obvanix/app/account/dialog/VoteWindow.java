/*
 * Presents a vote group for answering in a dialog anchored to the bottom of the screen, and
 * submits the user's choices. init stores the SDK handle and the group, sends the close, cancel
 * and submit controls to onClick, and builds one list per question, with the question as a header.
 * Each adapter row shows an answer's text beside a radio or matrix selector icon. Tapping a row
 * flips that answer's m_bChoose flag on the shared VoteAnswer objects, clearing the others first
 * for single-choice questions, and then refreshes the list. Submit passes the same group, carrying
 * those flags, to voteSubmit and toasts the result.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.MyListView;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import java.util.List;

public class VoteWindow extends Dialog implements View.OnClickListener {


    private LayoutInflater inflater;
    private LinearLayout mLinearVotes;
    private TextView mBtnPosition;
    private TextView mBtnNegative;
    private ImageView mIvClose;
    private TextView mTvSubjectName;
    private Activity mActivity;
    private TextView mBtnNegtive;

    /**
     * Both constructors do the same setup. setContentView runs here so that the findViewById calls
     * in init find the layout's views, which means init must follow construction.
     */
    public VoteWindow(Activity context, int theme) {
        super(context, R.style.upgrade_dialog);
        mActivity = context;
        setTheme();
        setContentView(R.layout.vote_dialog);
    }

    public VoteWindow(Activity context) {
        super(context, R.style.upgrade_dialog);
        mActivity = context;
        setTheme();
        setContentView(R.layout.vote_dialog);

    }

    /**
     * Makes the window span the full width at the bottom edge, with its height following the
     * content. The decor padding is zeroed so the width is not inset by default padding, and
     * touching outside cancels the dialog.
     */
    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    private RtSdk rtSdk;
    private VoteGroup voteGroup;

    /**
     * Must run after construction and before submit is pressed. It is the only place rtSdk and
     * voteGroup are set and the only place the button listeners are attached.
     */
    public void init(RtSdk rtSdk, VoteGroup voteGroup) {
        this.rtSdk = rtSdk;
        this.voteGroup = voteGroup;
        mTvSubjectName = (TextView) findViewById(R.id.tv_subjectName);
        mLinearVotes = (LinearLayout) findViewById(R.id.ll_votes);
        mBtnPosition = (TextView) findViewById(R.id.btn_positive);
        mBtnNegative = (TextView) findViewById(R.id.btn_negative);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mBtnPosition.setOnClickListener(this);
        mBtnNegative.setOnClickListener(this);
        initWidget();
    }

    private void initWidget() {
        inflater = mActivity.getLayoutInflater();
        // Returns early for a null group or an empty question list, leaving the title and any
        // earlier rows untouched.
        if (voteGroup == null || voteGroup.getM_questions() == null || voteGroup.getM_questions().size() == 0) {
            return;
        }
        // Clearing first means a repeated init replaces the lists instead of appending more.
        mLinearVotes.removeAllViews();
        mTvSubjectName.setText(voteGroup.getM_strText());
        for (int i = 0; i < voteGroup.getM_questions().size(); i++) {
            final VoteQuestion voteMyQuestion = voteGroup.getM_questions().get(i);
            // One list per question is stacked in ll_votes. A question without answers shows only
            // its header and gets no adapter or click listener.
            MyListView listView = new MyListView(mActivity);
            ColorTextView mQuestionView = new ColorTextView(mActivity);
            mQuestionView.setText("Q：" + voteMyQuestion.getM_strText());
            mQuestionView.setPadding(20, 20, 20, 20);
            mQuestionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mQuestionView.setAttrColor(R.attr.color13);
            mQuestionView.setAttrBg(R.attr.main_white_bg);

            // The header is added before setAdapter, as older ListView versions require. It takes
            // click position 0, which is why the click handler subtracts one while getView does
            // not.
            listView.addHeaderView(mQuestionView);
            listView.setDividerHeight(0);
            mLinearVotes.addView(listView);
            if (voteMyQuestion.getM_answers() == null || voteMyQuestion.getM_answers().size() == 0) {
                continue;
            }
            final MyAdapter adapter = new MyAdapter(voteMyQuestion);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // 位置0是题目头部
                    if (position != 0) {
                        // Tapping an answer that is already chosen clears it, even for
                        // single-choice questions, so a question can be left with no choice.
                        if (voteMyQuestion.getM_answers().get(position - 1).isM_bChoose()) {
                            voteMyQuestion.getM_answers().get(position - 1).setM_bChoose(false);
                        } else {
                            // For single-choice questions every answer is cleared before the tap
                            // is applied. For example, with answer B chosen, tapping C at position
                            // 3 clears B and sets index 2; multi and text questions just add the
                            // tapped answer.
                            if (voteMyQuestion.getM_strType().equals("single")) {
                                setNormal(voteMyQuestion.getM_answers());
                            }
                            voteMyQuestion.getM_answers().get(position - 1).setM_bChoose(true);
                        }
                        // getView reads m_bChoose, so this rebind redraws every selector state in
                        // the list.
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            listView.setAdapter(adapter);

        }

    }

    /**
     * Clears the choice flag on every answer in the list. It is called only for single-choice
     * questions, before the tapped answer is marked.
     */
    private void setNormal(List<VoteAnswer> m_answers) {
        for (int i = 0; i < m_answers.size(); i++) {
            m_answers.get(i).setM_bChoose(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and close share the dismiss path.
        switch (v.getId()) {
            case R.id.btn_negative:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_positive:
                // The group is submitted with the m_bChoose flags set by row taps. The result
                // arrives later through the callback, which toasts success or failure through the
                // activity, because the dialog is dismissed right after this call without waiting.
                rtSdk.voteSubmit(voteGroup, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean arg0, int arg1, String arg2) {
                        ToastBetter.show(mActivity, arg0 ? "投票成功" : "投票失败", Toast.LENGTH_SHORT);
                    }
                });
                dismiss();
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView mTvValue;
        ColorImageView mTvKey;
    }

    /**
     * Created only for questions whose answer list is non-null and non-empty, so getCount and
     * getView index answers without null checks.
     */
    public class MyAdapter extends BaseAdapter {

        VoteQuestion voteMyQuestion;
        ViewHolder viewHolder;

        /**
         * Maps "single" to 0, "multi" to 1 and "text" to 2. Any other string keeps 0 from the
         * field initializer, which runs before this body even though the field is declared below
         * it.
         */
        public MyAdapter(VoteQuestion voteMyQuestion) {
            this.voteMyQuestion = voteMyQuestion;
            if (voteMyQuestion.getM_strType().equals("single")) {
                type = 0;
            } else if (voteMyQuestion.getM_strType().equals("multi")) {
                type = 1;
            } else if (voteMyQuestion.getM_strType().equals("text")) {
                type = 2;
            }
        }

        private int type = 0;

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            if (view == null) {
                view = inflater.inflate(R.layout.view_live_item, arg2, false);
                viewHolder = new ViewHolder();
                viewHolder.mTvValue = (TextView) view.findViewById(R.id.tv_value);
                viewHolder.mTvKey = (ColorImageView) view.findViewById(R.id.tv_key);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Type 0 gets the radio selector and type 1 the matrix selector. Type 2 sets no icon
            // here and leaves the layout's own image.
            if (type == 0) {
                viewHolder.mTvKey.setAttrImageResource(R.attr.radio_selector);
            } else if (type == 1) {
                viewHolder.mTvKey.setAttrImageResource(R.attr.matrix_selector);
            }
            final VoteAnswer voteAnswer = voteMyQuestion.getM_answers().get(position);
            viewHolder.mTvValue.setText(voteAnswer.getM_strText());
            // The selected state drives the selector drawable from m_bChoose, which is how a tap
            // becomes visible after notifyDataSetChanged.
            viewHolder.mTvKey.setSelected(voteAnswer.isM_bChoose());
            return view;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public int getCount() {
            return voteMyQuestion.getM_answers().size();
        }
    }
}
