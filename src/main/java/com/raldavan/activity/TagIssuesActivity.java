/*
 * Shows the resources tagged with one tag as a paged cover list, fetching 21 items per request.
 * Book tags use the resource endpoint and Voice tags the voice endpoint. RecyclerViewFragment
 * drives loading through the LoadEvent callbacks. PageSubscriber updates the shared page counter
 * and feeds results back to the fragment. CoverAdapter binds either IssueInfo or CollectionInfo
 * items and lets the user collect or uncollect each one, updating the button only after the server
 * confirms.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants.ResType;
import com.raldavan.config.FusionField;
import com.raldavan.event.LoadEvent;
import com.raldavan.fragment.RecyclerViewFragment;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.Tag;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.presenter.ShelfPresenter;

import java.util.Collections;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagIssuesActivity extends BaseNavActivity implements LoadEvent {
    /**
     * Set only from the launch extras in handleIntentExtras, before initView reads the title from
     * it.
     */
    private Tag tag;
    private ResType resType;

    /**
     * Holds the next page to request. It is reset to 1 by a refresh and advanced by PageSubscriber
     * from the server's current page.
     */
    private int page;

    private RecyclerViewFragment listFragment;

    public static Bundle createArguments(Tag tag, ResType resType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tag", tag);
        // The enum is stored by name and read back with ResType.valueOf. When the key is missing,
        // Book is used.
        bundle.putString("resType", resType.name());
        return bundle;
    }

    /**
     * Only Book and Voice send a request; both pass the base instance ID, the tag id, a page size
     * of 21 and the page number.
     */
    private void loadIssuesPage(int page) {
        showDefaultLoading();
        if (resType == ResType.Book) {
            RetrofitManager.getService()
                    .getIssuesByTag("resource/resourceBytagId",
                            FusionField.getBaseInstanceID(),
                            tag.getId(),
                            21,
                            page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageSubscriber<>());
        } else if (resType == ResType.Voice) {
            RetrofitManager.getService()
                    .getVoicesByTag("voice/book/querybytagid",
                            FusionField.getBaseInstanceID(),
                            tag.getId(),
                            21,
                            page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageSubscriber<>());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        // No transition type is given; transitions are disabled for this screen.
        return null;
    }

    @Override
    protected void initView() {
        setTitleText(tag.getTag());
        // The fragment builds its own CoverAdapter from the class. Registering this activity as
        // load listener makes it the source of every page.
        listFragment = RecyclerViewFragment.newInstance2(CoverAdapter.class);
        listFragment.setLoadListener(this);
        replaceFragment(R.id.container, listFragment);
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtra) {
        tag = intentExtra.getParcelable("tag");
        resType = ResType.valueOf(intentExtra.getString("resType", ResType.Book.name()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        loadIssuesPage(page);
    }

    @Override
    public void onRefreshing() {
        // A refresh always restarts at page 1, so the first result replaces the list.
        page = 1;
        loadIssuesPage(page);
    }

    /**
     * Generic over the item type so one subscriber serves both IssueInfo pages and CollectionInfo
     * pages.
     */
    private class PageSubscriber<T> extends Subscriber<ApiResponse<BasePageInfo<T>>> {
        @Override
        public void onCompleted() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            // Ends the loading dialog and the refresh state before showing the error message, so
            // the list does not stay stuck refreshing.
            dismissLoadingDialog();
            listFragment.finishRefreshing();
            Toast.makeText(getApplicationContext(),
                    e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(ApiResponse<BasePageInfo<T>> basePageInfoApiResponse) {
            if (!basePageInfoApiResponse.isSuccess()) {
                // A response that is not marked success is routed to onError with the server's
                // message.
                onError(new Throwable(basePageInfoApiResponse.msg));
            } else {
                BasePageInfo<T> data = basePageInfoApiResponse.data;
                // Example: current_page 2 with last_page 5 sets page to 3 and ends this
                // load-more. current_page 5 marks no more data. A refreshing layout blocks
                // load-more, so the refresh ends first.
                listFragment.finishRefreshing();
                if (data.current_page >= data.last_page) {
                    listFragment.finishLoadMoreNoData();
                } else {
                    // 转换为下一页页码
                    page = data.current_page + 1;
                    listFragment.autoRefresh();
                }

                // Passes true only when current_page is above 1, which separates a first page from
                // later ones. For example, page 1 gives false and page 3 gives true.
                listFragment.setData(data.list, data.current_page > 1);

            }
        }
    }

    public static final class CoverAdapter<T> extends SuperAdapter<T> {
        public CoverAdapter(Context context) {
            // Starts with no items; the fragment supplies data through setData.
            super(context, null, R.layout.item_cover_subscribe);
        }

        @Override
        public void onBind(final SuperViewHolder holder,
                      final int position, int viewType, final T item) {
            // Items that are neither IssueInfo nor CollectionInfo leave the row unbound.
            boolean shouldCollect;
            if (item instanceof IssueInfo) {
                final IssueInfo issue = (IssueInfo) item;
                GlideHelper.with(getContext()).load(ResourceUrls.coverUrl(issue)).into((ImageView) holder.findViewById(R.id.iv_cover));
                // Collected state decides the button: "collected" in white on the main-colour
                // shape, otherwise "collect" in black on the gray shape. The toggle callbacks
                // below apply the same pair of looks.
                shouldCollect = FusionField.isCollected(issue);
                holder.setText(R.id.tv_title, issue.getResourceName())
                        .setText(R.id.btn_subscribe, shouldCollect ?
                                getContext().getString(R.string.collected) :
                                getContext().getString(R.string.collect))
                        .setTextColor(R.id.btn_subscribe, shouldCollect ? Color.WHITE : Color.BLACK)
                        .setBackgroundResource(R.id.btn_subscribe, shouldCollect ?
                                R.drawable.btn_round_shape_color_main :
                                R.drawable.btn_round_shape_gray3)
                        .setOnClickListener(R.id.iv_cover, v -> openIssueDetail(issue, v))
                        .setOnClickListener(R.id.btn_subscribe, v -> toggleIssueSubscription(issue, holder, v));
            } else if (item instanceof CollectionInfo) {
                final CollectionInfo album = (CollectionInfo) item;
                GlideHelper.with(getContext()).load(album.getCover()).into((ImageView) holder.findViewById(R.id.iv_cover));
                shouldCollect = FusionField.isCollected(album);
                holder.setText(R.id.tv_title, album.getName())
                        .setText(R.id.btn_subscribe, shouldCollect ?
                                getContext().getString(R.string.collected) :
                                getContext().getString(R.string.collect))
                        .setTextColor(R.id.btn_subscribe, shouldCollect ? Color.WHITE : Color.BLACK)
                        .setBackgroundResource(R.id.btn_subscribe, shouldCollect ?
                                R.drawable.btn_round_shape_color_main :
                                R.drawable.btn_round_shape_gray3)
                        .setOnClickListener(R.id.iv_cover, v -> openCollectionDetail(album, v))
                        .setOnClickListener(R.id.btn_subscribe, v -> toggleCollectionSubscription(album, holder, v));
            }
        }

        /**
         * Casts the adapter context to BaseActivity to navigate, so the adapter must be created
         * with an activity context.
         */
        private void openIssueDetail(IssueInfo issue, View view) {
            ((BaseActivity) getContext()).navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issue));
        }

        private void toggleIssueSubscription(final IssueInfo issue, final SuperViewHolder holder, View view) {
            // When hasNoLogin returns true, the toggle stops with no request.
            if (FusionField.hasNoLogin((Activity) getContext(),
                    AppHelper.appContext.getString(R.string.no_login))) {
                return;
            }
            // An already collected issue is removed with deleteShelfItems as a one-item list.
            // Otherwise it is added through addBrowseRecord with its resource type, resource id
            // and issue id.
            if (FusionField.isCollected(issue)) {
                new ShelfPresenter((BaseActivity) getContext()).deleteShelfItems(1,
                        Collections.singletonList(issue),
                        new ShelfPresenter.ShelfCallback<Void>() {
                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(String error) {
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                // The button is flipped only on server success; failures and
                                // exceptions just show the message and keep the old look.
                                holder.setText(R.id.btn_subscribe, getContext().getString(R.string.collect))
                                        .setTextColor(R.id.btn_subscribe, Color.BLACK)
                                        .setBackgroundResource(R.id.btn_subscribe, R.drawable.btn_round_shape_gray3);
                                AliLogHelper.getInstance().logSubscribe(false,
                                        issue.getResourceType(),
                                        issue.getResourceId(),
                                        issue.getIssueId());
                            }
                        });
            } else {
                new ShelfPresenter((BaseActivity) getContext()).addBrowseRecord(1,
                        issue.getResourceType(),
                        issue.getResourceId(),
                        issue.getIssueId(),
                        0,
                        new ShelfPresenter.ShelfCallback<String>() {
                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(String error) {
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                holder.setText(R.id.btn_subscribe, getContext().getString(R.string.collected))
                                        .setTextColor(R.id.btn_subscribe, Color.WHITE)
                                        .setBackgroundResource(R.id.btn_subscribe, R.drawable.btn_round_shape_color_main);
                                AliLogHelper.getInstance().logSubscribe(true,
                                        issue.getResourceType(),
                                        issue.getResourceId(),
                                        issue.getIssueId());
                            }
                        });
            }
        }

        private void openCollectionDetail(CollectionInfo album, View view) {
            ((BaseActivity) getContext()).navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(album));
        }

        /**
         * Follows the same flow as toggleIssueSubscription, with the album's own fields in place
         * of the issue's.
         */
        private void toggleCollectionSubscription(final CollectionInfo album, final SuperViewHolder holder, View view) {
            if (FusionField.hasNoLogin((Activity) getContext(),
                    AppHelper.appContext.getString(R.string.no_login))) {
                return;
            }
            if (FusionField.isCollected(album)) {
                new ShelfPresenter((BaseActivity) getContext()).deleteShelfItems(1,
                        Collections.singletonList(album),
                        new ShelfPresenter.ShelfCallback<Void>() {
                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(String error) {
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                holder.setText(R.id.btn_subscribe, getContext().getString(R.string.collect))
                                        .setTextColor(R.id.btn_subscribe, Color.BLACK)
                                        .setBackgroundResource(R.id.btn_subscribe, R.drawable.btn_round_shape_gray3);
                                AliLogHelper.getInstance().logSubscribe(false,
                                        album.getRefer().getResource_type(),
                                        album.getRefer().getResource_id() + "",
                                        album.getRefer().getIssue_id() + "");
                            }
                        });
            } else {
                // Adding converts the album type with albumTypeConverter and sends the refer
                // resource id and the extra album id as strings. The subscribe log uses the refer
                // resource type, resource id and issue id.
                new ShelfPresenter((BaseActivity) getContext()).addBrowseRecord(1,
                        FusionField.albumTypeConverter(album.getAlbum_type()),
                        album.getRefer().getResource_id() + "",
                        album.getExtra().getAlbum_id() + "",
                        0,
                        new ShelfPresenter.ShelfCallback<String>() {
                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(String error) {
                                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                holder.setText(R.id.btn_subscribe, getContext().getString(R.string.collected))
                                        .setTextColor(R.id.btn_subscribe, Color.WHITE)
                                        .setBackgroundResource(R.id.btn_subscribe, R.drawable.btn_round_shape_color_main);
                                // Logs a subscribe event with the refer fields, numbers turned
                                // into strings by concatenation.
                                AliLogHelper.getInstance().logSubscribe(true,
                                        album.getRefer().getResource_type(),
                                        album.getRefer().getResource_id() + "",
                                        album.getRefer().getIssue_id() + "");
                            }
                        });
            }
        }
    }
}
