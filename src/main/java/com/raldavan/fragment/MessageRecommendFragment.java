/*
 * Shows the recommendation messages in a list inside MessageActivity, with an edit mode for
 * selecting rows to mark read or delete, and pull-to-refresh that reloads from the server. Two
 * in-memory lists are kept: allMessageList holds every message and drives the unread badge and the
 * MessageStore cache, while recommendList holds the type-1 subset that the adapter displays. Both
 * start from the fragment arguments, and later changes are made in place. A local action updates
 * the lists, the badge and the cache first, then sends a request whose callbacks do nothing. Setup
 * runs from onLazyLoad through applyTopInset, which builds the adapter, wires the listeners and
 * draws the first state.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.activity.MessageActivity;
import com.raldavan.activity.MessageDetailActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.MessageModel;
import com.raldavan.model.Result;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.DateUtils;
import com.raldavan.utils.MessageStore;
import com.raldavan.utils.ScreenUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.byteam.superadapter.SuperViewHolder;
import org.byteam.superadapter.SuperAdapter;

import network.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageRecommendFragment extends BaseNavFragment {


    @BindView(R.id.rv_message)
    RecyclerView mRecyclerView;

    @BindView(R.id.base_messgae_content_container)
    LinearLayout mContentContainer;

    @BindView(R.id.base_messgae_edit_container)
    RelativeLayout mEditContainer;
    @BindView(R.id.cb_message_all)
    AppCompatCheckBox mAllCheckBox;
    @BindView(R.id.tv_message_delete)
    TextView mDeleteTv;
    @BindView(R.id.tv_message_read)
    TextView mReadTv;

    @BindView(R.id.message_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.base_messgae_error_container)
    LinearLayout mErrorContainer;

    @BindView(R.id.base_message_takeview)
    RelativeLayout mErrorLayout;

    private static final int MODE_NORMAL = 0x01;
    private static final int MODE_EDIT = 0x02;
    /**
     * The adapter wraps whichever object this field holds when setupRecyclerView runs, so later
     * changes go through clear, addAll and remove to keep the adapter seeing them.
     */
    public List<MessageModel> recommendList = new ArrayList<>();
    /**
     * Holds messages of every type. The unread badge is counted from it (status 1), and it is what
     * gets saved to MessageStore after a local read or delete.
     */
    public List<MessageModel> allMessageList = new ArrayList<>();
    private MessageAdapter adapter;

    /**
     * Rows checked in edit mode, shared by the per-row checkboxes, the select-all box and the read
     * and delete buttons. Contains checks keep an entry from being added twice.
     */
    private final List<MessageModel> selectedList = new ArrayList<>();
    /**
     * The adapter's onBind reads this to choose between checkbox mode and open-detail mode, so
     * rows need a notify after it changes.
     */
    private boolean editMode;

    /**
     * Flips between normal and edit mode and resets the selection either way: select-all is
     * unchecked, selectedList is emptied and every row's isCheck is cleared. Pull-to-refresh is
     * off while editing.
     */
    private void toggleEditMode() {
        // With no recommendations, entering edit mode only shows a toast. Leaving edit mode is not
        // blocked.
        if (recommendList.size() == 0 && !editMode) {
            Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_no_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        editMode = !editMode;
        ((MessageActivity) getActivity()).setRightIcon(editMode ? R.drawable.icon_nav_editting : R.drawable.icon_nav_edit);
        mEditContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mAllCheckBox.setChecked(false);
        selectedList.clear();
        mSwipeRefreshLayout.setEnabled(!editMode);
        for (MessageModel item : recommendList) {
            item.isCheck = false;
        }
        // Redraws the rows so their checkboxes appear or disappear according to the new editMode.
        refreshView();
    }

    /**
     * Sends one delete request for the given messages as a comma-joined id list. Null or empty
     * input sends nothing.
     */
    private void deleteMessages(List<MessageModel> messages) {
        if (messages != null && messages.size() != 0) {
            String messageIds = "";
            for (MessageModel messageItem : messages) {
                messageIds = messageIds + messageItem.id + ",";
            }
            // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
            messageIds = messageIds.substring(0, messageIds.length() - 1);

            String url = "uc/messageDelete";

            // Both subscribe and observe run on the IO scheduler and every callback is empty, so
            // nothing here touches the UI. The caller has already updated the local lists.
            addSubscription(RetrofitManager.getService().syncDeleteMessageV2(url, FusionField.getUserToken(), 4, messageIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber<ApiResponse<Result>>() {
                        @Override
                        protected void onBusinessError(String message) {
                        }

                        @Override
                        protected void onRequestError(String message) {
                        }

                        @Override
                        protected void onData(ApiResponse<Result> data) {
                        }
                    }));

        }

    }


    /**
     * Sends a read request for a single message id. A null message sends nothing.
     */
    private void markMessageRead(MessageModel messageItem) {
        if (messageItem == null) {
            return;
        }
        String url = "uc/messageRead";

        addSubscription(RetrofitManager.getService().syncReadMessageV2(url, FusionField.getUserToken(), 4, messageItem.id + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ApiResponse<Result>>() {

                    @Override
                    protected void onBusinessError(String message) {
                    }

                    @Override
                    protected void onRequestError(String message) {
                    }

                    @Override
                    protected void onData(ApiResponse<Result> data) {
                    }
                }));

    }

    /**
     * Works like markMessageRead but sends several ids joined with commas. The parameter shadows
     * the selectedList field.
     */
    private void markMessagesRead(List<MessageModel> selectedList) {
        if (selectedList == null || selectedList.size() == 0) return;

        String messageIds = "";
        for (MessageModel messageItem : selectedList) {
            messageIds = messageIds + messageItem.id + ",";
        }

        if (!TextUtils.isEmpty(messageIds)) {
            messageIds = messageIds.substring(0, messageIds.length() - 1);
        }

        addSubscription(RetrofitManager.getService().syncReadMessageV2("uc/messageRead", FusionField.getUserToken(), 4, messageIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ApiResponse<Result>>() {

                    @Override
                    protected void onBusinessError(String message) {
                    }

                    @Override
                    protected void onRequestError(String message) {
                    }

                    @Override
                    protected void onData(ApiResponse<Result> data) {
                    }
                }));
    }

    /**
     * Used by pull-to-refresh: it reports the ids of cached messages with status 0 to the server,
     * then reloads the list when the request finishes, whatever its outcome. With nothing cached,
     * it reloads straight away.
     */
    private void markUnreadMessagesRead(List<MessageModel> messages) {
        if (messages == null || messages.size() == 0) {
            loadMessageList();
            return;
        }

        String messageIds = "";
        for (MessageModel messageItem : messages) {
            if (messageItem.status == 0) {
                messageIds = messageIds + messageItem.id + ",";
            }
        }

        if (!TextUtils.isEmpty(messageIds)) {
            messageIds = messageIds.substring(0, messageIds.length() - 1);
        }

        addSubscription(RetrofitManager.getService().syncReadMessageV2("uc/messageRead", FusionField.getUserToken(), 4, messageIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ApiResponse<Result>>() {
                    // Every callback reloads, so a failed read request still ends the refresh with
                    // a new fetch.
                    @Override
                    protected void onBusinessError(String message) {
                        loadMessageList();
                    }

                    @Override
                    protected void onRequestError(String message) {
                        loadMessageList();
                    }

                    @Override
                    protected void onData(ApiResponse<Result> data) {
                        loadMessageList();
                    }
                }));
    }

    /**
     * initViews reads the "recommendmessage" and "allmessage" array lists from the arguments, so
     * they must be set on the returned fragment.
     */
    public static MessageRecommendFragment newInstance() {
        return new MessageRecommendFragment();
    }

    /**
     * Fetches all messages for type code 4 and rebuilds both lists. Results are observed on the
     * main thread because the callbacks touch views.
     */
    private void loadMessageList() {
        addSubscription(RetrofitManager.getService().getMessageList("uc/messageList", 4, FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<MessageModel>>>() {
                    @Override
                    protected void onBusinessError(String message) {
                        // On any error the spinner stops and the cache is cleared, while the lists
                        // keep their previous contents.
                        mSwipeRefreshLayout.setRefreshing(false);
                        MessageStore.saveMessages(null);
                        refreshView();
                    }

                    @Override
                    protected void onRequestError(String message) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        MessageStore.saveMessages(null);
                        refreshView();
                    }

                    @Override
                    protected void onData(ApiResponse<List<MessageModel>> data) {
                        // Only a successful, non-empty response replaces the lists. Anything else
                        // takes the else branch, which also clears the cache.
                        if (data.isSuccess() && data.data != null && data.data.size() != 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // clear followed by add keeps recommendList the same object that the
                            // adapter holds.
                            recommendList.clear();
                            allMessageList.clear();
                            allMessageList.addAll(data.data);
                            MessageStore.saveMessages(data.data);
                            List<MessageModel> unreadMessageList = new ArrayList<>();
                            for (MessageModel item : data.data) {
                                // Type 1 goes into the list shown here. Status 1 counts as unread
                                // for the badge across all types.
                                if (item.type == 1) {
                                    recommendList.add(item);
                                }
                                if (item.status == 1) {
                                    unreadMessageList.add(item);
                                }
                            }

                            AppHelper.setBadgeNum(unreadMessageList.size());
                            ((MessageActivity) getActivity()).mTabLayout.getTabAt(1).setText(AppHelper.appContext.getString(R.string.str_msg_recommand).replace("n", recommendList.size() + ""));


                            refreshView();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            refreshView();
                            MessageStore.saveMessages(null);
                        }
                    }
                }));


    }

    /**
     * Sets the second tab's title to the string resource with each letter "n" replaced by the
     * recommendation count (with 3 items, each n becomes 3). It then shows either the empty-state
     * view or the list.
     */
    private void refreshView() {
        ((MessageActivity) getActivity()).mTabLayout.getTabAt(1).setText(AppHelper.appContext.getString(R.string.str_msg_recommand).replace("n", recommendList.size() + ""));
        if (recommendList.size() == 0) {
            mErrorContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);

            showErrorWithText(AppHelper.appContext.getString(R.string.common_empty_recommend_message), null);
        } else {
            mErrorContainer.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
            // Posts the notify to the main looper with zero delay, so it runs after the current
            // main-thread work returns instead of inline.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 0);
        }
    }

    /**
     * The adapter keeps the recommendList object that is current at this moment.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter(getActivity(), recommendList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Wires swipe refresh, select-all, the read and delete buttons and a scroll logger. It runs on
     * each applyTopInset.
     */
    private void initListeners() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_colorPrimary, R.color
                .material_red_500, R.color.mg_bg_green, R.color.material_indigo_blue);
        mEditContainer.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // When offline, the spinner stops at once and nothing is sent.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Reports the cached messages through markUnreadMessagesRead, which reloads the
                // list afterwards.
                List<MessageModel> preMessages = MessageStore.getMessages();
                markUnreadMessagesRead(preMessages);
            }
        });
        mAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all either replaces the selection with every recommendation or empties
                // it. Each row's isCheck is set to match so that onBind redraws the boxes.
                selectedList.clear();
                if (isChecked) {
                    for (MessageModel messsage : recommendList) {
                        messsage.isCheck = true;
                    }
                    selectedList.addAll(recommendList);
                    adapter.notifyDataSetChanged();
                } else {
                    for (MessageModel messsage : recommendList) {
                        messsage.isCheck = false;
                    }
                    selectedList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

        });
        mReadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() == 0) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_select_msg), Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // Status 0 means read here. Messages are matched by id rather than by object, so
                // copies of the same message in each list are all updated.
                for (MessageModel message : selectedList) {
                    message.status = 0;
                    //从slected和all中标记为已读

                    for (MessageModel allItem : allMessageList) {
                        if (allItem.id == message.id) {
                            allItem.status = 0;
                        }
                    }
                    for (MessageModel recommentItem : recommendList) {
                        if (recommentItem.id == message.id) {
                            recommentItem.status = 0;
                        }
                    }
                }

                // The badge counts status-1 messages across all types, recounted from
                // allMessageList.
                int unreadCount = 0;
                for (MessageModel messageItem : allMessageList) {
                    if (messageItem.status == 1) {
                        unreadCount++;
                    }
                }
                AppHelper.setBadgeNum(unreadCount);
                // Must run before toggleEditMode, because that clears selectedList; the id string
                // is built synchronously inside this call.
                markMessagesRead(selectedList);
                MessageStore.saveMessages(allMessageList);
                toggleEditMode();


            }
        });
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() == 0) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_select_msg), Toast
                            .LENGTH_SHORT).show();
                    return;
                }

                // isDelete is set on the selected object itself. recommendList removal relies on
                // the object's equals, while allMessageList is scanned backwards by id, so
                // removing an index does not skip the next element.
                for (MessageModel message : selectedList) {
                    message.isDelete = 1;
                    recommendList.remove(message);
                    for (int i = allMessageList.size() - 1; i >= 0; i--) {
                        if (allMessageList.get(i).id == message.id) {
                            allMessageList.remove(i);
                        }
                    }
                }

                int unreadCount = 0;
                for (MessageModel messageItem : allMessageList) {
                    if (messageItem.status == 1) {
                        unreadCount++;
                    }
                }
                AppHelper.setBadgeNum(unreadCount);
                // The same ordering as the read button applies: the ids are read before
                // toggleEditMode clears selectedList.
                deleteMessages(selectedList);
                MessageStore.saveMessages(allMessageList);
                toggleEditMode();

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Only logs each scroll state change.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppLog.logMessage("newState=" + newState);

            }
        });
    }

    /**
     * Returns true when a recommendation with the same id exists, and false for an empty list.
     */
    private boolean containsMessage(MessageModel messsage) {
        if (recommendList.size() > 0) {
            for (MessageModel msg : recommendList) {
                if (msg.id == messsage.id) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Binds each MessageModel to an item_message_commen row. It reads editMode and writes
     * selectedList on the enclosing fragment.
     */
    private class MessageAdapter extends SuperAdapter<MessageModel> {

        MessageAdapter(Context context, List<MessageModel> items) {
            super(context, items, R.layout.item_message_commen);
        }

        /**
         * Returns true when the content contains DateUtils.nowDateString().
         */
        private boolean isFiltered(String content) {
            return content.contains(DateUtils.nowDateString());
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final MessageModel
                message) {
            TextView mMessageContentTv = holder.findViewById(R.id.tv_message_content);
            TextView mMessageTitleTv = holder.findViewById(R.id.tv_message_title);
            TextView mMessageTimeTv = holder.findViewById(R.id.tv_message_time);

            ImageView mMessageArrowIv = holder.findViewById(R.id.iv_message_arrow);
            final AppCompatCheckBox mMessageCheckBox = holder.findViewById(R.id.cb_message);
            // Tinting errors are swallowed so that binding continues.
            try {
                new ViewUtils.ImageTintBuilder(mMessageCheckBox, FusionField.skinColor).setButtonTint().apply();
            } catch (Exception e) {
            }
            // A recycled holder still carries the listener of its previous item
            mMessageCheckBox.setOnCheckedChangeListener(null);
            // The box state comes from the model's isCheck, which select-all and the row listeners
            // keep in step with selectedList.
            mMessageCheckBox.setChecked(message.isCheck);

            mMessageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A row click below adds the message first and then calls setChecked(true).
                    // That fires this listener, and the contains check stops a second add.
                    if (isChecked && !selectedList.contains(message)) {
                        selectedList.add(message);
                        message.isCheck = true;
                    } else if (!isChecked) {
                        selectedList.remove(message);
                        message.isCheck = false;
                    }
                }
            });

            mMessageTitleTv.setText(message.title);

            mMessageContentTv.setText(StringUtils.stripHtml(message.content));
            //将时间戳格式化
            if (message.creatTime.length() == 10) {
                long timeVal = Long.parseLong(message.creatTime) * 1000L;
                Date date = new Date(timeVal);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dtstr = sf.format(date);
                mMessageTimeTv.setText(dtstr);
            } else {
                mMessageTimeTv.setText(message.creatTime);
            }

            // Status 0 (read) gets grey text; any other status gets primary text.
            if (message.status == 0) {
                mMessageContentTv.setTextColor(getResources().getColor(R.color.font_gray));
                mMessageTimeTv.setTextColor(getResources().getColor(R.color.font_gray));
            } else {
                mMessageContentTv.setTextColor(getResources().getColor(R.color.primary_text));
                mMessageTimeTv.setTextColor(getResources().getColor(R.color.primary_text));
            }

            if (editMode) {
                mMessageCheckBox.setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.ll_message_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the row's box. selectedList and isCheck are updated here and
                        // again by the box listener, whose contains check keeps a single entry.
                        if (!mMessageCheckBox.isChecked() && !selectedList.contains(message)) {
                            selectedList.add(message);
                            message.isCheck = true;
                            mMessageCheckBox.setChecked(true);
                        } else if (mMessageCheckBox.isChecked()) {
                            mMessageCheckBox.setChecked(false);
                            selectedList.remove(message);
                            message.isCheck = false;
                        }
                    }
                });
                mMessageArrowIv.setVisibility(View.GONE);
            } else {
                mMessageCheckBox.setVisibility(View.GONE);
                holder.setOnClickListener(R.id.ll_message_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen with the message as the "messageitem" extra,
                        // then marks it read locally, recounts the badge, saves the cache and
                        // finally sends the read request.
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("messageitem", message);
                        startActivity(intent);

                        // message is the recommendList object itself, so only allMessageList needs
                        // the by-id pass.
                        message.status = 0;
                        //从slected和all中标记为已读

                        for (MessageModel allItem : allMessageList) {
                            if (allItem.id == message.id) {
                                allItem.status = 0;
                            }
                        }

                        int unreadCount = 0;

                        for (MessageModel messageItem : allMessageList) {
                            if (messageItem.status == 1) {
                                unreadCount++;
                            }
                        }
                        AppHelper.setBadgeNum(unreadCount);
                        MessageStore.saveMessages(allMessageList);

                        markMessageRead(message);
                    }
                });
                mMessageArrowIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_common;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    /**
     * Replaces the initial empty lists with the argument lists and rounds and tints the edit-bar
     * controls. Styling errors are ignored.
     */
    @Override
    protected void initViews() {
        ((MessageActivity) getActivity()).setRightIcon(R.drawable.icon_nav_edit);
        Bundle bundle = getArguments();
        ArrayList<MessageModel> tempRecommendList = bundle.getParcelableArrayList("recommendmessage");
        ArrayList<MessageModel> tempAllList = bundle.getParcelableArrayList("allmessage");
        recommendList = tempRecommendList;
        allMessageList = tempAllList;

        try {
            ViewUtils.setCornerRadius(mDeleteTv, ScreenUtils.dp2px(AppHelper.appContext, 5.0f));
            ViewUtils.setCornerRadius(mReadTv, ScreenUtils.dp2px(AppHelper.appContext, 5.0f));
            new ViewUtils.ImageTintBuilder(mAllCheckBox, FusionField.skinColor).setButtonTint().apply();
        } catch (Exception e) {
        }
    }

    /**
     * Lazy load only builds the UI: the first list shown comes from the arguments, and the server
     * is queried on pull-to-refresh.
     */
    @Override
    protected void onLazyLoad() {
        applyTopInset();
    }

    /**
     * Each call creates a new adapter and registers the listeners again.
     */
    @Override
    public void applyTopInset() {
        super.applyTopInset();
        setupRecyclerView();
        initListeners();
        refreshView();
    }

    /**
     * Resets only the mode flag, the edit bar and the selection. It needs the adapter created by
     * setupRecyclerView.
     */
    @Override
    protected void onInvisible() {
        editMode = false;
        mEditContainer.setVisibility(View.GONE);
        selectedList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-enables swipe refresh, which edit mode turns off.
     */
    @Override
    public void onVisible() {
        refreshNavigation();
    }

    @Override
    public void refreshNavigation() {
        super.refreshNavigation();
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Sets result code 2 and closes the hosting activity.
     */
    @Override
    public void onNavCreated() {
        getActivity().setResult(2);
        getActivity().finish();
    }

    /**
     * The navigation action toggles edit mode.
     */
    @Override
    public void onNavReset() {
        toggleEditMode();
    }

    /**
     * Redraws rows when the fragment resumes, such as after returning from the detail screen. The
     * adapter is null until setupRecyclerView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
