/*
 * Lists the epub notes of one issue and lets the reader open or delete them. On lazy load it
 * always requests type 3, kind 1 records and shows the loading, empty or error view, or the list;
 * tapping the error view retries. A tap converts the note into a Decoration and passes it to the
 * listener's onDecorationSelected. A long press deletes after confirmation and then reports the
 * deleted id through onUrlOpened. The notes list backs the adapter and is only changed in place.
 */
package com.raldavan.fragment.read;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.activity.ReaderCatalogAndNoteFragmentV2;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.fragment.epub.NoteDecorationHelper;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class BookNoteFragment extends BaseNavFragment implements View.OnClickListener {
    /**
     * These view fields are package-private so BookNoteFragment_ViewBinding can assign them.
     */
    @BindView(R.id.rlv_book_note)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.ll_error)
    LinearLayout errorView;
    @BindView(R.id.tv_des_empty)
    TextView desEmptyView;
    @BindView(R.id.tv_des_empty_2)
    TextView desEmpty2View;
    private String readType;

    private IssueInfo issueInfo;
    private BookNoteAdapter adapter;
    /**
     * The adapter's backing list; click positions index into it directly.
     */
    private ArrayList<BookNoteModel> notes = new ArrayList<>();
    private ReaderCatalogAndNoteFragmentV2.ReaderListener listener;

    /**
     * The list is made visible first, so if setNotes finds the copy empty its switch to the empty
     * state wins.
     */
    private void showNotes(List<BookNoteModel> bookNoteModels) {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        setNotes(bookNoteModels);
        adapter.notifyDataSetChanged();
    }

    private void setNotes(List<BookNoteModel> bookNoteModels) {
        notes.clear();
        notes.addAll(bookNoteModels);
        if (notes.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * The keys must match the ones read in initArguments.
     */
    public static BookNoteFragment newInstance(IssueInfo issueInfo, String readType) {
        BookNoteFragment bookNoteFragment = new BookNoteFragment();
        Bundle args = new Bundle();
        args.putString("readType", readType);
        args.putParcelable("classitem", issueInfo);
        bookNoteFragment.setArguments(args);
        return bookNoteFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_note_mark;
    }


    @Override
    protected void initViews() {
        // Fills the shared empty-state text with the note label.
        desEmptyView.setText(String.format(AppHelper.appContext.getString(R.string.empty_des), AppHelper.appContext.getString(R.string.str_book_note)));
        desEmpty2View.setText(AppHelper.appContext.getString(R.string.empty_des_note));
        errorView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1), getResources().getDimensionPixelOffset(R.dimen.space_10)));
        // All notes use the single item_note layout.
        adapter = new BookNoteAdapter(getActivity(), notes, R.layout.item_note);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this::confirmDeleteNote);
        adapter.setOnItemClickListener(this::onNoteItemClick);
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        readType = bundle.getString("readType");
        issueInfo = bundle.getParcelable("classitem");
    }

    @Override
    protected void onLazyLoad() {
        loadNotes();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * 加载笔记
     */
    private void loadNotes() {
        if (issueInfo != null) {
            // The same 3, 1 request NoteDecorationHelper.loadEpubDecorations makes, so this list
            // matches the decorations drawn in the reader.
            new RecordPresenter().getNotes(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), 3, 1, new RecordPresenter.ResultCallback<List<BookNoteModel>>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onError(String err) {
                    hideLoading();
                    showErrorState();
                }

                @Override
                public void onFailure(String error) {
                    hideLoading();
                    showErrorState();
                }

                @Override
                public void onSuccess(List<BookNoteModel> bookNoteModels) {
                    hideLoading();
                    // Returns before showNotes, leaving earlier records in notes while the list is
                    // hidden.
                    if (bookNoteModels.isEmpty()) {
                        showEmptyState();
                        return;
                    }
                    showNotes(bookNoteModels);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_error) {
            loadNotes();
        }
    }

    private void confirmDeleteNote(View view, int viewType, int position) {
        // Long presses outside the current list are ignored; the position is not checked again
        // when the user confirms.
        if (notes.size() <= position){
            return;
        }
        CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.delete_download_tip));
        captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
            @Override
            public void commit() {
                // The record is captured when the user confirms, so the id given to the listener
                // after deletion is the one that was deleted.
                BookNoteModel bookNoteModel = notes.get(position);
                new RecordPresenter().deleteNote(bookNoteModel.getId(), new RecordPresenter.ResultCallback<Object>() {
                    @Override
                    public void onError(String err) {
                        showToast(AppHelper.appContext.getString(R.string.str_del_fail) + err);

                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(AppHelper.appContext.getString(R.string.str_del_fail) + error);
                    }

                    @Override
                    public void onEmpty() {
                        // Removes by the captured position against the list as it is when the
                        // response arrives.
                        notes.remove(position);
                        adapter.notifyDataSetChanged();
                        if (notes.isEmpty()) {
                            showEmptyState();
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_del_success), Toast.LENGTH_SHORT).show();
                        }
                        // The listener receives the deleted note's id.
                        if (listener != null){
                            listener.onUrlOpened(bookNoteModel.getId());
                        }
                    }
                });
            }
        });
    }

    private void onNoteItemClick(View view, int viewType, int position) {
        // Nothing is converted without a listener. toDecoration throws on an unparseable location,
        // and nothing here catches it.
        if (listener != null) {
            BookNoteModel bookNoteModel = notes.get(position);
            listener.onDecorationSelected(NoteDecorationHelper.toDecoration(bookNoteModel));
        }
    }

    public void setListener(ReaderCatalogAndNoteFragmentV2.ReaderListener listener) {
        this.listener = listener;
    }

    /**
     * Static because binding needs only the record and the adapter's context.
     */
    private static class BookNoteAdapter extends SuperAdapter<BookNoteModel> {

        public BookNoteAdapter(Context context, List<BookNoteModel> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, BookNoteModel bookNoteModel) {
            String note = bookNoteModel.getNote();
            // A null or empty note shows the str_note_empty text instead.
            holder.setText(R.id.tv_note, (!TextUtils.isEmpty(note) ? note : mContext.getString(R.string.str_note_empty)));
            holder.setText(R.id.tv_des, bookNoteModel.getIntroduction());
        }
    }
}
