/*
 * Lets the user write or edit a note attached to a reader decoration, with a limit of 150
 * characters. createArguments builds the extras bundle that handleIntentExtras reads back into
 * issueInfo and decoration, and initView fills the editor from the decoration's "note" parcelable.
 * The right nav icon submits the note. A decoration with an id is updated through editNote and
 * updateCallback; one without an id is created through addNote and commitCallback. Both callbacks
 * return a decoration under EXTRA_DECORATION via setResult and then finish the screen.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.epub.NoteDecorationHelper;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.presenter.RecordPresenter;

import java.util.Locale;

public class BookNoteEditActivity extends BaseNavActivity {

    @BindView(R.id.et_note)
    EditText noteView;

    @BindView(R.id.tv_count)
    TextView countView;

    private IssueInfo issueInfo;
    private Decoration decoration;
    /**
     * Short excerpt of the selected text, sent only when a new note is added; as a field it keeps
     * its value between submits.
     */
    private String locatorText;
    public static final String EXTRA_DECORATION = "decoration";
    /**
     * Text captured at submit time so updateCallback.onEmpty can write the same text into the
     * local note after the server accepts it.
     */
    private String noteText;

    /**
     * Handles editing an existing note; a successful update arrives as onEmpty, not onSuccess, so
     * that is where the result is delivered.
     */
    private final RecordPresenter.ResultCallback<?> updateCallback = new RecordPresenter.ResultCallback<Object>() {

        @Override
        public void onError(String error) {
            dismissLoadingDialog();
            Toast.makeText(BookNoteEditActivity.this, AppHelper.appContext.getString(R.string.str_note_change_fail, error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String error) {
            dismissLoadingDialog();
            Toast.makeText(BookNoteEditActivity.this, AppHelper.appContext.getString(R.string.str_note_change_fail, error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            showDefaultLoading();
        }

        @Override
        public void onEmpty() {
            dismissLoadingDialog();
            // editNote is only called when the id is non-empty, so this normally holds; without it
            // no result is set but the screen still finishes.
            if (!TextUtils.isEmpty(decoration.getId())) {
                // Mutates the note inside the decoration's extras in place, so the returned
                // decoration carries the edited text; this assumes a "note" entry is present.
                decoration.getExtras().<BookNoteModel>getParcelable("note").setNote(noteText);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DECORATION, decoration);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    };

    /**
     * Handles creating a note; the server's BookNoteModel is converted into a fresh decoration
     * rather than reusing the one passed in.
     */
    private final RecordPresenter.ResultCallback<BookNoteModel> commitCallback = new RecordPresenter.ResultCallback<BookNoteModel>() {

        @Override
        public void onError(String error) {
            dismissLoadingDialog();
            Toast.makeText(BookNoteEditActivity.this, AppHelper.appContext.getString(R.string.str_note_commit_fail, error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String error) {
            dismissLoadingDialog();
            Toast.makeText(BookNoteEditActivity.this, AppHelper.appContext.getString(R.string.str_note_commit_fail, error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            showDefaultLoading();
        }

        @Override
        public void onSuccess(BookNoteModel result) {
            dismissLoadingDialog();
            // This local shadows the field, so the field keeps the original decoration.
            Decoration decoration = NoteDecorationHelper.toDecoration(result);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DECORATION, decoration);
            setResult(RESULT_OK, intent);
            finish();
        }

    };

    /**
     * The keys must match those read in handleIntentExtras; EXTRA_DECORATION is the string
     * "decoration".
     */
    public static Bundle createArguments(IssueInfo issueInfo, Decoration decoration) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("issueInfo", issueInfo);
        bundle.putParcelable(EXTRA_DECORATION, decoration);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_edit;
    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_book_note));
        setRightIcon(R.drawable.icon_nav_submit);
        noteView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Length is only shown here, not capped: 151 characters shows "151/150" in red,
                // and onRightClicked refuses to submit it.
                countView.setText(String.format(Locale.getDefault(), "%d/150", s.length()));
                if (s.length() > 150) {
                    countView.setTextColor(Color.RED);
                } else {
                    countView.setTextColor(getResources().getColor(R.color.secondary_text));
                }
            }
        });
        // The editor is only prefilled when decoration was read from extras and carries a note;
        // otherwise it starts empty.
        if (decoration != null && decoration.getExtras() != null) {
            BookNoteModel note = decoration.getExtras().getParcelable("note");
            if (note != null) {
                noteView.setText(note.getNote());
            }
        }
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        issueInfo = extras.getParcelable("issueInfo");
        decoration = extras.getParcelable("decoration");
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    /**
     * Submit handler: checks the decoration and the length, then picks update or create depending
     * on whether the decoration has an id.
     */
    @Override
    public void onRightClicked() {
        if (decoration == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_commit_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the same 150 limit as the counter; the text is not trimmed.
        if (noteView.getText().toString().length() > 150) {
            Toast.makeText(BookNoteEditActivity.this, AppHelper.appContext.getString(R.string.str_note_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        noteText = noteView.getText().toString();
        if (!TextUtils.isEmpty(decoration.getId())) {
            new RecordPresenter().editNote(decoration.getId(), noteText, updateCallback);
        } else {
            // locatorText is assigned inside the condition, so when the locator has no text object
            // it keeps its earlier value (null on the first submit). An empty selection leaves it
            // empty.
            if (decoration.getLocator().getText() != null && !TextUtils.isEmpty(locatorText = decoration.getLocator().getText().getSelf().getText())) {
                // For example, a 35-character selection is cut to its first 20 characters; a
                // shorter one is kept whole.
                locatorText = locatorText.substring(0, Math.min(locatorText.length(), 20)); // 文字不超过 20 字
            }
            // The locator is converted to a book note location and sent as its string form; the
            // result arrives in commitCallback.
            new RecordPresenter().addNote(issueInfo.getResourceType()
                    , issueInfo.getResourceId()
                    , issueInfo.getIssueId()
                    , 3
                    , 1
                    , decoration.getLocator().getTitle()
                    , locatorText
                    , noteText
                    , NoteDecorationHelper.toBookNoteLocation(decoration.getLocator()).toString()
                    , commitCallback);
        }
    }
}
