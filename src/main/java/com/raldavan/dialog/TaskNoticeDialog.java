/*
 * Shows a non-cancelable notice with a task name and a styled score for one of three model types.
 * The constructor only stores the data; onCreate, run by the caller's show(), inflates the layout
 * at 80% of screen width. It then fills the two text views through one instanceof check per type.
 * Data of any other type leaves both views as the layout defines them.
 */
package com.raldavan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.model.DeviceHeartModel;
import com.raldavan.model.TaskScoreModel;
import com.raldavan.model.TaskResultModel;

/**
 * T is unconstrained; onCreate recognises only TaskScoreModel.TasksBean, TaskResultModel and
 * DeviceHeartModel.ExtraBean.
 */
public final class TaskNoticeDialog<T> extends GrayscaleDialog  {
    private final T data;

    public TaskNoticeDialog(Context context, T data) {
        super(context, R.style.ProgressDialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width is 80% of the screen, for example 864 px on a 1080 px display; height wraps the
        // content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (d.widthPixels * 0.8), LinearLayout
                .LayoutParams.WRAP_CONTENT);
        View view = View.inflate(getContext(), R.layout.dialog_task_notice, null);
        setContentView(view,layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView taskName = findViewById(R.id.dialog_tv_task_name);
        TextView taskScore = findViewById(R.id.dialog_tv_task_score);
        // Each branch puts the score into task_dialog_score and styles all but its last three
        // characters.
        if (data instanceof TaskScoreModel.TasksBean) {
            taskName.setText(((TaskScoreModel.TasksBean) data).getName());
            String score = getContext().getString(R.string.task_dialog_score, String.valueOf(((TaskScoreModel.TasksBean) data).getScore()));
            SpannableString spannableString = new SpannableString(score);
            // The color span covers indexes 0 to length-3 and the size span 1 to length-3; for a
            // 10-character string that is 0–7 and 1–7, leaving the last three characters plain.
            // The formatted string needs at least 4 characters, or the size span's end would fall
            // before its start and setSpan would reject it.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_colorPrimary)),
                    0, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.front_size_24)),
                    1, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taskScore.setText(spannableString);
        }
        if (data instanceof TaskResultModel) {
            taskName.setText(((TaskResultModel) data).getName());
            String score = getContext().getString(R.string.task_dialog_score, String.valueOf(((TaskResultModel) data).getScore()));
            SpannableString spannableString = new SpannableString(score);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_colorPrimary)),
                    0, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.front_size_24)),
                    1, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taskScore.setText(spannableString);
        }

        if (data instanceof DeviceHeartModel.ExtraBean) {
            taskName.setText(((DeviceHeartModel.ExtraBean) data).getName());
            String score = getContext().getString(R.string.task_dialog_score, String.valueOf(((DeviceHeartModel.ExtraBean) data).getScore()));
            SpannableString spannableString = new SpannableString(score);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_colorPrimary)),
                    0, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.front_size_24)),
                    1, score.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taskScore.setText(spannableString);
        }

    }
}
