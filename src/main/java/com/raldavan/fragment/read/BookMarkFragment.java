/*
 * Lists the bookmarks of one issue and lets the reader jump to or delete them. On lazy load it
 * requests kind 2 records for the type mapped from the "readType" argument. The three mutually
 * exclusive views (loading, empty, error) or the list are then shown, and tapping the error view
 * retries. A tap on an epub record (type 3) passes a LocatorEx to the listener's onLocatorJump,
 * and a tap on an image record (type 1) passes its page index. A long press deletes the record
 * after confirmation and then reports it to the listener. The notes list is the adapter's backing
 * list, so it is changed in place and the adapter is notified afterwards.
 */
package com.raldavan.fragment.read;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.model.LocatorEx;

import com.raldavan.activity.ReaderCatalogAndNoteFragmentV2;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.fragment.epub.NoteDecorationHelper;
import com.raldavan.model.BookMarkLocation;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.presenter.RecordPresenter;
import com.raldavan.utils.GsonUtils;
import com.raldavan.widget.PaddedDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class BookMarkFragment extends BaseNavFragment implements View.OnClickListener {

    /**
     * These view fields are package-private so BookMarkFragment_ViewBinding can assign them
     * directly; they are null again after unbind.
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
    /**
     * Taken from the "readType" argument and mapped to a request type by resolveReadType.
     */
    private String readType;

    private IssueInfo issueInfo;
    private BookMarkAdapter adapter;
    /**
     * Handed to the adapter in initViews and only cleared, refilled or shrunk afterwards, never
     * reassigned. Positions from click callbacks index straight into it.
     */
    private ArrayList<BookNoteModel> notes = new ArrayList<>();

    private ReaderCatalogAndNoteFragmentV2.ReaderListener listener;

    private void showErrorState() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The "readType" and "classitem" keys must match the ones read in initArguments.
     */
    public static BookMarkFragment newInstance(IssueInfo issueInfo, String readType) {
        BookMarkFragment bookMarkFragment = new BookMarkFragment();
        Bundle args = new Bundle();
        args.putString("readType", readType);
        args.putParcelable("classitem", issueInfo);
        bookMarkFragment.setArguments(args);
        return bookMarkFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_note_mark;
    }

    @Override
    protected void initViews() {
        // The shared layout's empty text is filled with the bookmark label here; BookNoteFragment
        // fills the same placeholder with the note label.
        desEmptyView.setText(String.format(AppHelper.appContext.getString(R.string.empty_des), AppHelper.appContext.getString(R.string.str_book_mark)));
        desEmpty2View.setText(AppHelper.appContext.getString(R.string.empty_des_mark));
        errorView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity(), getResources().getDimensionPixelOffset(R.dimen.space_1), getResources().getDimensionPixelOffset(R.dimen.space_10)));
        adapter = new BookMarkAdapter(getActivity(), notes);
        mRecyclerView.setAdapter(adapter);
        // Both handlers receive the adapter position and use it as an index into notes.
        adapter.setOnItemLongClickListener(this::confirmDeleteNote);
        adapter.setOnItemClickListener(this::onNoteItemClick);
    }


    /**
     * Type -> int: "epub" -> 3, "image" -> 1, otherwise 0
     */
    private int resolveReadType(String readType) {
        int type = 0;
        // A switch on a null String throws NullPointerException, so a missing "readType" argument
        // fails here. An unrecognised value gives 0.
        switch (readType) {
            case "epub":
                type = 3;
                break;
            case "image":
                type = 1;
                break;
        }
        return type;
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Copies the records into the shared list rather than keeping the caller's list.
     */
    private void showNotes(List<BookNoteModel> bookNoteModels) {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        notes.clear();
        notes.addAll(bookNoteModels);
        adapter.notifyDataSetChanged();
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
        // Notes are fetched only here and from the error-view retry in onClick.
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
        // Without an IssueInfo nothing is requested, and no empty or error state is shown.
        if (issueInfo != null) {
            // For "epub" this is the same request NoteDecorationHelper.loadEpubLocators makes (3,
            // 2).
            new RecordPresenter().getNotes(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), resolveReadType(readType), 2, new RecordPresenter.ResultCallback<List<BookNoteModel>>() {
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
                    // An empty response shows the empty state without clearing notes, so earlier
                    // records stay in the hidden list.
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

    /**
     * The position is captured at the long press, then read again when the user confirms and again
     * when the delete response arrives, each time against the current contents of notes.
     */
    private void confirmDeleteNote(View view, int viewType, int position) {
        CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.delete_download_tip));
        captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
            @Override
            public void commit() {

                // The record is looked up only when the user confirms, using the position captured
                // at the long press.
                new RecordPresenter().deleteNote(notes.get(position).getId(), new RecordPresenter.ResultCallback<Object>() {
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
                        // The removed record is kept so the listener can be told which bookmark
                        // went away.
                        BookNoteModel remove = notes.remove(position);
                        adapter.notifyDataSetChanged();
                        if (notes.isEmpty()) {
                            showEmptyState();
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_del_success), Toast.LENGTH_SHORT).show();
                        }
                        // An epub record is reported as a LocatorEx, which is null if its location
                        // cannot be parsed. An image record is reported as the model itself. Other
                        // types trigger no listener call.
                        if (remove.getReadType()==3){
                            LocatorEx locatorEx = NoteDecorationHelper.toLocatorEx(remove);
                            if (listener != null) {
                                listener.onLocatorSelected(locatorEx);
                            }
                        }else if (remove.getReadType()==1){
                            if (listener != null) {
                                listener.onNoteSelected(remove);
                            }
                        }
                    }
                });
            }
        });
    }

    private void onNoteItemClick(View view, int viewType, int position) {
        // Returns when the fragment is not attached to an activity.
        if (getActivity() == null){
            return;
        }
        // Catches index errors and location parse failures and only prints them, so a bad record
        // makes the tap do nothing.
        try {
            BookNoteModel bookNoteModel = notes.get(position);
            if (bookNoteModel.getReadType() == 3) {//epub 书签
                LocatorEx locatorEx = NoteDecorationHelper.toLocatorEx(bookNoteModel);
                if (listener != null) {
                    listener.onLocatorJump(locatorEx);
                }
            } else if (bookNoteModel.getReadType() == 1) {//图片 书签
                // Image bookmarks store an absolute page; it is passed to the listener without the
                // issue start offset that the list display subtracts.
                BookMarkLocation bookMarkLocation = GsonUtils.fromJsonString(bookNoteModel.getLocation(), BookMarkLocation.class);
                if (listener != null) {
                    listener.onPageIndexChanged(bookMarkLocation.getPage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ReaderCatalogAndNoteFragmentV2.ReaderListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class because onBind reads the fragment's issueInfo. The item view type is the
     * record's read type: 1 uses item_menu, 3 uses item_mark_epub, and any other type gets layout
     * id 0.
     */
    private class BookMarkAdapter extends SuperAdapter<BookNoteModel> {

        public BookMarkAdapter(Context context, List<BookNoteModel> items) {
            super(context, items, null);
        }

        @Override
        protected IMulItemViewType<BookNoteModel> offerMultiItemViewType() {
            return new SimpleMulItemViewType<BookNoteModel>() {
                @Override
                public int getLayoutId(int viewType) {
                    switch (viewType) {
                        case 1:
                            return R.layout.item_menu;
                        case 3:
                            return R.layout.item_mark_epub;
                    }
                    return 0;
                }

                @Override
                public int getItemViewType(int position, BookNoteModel bookNoteModel) {
                    return bookNoteModel.getReadType();
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, BookNoteModel bookNoteModel) {
            // Image bookmarks show the title and a page number relative to the issue.
            if (viewType == 1) {
                TextView contentView = holder.findViewById(R.id.item_menu_content);
                String title = bookNoteModel.getTitle();
                contentView.setText(title);
                contentView.setTextColor(getContext().getResources().getColor(R.color.primary_text));

                // The parsed page is offset by issueInfo's start below; for example page 15 with
                // start 10 shows 5. issueInfo is non-null here because records are only loaded
                // when it is set.
                BookMarkLocation bookMarkLocation = GsonUtils.fromJsonString(bookNoteModel.getLocation(), BookMarkLocation.class);

                //显示页码索引需要文章起始页码作为页码起始
                holder.setText(R.id.item_menu_page, String.valueOf(bookMarkLocation.getPage() - issueInfo.getStart()));
            }
            // Epub bookmarks show only the title and introduction, with no page number.
            if (viewType == 3) {
                String title = bookNoteModel.getTitle();
                holder.setText(R.id.tv_mark, title);
                holder.setText(R.id.tv_des, bookNoteModel.getIntroduction());
            }

        }
    }
}
