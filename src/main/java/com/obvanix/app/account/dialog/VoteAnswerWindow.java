/*
 * Shows the results of a vote group in a dialog anchored to the bottom of the screen. init stores
 * the SDK handle and the group, finds the layout's views, wires the close and cancel controls to
 * dismiss, and builds one list per question. Each list has a header with the question text and its
 * participant count. Its adapter rows show each answer's text, a progress bar of that answer's
 * share of voters and, when anyone voted, a count with a percentage. Correct answers are tinted
 * with one theme color and the rest with another, and nothing here submits a vote.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorProgressBar;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.MyListView;
import com.gensee.room.RtSdk;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import java.text.DecimalFormat;
import java.util.List;

public class VoteAnswerWindow extends Dialog {

    private LayoutInflater inflater;
    private LinearLayout mLinearVotes;
    private ImageView mIvClose;
    private TextView mTvSubjectName;
    private Activity mActivity;
    private TextView mBtnCancel;

    /**
     * Both constructors do the same setup. setContentView runs here so that the findViewById calls
     * in init find the layout's views, which means init must follow construction.
     */
    public VoteAnswerWindow(Activity context, int theme) {
        super(context, R.style.upgrade_dialog);
        mActivity = context;
        setTheme();
        setContentView(R.layout.vote_answer_dialog);
    }

    public VoteAnswerWindow(Activity context) {
        super(context, R.style.upgrade_dialog);
        mActivity = context;
        setTheme();
        setContentView(R.layout.vote_answer_dialog);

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
     * The close and cancel controls respond only after this runs, since their listeners are
     * attached nowhere else.
     */
    public void init(RtSdk rtSdk, VoteGroup voteGroup) {
        this.rtSdk = rtSdk;
        this.voteGroup = voteGroup;
        mTvSubjectName = (TextView) findViewById(R.id.tv_subjectName);
        mLinearVotes = (LinearLayout) findViewById(R.id.ll_votes);
        mBtnCancel= (TextView) findViewById(R.id.btn_negative);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        initWidget();
    }

    /**
     * Returns early for a null group or an empty question list, leaving the title and any earlier
     * rows as they were.
     */
    private void initWidget() {
        inflater = mActivity.getLayoutInflater();
        if (voteGroup == null || voteGroup.getM_questions() == null || voteGroup.getM_questions().size() == 0) {
            return;
        }
        // Clearing first means a second init call replaces the lists instead of appending more.
        mLinearVotes.removeAllViews();
        mTvSubjectName.setText(voteGroup.getM_strText());
        for (int i = 0; i < voteGroup.getM_questions().size(); i++) {
            final VoteQuestion voteMyQuestion = voteGroup.getM_questions().get(i);
            // Each question gets its own list stacked in ll_votes. A question with no answers
            // still shows its header, because the header is added before the empty-answer check.
            MyListView listView = new MyListView(mActivity);
            ColorTextView mQuestionView = new ColorTextView(mActivity);
             // Only the question text is in the gray font; the participant count after it keeps
             // the view's theme color, e.g. 12 voters gives "Q：text   (12人参与)".
             mQuestionView.setText(Html.fromHtml("<font color='#666666'>Q："+voteMyQuestion.getM_strText() + "   </font>("+voteMyQuestion.getUsersSize()+"人参与)"));
            mQuestionView.setPadding(20, 20, 20, 20);
            mQuestionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mQuestionView.setAttrColor(R.attr.color1);
            mQuestionView.setAttrBg(R.attr.main_white_bg);
            // The header is added before setAdapter, which older ListView versions require. The
            // ListView then wraps the adapter, so getView positions still start at 0 for the first
            // answer.
            listView.addHeaderView(mQuestionView);
            listView.setDividerHeight(0);
            mLinearVotes.addView(listView);
            if (voteMyQuestion.getM_answers() == null || voteMyQuestion.getM_answers().size() == 0) {
                continue;
            }
            final MyAdapter adapter = new MyAdapter(voteMyQuestion);

            listView.setAdapter(adapter);

        }

    }
    private void setNormal(List<VoteAnswer> m_answers) {
        for (int i = 0; i < m_answers.size(); i++) {
            m_answers.get(i).setM_bChoose(false);
        }
    }

    class ViewHolder {
        ColorTextView mTvValue;
        ColorTextView mTvNumber;
        ColorProgressBar progressbar;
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
                view = inflater.inflate(R.layout.view_live_answer_item, arg2, false);
                viewHolder = new ViewHolder();
                viewHolder.mTvValue = (ColorTextView) view.findViewById(R.id.tv_value);
                viewHolder.mTvNumber = (ColorTextView) view.findViewById(R.id.tv_number);
                viewHolder.progressbar = (ColorProgressBar) view.findViewById(R.id.progressbar);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final VoteAnswer voteAnswer = voteMyQuestion.getM_answers().get(position);
            viewHolder.mTvValue.setText(voteAnswer.getM_strText());
            // The bar's max is the question's voter count and its progress is the answer's count,
            // so 3 of 8 voters fills 3/8 of the bar.
            viewHolder.progressbar.setMax(voteMyQuestion.getUsersSize());
            viewHolder.progressbar.setProgress(voteAnswer.getUsersSize());

            if (voteMyQuestion.getUsersSize() != 0) {//该题目有投票人数时才显示人数和占比
                DecimalFormat df=new DecimalFormat("##.##");
                // The float cast makes the division fractional: 3 of 8 gives 37.5, which the ##.##
                // pattern renders as "3人(37.5%)", and 1 of 3 shows 33.33. Integer division would
                // give 0 for any answer short of all voters.
                viewHolder.mTvNumber.setText(voteAnswer.getUsersSize()+"人("+df.format((float)voteAnswer.getUsersSize()/voteMyQuestion.getUsersSize()*100)+"%)");

            }
            // Both views are recolored on every bind, so a recycled row never keeps the previous
            // answer's tint.
            if (voteAnswer.isM_bCorrect()) {
                viewHolder.mTvValue.setAttrColor(R.attr.color1);
                viewHolder.mTvNumber.setAttrColor(R.attr.color1);
            } else {
                viewHolder.mTvValue.setAttrColor(R.attr.color7);
                viewHolder.mTvNumber.setAttrColor(R.attr.color7);
            }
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
