/*
 * Shows the screen before a search: a two-column list of popular keywords fetched from the server,
 * and a flowing list of past searches read from FusionField. Tapping a keyword, tapping a history
 * entry or submitting text each opens SearchV5Activity with a bundle from createArguments, and the
 * query itself runs there. The rank list loads once in initView, while the history reloads on
 * every onResume, so entries saved by the results screen appear on return. A delete icon switches
 * historyAdapter into delete mode, where taps remove single entries. A clear-all button asks for
 * confirmation through CaptchaTipDialog before wiping the stored history.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.SearchKeywordRankModel;
import com.raldavan.utils.ColorUtils;
import com.raldavan.widget.FlowLayoutManager;
import com.raldavan.widget.MyEditText;
import com.raldavan.widget.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchV5PrepareActivity extends BaseNavActivity {

    @BindView(R.id.base_search_edit)
    MyEditText editTextView;
    @BindView(R.id.tv_delete_ok)
    TextView deleteOkVew;
    @BindView(R.id.tv_delete_all_ok)
    TextView deleteAllOkVew;
    @BindView(R.id.iv_delete)
    ImageView deleteVew;
    @BindView(R.id.rl_rank)
    RecyclerView rankRecyclerView;
    @BindView(R.id.rl_history_all)
    RecyclerView historyRecyclerView;

    /**
     * Kept as a field because the click handlers and loadHistory must read its delete mode and
     * notify it.
     */
    private HistoryAdapter historyAdapter;

    /**
     * Both lists are filled and emptied in place, and the matching adapter is notified afterwards.
     * Because the fields are final, they refer to the same list objects for the whole life of the
     * activity.
     */
    private final ArrayList<SearchKeywordRankModel> rankList = new ArrayList<>();
    private final ArrayList<String> historyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_v5_prepare;
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected void initView() {
        // Views and adapters are set up before loadRank, so the rank adapter already exists when
        // its data arrives in onData.
        this.setupViews();
        loadRank();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initView picks up searches added while another screen was
        // on top.
        loadHistory();
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        //do nothing
    }

    @OnClick(R.id.base_search_back)
    void back() {
        finish();
    }

    @OnClick(R.id.base_search_search)
    void search() {
        String content = editTextView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showMessage(AppHelper.appContext.getString(R.string.str_search_keyword_empty));
        } else {
            navigateWithBundle(SearchV5Activity.class, SearchV5Activity.createArguments(content));
        }
    }

    @OnClick(R.id.iv_search_voice)
    void searchVoice() {
        navigateTo(SearchV5VoiceActivity.class);
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    private void setupViews() {
        editTextView.setClearEnabled(true);

        // Rank items are placed two per row in list order, so the rank numbers read across and
        // then down.
        rankRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RankAdapter adapter = new RankAdapter(this, rankList);
        rankRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // The position indexes rankList, which onData fills in the order the server
                // returns.
                navigateWithBundle(SearchV5Activity.class, SearchV5Activity.createArguments(rankList.get(position).getKeyword()));
            }
        });

        historyRecyclerView.setLayoutManager(new FlowLayoutManager(this));
        historyRecyclerView.addItemDecoration(new SpacingDecoration(this, 0, 0, 5, 10));
        historyAdapter = new HistoryAdapter(this, historyList);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                // In delete mode a tap removes the entry from both the list and the stored
                // history; otherwise it starts a search. Example: with history [a, b, c], tapping
                // position 1 removes "b", passes "b" to cleanSearchHistory and leaves [a, c].
                if (historyAdapter.isDeleteMode()) {
                    FusionField.cleanSearchHistory(historyList.remove(position));
                    historyAdapter.notifyDataSetChanged();
                } else {
                    navigateWithBundle(SearchV5Activity.class, SearchV5Activity.createArguments(historyList.get(position)));
                }
            }
        });

        deleteVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message appears when the history is empty, but the screen still switches to
                // delete mode below.
                if (historyList.size() == 0) {
                    showMessage(AppHelper.appContext.getString(R.string.str_search_no_history));
                }

                // The delete icon hides while the two confirm buttons show; the deleteOkVew
                // handler reverses exactly these three visibility changes and leaves delete mode.
                deleteVew.setVisibility(View.GONE);
                deleteOkVew.setVisibility(View.VISIBLE);
                deleteAllOkVew.setVisibility(View.VISIBLE);
                historyAdapter.setDeleteMode(true);
            }
        });
        deleteOkVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVew.setVisibility(View.VISIBLE);
                deleteOkVew.setVisibility(View.GONE);
                deleteAllOkVew.setVisibility(View.GONE);
                historyAdapter.setDeleteMode(false);
            }
        });

        deleteAllOkVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user confirms. commit wipes the stored history,
                // empties the list and leaves delete mode, and the setDeleteMode call also redraws
                // the now empty list.
                new CaptchaTipDialog(SearchV5PrepareActivity.this, AppHelper.appContext.getString(R.string.str_search_del_history)).setCallback(new CaptchaTipDialog.ConfirmCallback() {
                    @Override
                    public void commit() {
                        FusionField.cleanAllSearchHistory();
                        historyList.clear();
                        deleteVew.setVisibility(View.VISIBLE);
                        deleteOkVew.setVisibility(View.GONE);
                        deleteAllOkVew.setVisibility(View.GONE);
                        historyAdapter.setDeleteMode(false);
                    }
                });
            }
        });

        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same check as search(): the keyboard's search key with empty text only shows a
                // message. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = editTextView.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showMessage(AppHelper.appContext.getString(R.string.str_search_keyword_empty));
                    } else {
                        navigateWithBundle(SearchV5Activity.class, SearchV5Activity.createArguments(content));
                    }
                }
                return false;
            }
        });

    }

    /**
     * Reads the stored history on an io thread and delivers it on the main thread. onError is
     * empty, so a failed read leaves the list empty.
     */
    private void loadHistory() {
        addSubscription(Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return FusionField.getSearchHistory();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> strings) {
                // A null result leaves the list empty rather than failing.
                if (strings != null) {
                    historyList.addAll(strings);
                    historyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                // onStart runs when subscribe is called, before the background read, so the old
                // entries are cleared and redrawn first. This also stops repeated onResume calls
                // from duplicating entries.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }

        }));
    }

    private void loadRank() {
        // Requests the keyword ranking, passing the path string as given. Both error callbacks do
        // nothing, so on failure the grid stays empty.
        addSubscription(RetrofitManager.getService().getSearchKeywordRank("bigdata/searchKeyworkRank")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<SearchKeywordRankModel>>>() {
                    @Override
                    protected void onBusinessError(String errorMessage) {

                    }

                    @Override
                    protected void onRequestError(String errorMessage) {

                    }

                    @Override
                    protected void onData(ApiResponse<List<SearchKeywordRankModel>> response) {
                        rankList.addAll(response.data);
                        rankRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        // Clearing before the request means data is never appended to old entries.
                        // The adapter is notified only when data arrives.
                        rankList.clear();
                    }
                }));
    }

    /**
     * Declared as an inner class rather than a static one because onBind calls the activity's
     * getResources.
     */
    private class RankAdapter extends SuperAdapter<SearchKeywordRankModel> {

        public RankAdapter(Context context, List<SearchKeywordRankModel> list) {
            super(context, list, R.layout.item_rank_keyword);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, SearchKeywordRankModel item) {
            holder.setText(R.id.tv_keyword, item.getKeyword());

            AppCompatTextView rankView = holder.findViewById(R.id.tv_rank);
            // The rank shown is the one-based position, so position 0 shows "1".
            rankView.setText(String.valueOf(position + 1));

            // The first three ranks each get their own tint color, and every later rank shares
            // color_rank_default.
            switch (position) {
                case 0:
                    ColorUtils.setTint(rankView, getResources().getColor(R.color.color_rank_one));
                    break;
                case 1:
                    ColorUtils.setTint(rankView, getResources().getColor(R.color.color_rank_two));
                    break;
                case 2:
                    ColorUtils.setTint(rankView, getResources().getColor(R.color.color_rank_three));
                    break;
                default:
                    ColorUtils.setTint(rankView, getResources().getColor(R.color.color_rank_default));
                    break;
            }
        }
    }

    /**
     * Adds only the delete-mode flag to SuperAdapter; the activity reads it to decide what a tap
     * does.
     */
    public static class HistoryAdapter extends SuperAdapter<String> {

        private boolean deleteMode = false;

        public HistoryAdapter(Context context, List<String> list) {
            super(context, list, R.layout.item_search_v3_history);
        }

        public boolean isDeleteMode() {
            return deleteMode;
        }

        /**
         * Notifies the whole list so every visible row rebinds and shows or hides its delete icon.
         */
        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, int position, String s) {
            TextView textView = viewHolder.findViewById(R.id.item_text);
            ImageView delImg = viewHolder.findViewById(R.id.item_delete);
            textView.setText(s);
            // Outside delete mode the icon is GONE rather than invisible, so it takes no space in
            // the flow layout.
            if (deleteMode) {
                delImg.setVisibility(View.VISIBLE);
            } else {
                delImg.setVisibility(View.GONE);
            }
        }
    }

}
