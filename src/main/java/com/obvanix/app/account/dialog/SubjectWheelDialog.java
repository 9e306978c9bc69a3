/*
 * Two-column subject picker: the left NumberPicker lists group names, and the right one lists the
 * subjects of the current group, rebuilt by setChildren whenever the group changes.
 * inittimeWheelDialog must run before show(int, int), because show, setChildren and the OK button
 * read the subjects and listener it stores. OK sends "group#&&#child" built from the two picker
 * values and dismisses. When the chosen group has no subjects, OK does nothing and the dialog
 * stays open. An empty subject list still gives one blank row in each picker.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.Subject;

import java.util.List;

/**
 * 开播选科目：左边选分组，右边选分组里的科目；确定后回调 onSelectItems("分组#&&#科目")，
 * 两个都是 list 里的下标。
 */
public class SubjectWheelDialog extends Dialog {
    private final NumberPicker npGroup;
    private final NumberPicker npChild;
    private List<AllSubjectsBean> subjects;
    private ItemListener listener;

    public SubjectWheelDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_wheel);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_title)).setText("选择科目");
        LinearLayout llItems = (LinearLayout) findViewById(R.id.ll_items);
        npGroup = new NumberPicker(context);
        npChild = new NumberPicker(context);
        npGroup.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npChild.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        llItems.addView(npGroup, params);
        // A copy of params is used so that each picker has its own LayoutParams object.
        llItems.addView(npChild, new LinearLayout.LayoutParams(params));
        npGroup.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the group rebuilds the right column and resets the subject choice to
                // the first entry.
                setChildren(newVal, 0);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int group = npGroup.getValue();
                // With an empty list the group picker shows one blank row at value 0, so
                // subjects.get(0) would fail; the isEmpty test avoids that call.
                List<Subject> child = subjects.isEmpty() ? null : subjects.get(group).child;
                // A group without subjects has nothing to pick.
                if (child == null || child.isEmpty()) {
                    return;
                }
                dismiss();
                // Both parts are list indexes: group 2 with subject 4 sends "2#&&#4".
                listener.onSelectItems(group + "#&&#" + npChild.getValue());
            }
        });
    }

    public void inittimeWheelDialog(List<AllSubjectsBean> subjects, ItemListener listener) {
        this.subjects = subjects;
        this.listener = listener;
        // The array always has at least one entry, because setValues sets the maximum to length -
        // 1 and an empty array would give a maximum of -1, below the minimum of 0; the blank entry
        // fills that single row.
        String[] names = new String[Math.max(subjects.size(), 1)];
        for (int i = 0; i < subjects.size(); i++) {
            names[i] = subjects.get(i).name;
        }
        if (subjects.isEmpty()) {
            names[0] = "";
        }
        setValues(npGroup, names);
    }

    /**
     * Opens with the given group and subject selected (0, 0 when they are out of range).
     */
    public void show(int group, int child) {
        // An out-of-range group resets both indexes to 0. An in-range group with a bad subject
        // index is handled in setChildren, which falls back to 0.
        if (group < 0 || group >= subjects.size()) {
            group = 0;
            child = 0;
        }
        npGroup.setValue(group);
        setChildren(group, child);
        show();
    }

    private void setChildren(int group, int selected) {
        List<Subject> child = subjects.isEmpty() ? null : subjects.get(group).child;
        int count = child == null ? 0 : child.size();
        String[] names = new String[Math.max(count, 1)];
        // Pre-filling slot 0 covers a group with no subjects; when count is above 0 the loop
        // overwrites it.
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = child.get(i).name;
        }
        setValues(npChild, names);
        // A selection outside the group falls back to the first row: selected 5 in a group of 3
        // subjects shows subject 0.
        npChild.setValue(selected >= 0 && selected < count ? selected : 0);
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // Dropping the old labels first lets the range change size without the picker checking or
        // indexing the previous array, which may be shorter than the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Wrapping is off, so the list stops at its first and last entries instead of cycling.
        picker.setWrapSelectorWheel(false);
    }
}
