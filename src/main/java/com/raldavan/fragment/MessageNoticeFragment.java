/*
 * Shows the notice-type messages in a swipe-refreshable list and lets the user open a message, or
 * switch to an edit mode that selects rows and marks them read or deletes them. Local state
 * changes first: the status and list changes are written to the shared message store and the app
 * badge count, and only then are the read or delete calls sent to the server, whose replies are
 * ignored. A swipe refresh reloads the whole list from the server and keeps only type 2 entries
 * for display. The host activity must be a MessageActivity, because its tab title and navigation
 * icon are updated from here.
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

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import network.NetworkUtils2;

public class MessageNoticeFragment extends BaseNavFragment {

    private static final int REQUEST_CODE = 1;
    /**
     * Passed to setResult when the navigation create action finishes the host activity.
     */
    private static final int RESULT_CODE = 2;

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
    @BindView(R.id.base_messgae_error_container)
    LinearLayout mErrorContainer;
    @BindView(R.id.base_message_takeview)
    RelativeLayout mErrorLayout;
    @BindView(R.id.message_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private MessageAdapter adapter;
    /**
     * Rows shown by the adapter, holding only type 2 messages. initViews replaces this list with
     * the one from the fragment arguments.
     */
    public List<MessageModel> noticeMessages = new ArrayList<>();
    /**
     * Messages of every type. The badge count is taken from this list, and it is what gets saved
     * to MessageStore.
     */
    public List<MessageModel> allMessages = new ArrayList<>();
    /**
     * Rows picked in edit mode. The adapter, the select-all box and toggleEditMode all change it,
     * and it is emptied on every toggle.
     */
    private final List<MessageModel> selectedMessages = new ArrayList<>();
    /**
     * Read by the adapter on each bind to choose between checkbox selection and opening the detail
     * screen.
     */
    private boolean editMode;


    /**
     * Entering edit mode with no notices is refused with a toast, but leaving it always works.
     * Each toggle unchecks every row and empties the selection, so read or delete never acts on an
     * old selection.
     */
    private void toggleEditMode() {
        if (noticeMessages.size() == 0 && !editMode) {
            Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_no_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        editMode = !editMode;
        ((MessageActivity) getActivity()).setRightIcon(editMode ? R.drawable.icon_nav_editting : R.drawable.icon_nav_edit);
        mEditContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mAllCheckBox.setChecked(false);
        selectedMessages.clear();
        // Pull-to-refresh is off while editing, so a reload cannot replace the lists under a
        // selection.
        mSwipeRefreshLayout.setEnabled(!editMode);
        for (MessageModel messageModel : noticeMessages) {
            messageModel.isCheck = false;
        }
        updateViews();
    }


    /**
     * Does nothing on a null or empty list, which also keeps the trailing-comma trim below from
     * running on an empty string.
     */
    private void deleteMessages(List<MessageModel> messageList) {

        if (messageList == null || messageList.size() == 0) {
            return;
        }

        String messageIds = "";
        for (MessageModel messageModel : messageList) {
            messageIds = messageIds + messageModel.id + ",";
        }
        // Removes the trailing comma, so ids 7 and 9 become "7,9".
        messageIds = messageIds.substring(0, messageIds.length() - 1);

        // The id string is built before this call returns, so callers can clear the list right
        // afterwards. Replies and errors are ignored because the caller has already removed the
        // rows locally.
        addSubscription(RetrofitManager.
                getService()
                .syncDeleteMessageV2("uc/messageDelete", FusionField.getUserToken(), 4, messageIds)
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
     * Sends one message's id as the read list. Like the batch call, it runs on the io thread and
     * drops the result.
     */
    private void markMessageRead(MessageModel messageModel) {

        if (messageModel == null) {
            return;
        }

        addSubscription(RetrofitManager.getService()
                .syncReadMessageV2("uc/messageRead", FusionField.getUserToken(), 4, "" + messageModel.id)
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
     * Joins the ids the same way as deleteMessages, for example "3,5" for ids 3 and 5, and sends
     * them to the read endpoint without waiting for a reply.
     */
    private void markMessagesRead(List<MessageModel> messageList) {

        if (messageList == null || messageList.size() == 0) {
            return;
        }

        String messageIds = "";
        for (MessageModel messageModel : messageList) {
            messageIds = messageIds + messageModel.id + ",";
        }

        if (!TextUtils.isEmpty(messageIds)) {
            messageIds = messageIds.substring(0, messageIds.length() - 1);
        }

        addSubscription(RetrofitManager.getService()
                .syncReadMessageV2("uc/messageRead", FusionField.getUserToken(), 4, messageIds)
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


    // Syncs the read state of the cached messages, then reloads the list whatever the result.
    private void markUnreadAndRefresh(List<MessageModel> messageList) {

        // When nothing is cached, the sync is skipped and only the reload runs.
        if (messageList == null || messageList.size() == 0) {
            loadMessages();
        } else {
            String messageIds = "";
            for (MessageModel messageModel : messageList) {
                // Only cached entries whose status is 0 go into the id list. If none match, the
                // request is still sent, with an empty string.
                if (messageModel.status == 0) {
                    messageIds = messageIds + messageModel.id + ",";
                }
            }

            if (!TextUtils.isEmpty(messageIds)) {
                messageIds = messageIds.substring(0, messageIds.length() - 1);
            }
            addSubscription(RetrofitManager.getService()
                    .syncReadMessageV2("uc/messageRead", FusionField.getUserToken(), 4, messageIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber<ApiResponse<Result>>() {
                        // These callbacks run on an io thread, but loadMessages observes on the
                        // main thread, so its view updates are still made on the UI thread.
                        @Override
                        protected void onBusinessError(String message) {
                            loadMessages();
                        }

                        @Override
                        protected void onRequestError(String message) {
                            loadMessages();
                        }

                        @Override
                        protected void onData(ApiResponse<Result> data) {
                            loadMessages();
                        }
                    }));
        }
    }


    public static MessageNoticeFragment newInstance() {
        return new MessageNoticeFragment();
    }


    private void loadMessages() {

        // Results come back on the main thread because every branch touches views.
        addSubscription(RetrofitManager.getService().getMessageList("uc/messageList", 4, FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<MessageModel>>>() {
                    @Override
                    protected void onBusinessError(String message) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        updateViews();
                        // A failed load clears the stored cache but leaves the in-memory lists, so
                        // the rows already shown stay visible.
                        MessageStore.saveMessages(null);
                    }

                    @Override
                    protected void onRequestError(String message) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        updateViews();
                        MessageStore.saveMessages(null);
                    }

                    @Override
                    protected void onData(ApiResponse<List<MessageModel>> data) {

                        // An unsuccessful, null or empty reply is handled the same way as an
                        // error.
                        if (!data.isSuccess() || data.data == null || data.data.size() == 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            updateViews();
                            MessageStore.saveMessages(null);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Both lists are cleared in place and refilled, so the adapter's list
                            // reference stays valid.
                            noticeMessages.clear();
                            allMessages.clear();
                            allMessages.addAll(data.data);

                            MessageStore.saveMessages(data.data);
                            List<MessageModel> unread = new ArrayList<>();
                            for (MessageModel messageModel : data.data) {
                                // Only type 2 goes to the visible list, while status 1 is counted
                                // as unread across all types.
                                if (messageModel.type == 2) {
                                    noticeMessages.add(messageModel);
                                }
                                if(messageModel.status == 1){
                                    unread.add(messageModel);
                                }
                            }

                            // The badge is set from unread messages of every type, not just
                            // notices.
                            AppHelper.setBadgeNum(unread.size());
                            ((MessageActivity) getActivity()).mTabLayout.getTabAt(0)
                                    .setText(AppHelper.appContext.getString(R.string.str_msg_notice)
                                            .replace("n", "" + noticeMessages.size()));
                            updateViews();
                        }
                    }
                }));
    }

    /**
     * Every "n" in the tab title string is replaced by the notice count, so with 3 notices each
     * "n" becomes "3". An empty list shows the empty-state text instead of the rows.
     */
    private void updateViews() {
        ((MessageActivity) getActivity()).mTabLayout.getTabAt(0)
                .setText(AppHelper.appContext.getString(R.string.str_msg_notice)
                        .replace("n", "" + noticeMessages.size()));

        if (noticeMessages.size() == 0) {
            mErrorContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            showErrorWithText(AppHelper.appContext.getString(R.string.common_empty_notice_message), null);
        } else {
            mErrorContainer.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
            // Posting with zero delay runs the refresh after the current main-thread message has
            // finished, instead of during it.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 0);
        }
    }


    /**
     * The adapter gets whatever list noticeMessages points to at this moment, so a later
     * reassignment of the field would not reach it.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new MessageAdapter(getActivity(), noticeMessages);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_colorPrimary, R.color.material_red_500, R.color.mg_bg_green, R.color.material_indigo_blue);

        mEditContainer.setVisibility(View.GONE);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner is stopped at once, because no reload would ever
                // turn it off.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The stored copy is used, so read changes made while offline are sent before the
                // list is reloaded.
                List<MessageModel> localMessages = MessageStore.getMessages();
                markUnreadAndRefresh(localMessages);
            }
        });

        mAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all puts every notice into the selection or clears it. Both the row flags
                // and the list change, so rebinding shows the same state.
                selectedMessages.clear();
                if (isChecked) {
                    for (MessageModel messageModel : noticeMessages) {
                        messageModel.isCheck = true;
                    }
                    selectedMessages.addAll(noticeMessages);
                    adapter.notifyDataSetChanged();
                } else {
                    for (MessageModel messageModel : noticeMessages) {
                        messageModel.isCheck = false;
                    }
                    selectedMessages.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Selected ids are marked read in both lists. Matching is by id because the two lists can
        // hold different objects for the same message.
        mReadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int unreadCount = 0;
                if (selectedMessages.size() == 0) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_select_msg), Toast.LENGTH_SHORT).show();
                    return;
                }

                for (MessageModel messageModel : selectedMessages) {
                    messageModel.status = 0;
                    for (MessageModel cached : allMessages) {
                        if (cached.id == messageModel.id) {
                            cached.status = 0;
                        }
                    }

                    for (MessageModel notice : noticeMessages) {
                        if (notice.id == messageModel.id) {
                            notice.status = 0;
                        }
                    }
                }

                // unreadCount counts messages still at status 1 across all types and becomes the
                // badge number.
                for (MessageModel message : allMessages) {
                    if (message.status == 1) {
                        unreadCount++;
                    }
                }
                // The badge and store are updated before the server call. The call copies the ids
                // before toggleEditMode empties the selection.
                AppHelper.setBadgeNum(unreadCount);
                markMessagesRead(selectedMessages);
                MessageStore.saveMessages(allMessages);
                toggleEditMode();
            }
        });

        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int unreadCount = 0;
                if (selectedMessages.size() == 0) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.str_select_msg), Toast.LENGTH_SHORT).show();
                    return;
                }

                for (MessageModel messageModel : selectedMessages) {
                    // allMessages can hold a copy of the entry, so it is matched by id.
                    messageModel.isDelete = 1;
                    noticeMessages.remove(messageModel);
                    // The loop runs backwards so that removing an index does not skip the entry
                    // that moves into its place.
                    for (int i = allMessages.size() - 1; i >= 0; i--) {
                        if (allMessages.get(i).id == messageModel.id) {
                            allMessages.remove(i);
                        }
                    }
                }
                // The server call builds its id string before toggleEditMode clears
                // selectedMessages, so this order must be kept.
                deleteMessages(selectedMessages);
                MessageStore.saveMessages(allMessages);
                toggleEditMode();

                // The count runs after the removal, so deleted unread messages no longer add to
                // the badge.
                for (MessageModel message : allMessages) {
                    if (message.status == 1) {
                        unreadCount++;
                    }
                }
                AppHelper.setBadgeNum(unreadCount);
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // This listener only logs scroll state changes.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AppLog.logMessage("newState=" + newState);

            }
        });

    }

    /**
     * Linear search by id, returning false when there are no notices.
     */
    private boolean containsNotice(MessageModel messageModel) {
        if (noticeMessages.size() > 0) {
            for (MessageModel noticeModel : noticeMessages) {
                if (noticeModel.id == messageModel.id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_common;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected void initViews() {
        ((MessageActivity) getActivity()).setRightIcon(R.drawable.icon_nav_edit);
        // The arguments must hold both lists. A missing key leaves the field null, and later size
        // checks would then fail.
        Bundle bundle = getArguments();

        ArrayList<MessageModel> noticeMessageList = bundle.getParcelableArrayList("noticemessage");
        ArrayList<MessageModel> allMessageList = bundle.getParcelableArrayList("allmessage");
        noticeMessages = noticeMessageList;
        allMessages = allMessageList;

        // Any styling failure is ignored, so the lists still load.
        try {
            ViewUtils.setCornerRadius(mDeleteTv, ScreenUtils.dp2px(AppHelper.appContext, 5.0F));
            ViewUtils.setCornerRadius(mReadTv, ScreenUtils.dp2px(AppHelper.appContext, 5.0F));
            new ViewUtils.ImageTintBuilder(mAllCheckBox,
                    FusionField.skinColor)
                    .setButtonTint()
                    .apply();
        } catch (Exception e) {

        }
    }

    /**
     * The list, listeners and first render are set up on the first lazy load, not during view
     * creation.
     */
    @Override
    protected void onLazyLoad() {
        applyTopInset();
    }

    /**
     * Each call builds a new adapter and registers the listeners again.
     */
    @Override
    public void applyTopInset() {
        super.applyTopInset();
        initRecyclerView();
        initListeners();
        updateViews();
    }

    /**
     * Leaves edit mode quietly when the page is hidden. Null checks cover calls made before the
     * views are bound.
     */
    @Override
    protected void onInvisible() {
        editMode = false;
        if (mEditContainer != null) {
            mEditContainer.setVisibility(View.GONE);
        }
        selectedMessages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onVisible() {
        refreshNavigation();
    }

    /**
     * Turns pull-to-refresh back on, since edit mode may have turned it off.
     */
    @Override
    public void refreshNavigation() {
        super.refreshNavigation();
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Returns the result code to the caller and closes the host activity.
     */
    @Override
    public void onNavCreated() {
        getActivity().setResult(RESULT_CODE);
        getActivity().finish();
    }

    @Override
    public void onNavReset() {
        toggleEditMode();
    }

    /**
     * Rebinding on return picks up status changes made when a row was opened, so that row now
     * shows in gray.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one MessageModel per row, and its click behaviour depends on the fragment's editMode.
     */
    private class MessageAdapter extends SuperAdapter<MessageModel> {

        MessageAdapter(Context context, List<MessageModel> items) {
            super(context, items, R.layout.item_message_commen);
        }

        /**
         * Checks whether the text contains the current date string from DateUtils.
         */
        private boolean containsToken(String string) {
            String value = DateUtils.nowDateString();
            return string.contains(value);
        }

        @Override
        public void onBind(final SuperViewHolder holder, int viewType, int layoutPosition, final MessageModel item) {
            final TextView contentTextView = holder.findViewById(R.id.tv_message_content);
            TextView titleTextView = holder.findViewById(R.id.tv_message_title);
            TextView timeTextView = holder.findViewById(R.id.tv_message_time);

            ImageView arrowImageView = holder.findViewById(R.id.iv_message_arrow);

            final AppCompatCheckBox appCompatCheckBox = holder.findViewById(R.id.cb_message);
            // The old listener is removed before restoring the check state, so a recycled row does
            // not change the previous item's selection.
            appCompatCheckBox.setOnCheckedChangeListener(null);
            appCompatCheckBox.setChecked(item.isCheck);

            try {
                new ViewUtils.ImageTintBuilder(appCompatCheckBox, FusionField.skinColor).setButtonTint().apply();
            } catch (Exception e) {

            }


            appCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The contains check stops duplicates when a programmatic setChecked repeats
                    // an add already made by the row click.
                    if (isChecked && !selectedMessages.contains(item)) {
                        selectedMessages.add(item);
                        item.isCheck = true;
                    } else if (!isChecked) {
                        selectedMessages.remove(item);
                        item.isCheck = false;
                    }
                }
            });
            titleTextView.setText(item.title);
            contentTextView.setText((StringUtils.stripHtml(item.content)));
            // A 10-character value is read as epoch seconds and multiplied by 1000, so 1700000000
            // becomes 1700000000000 ms and is formatted in the default time zone. Any other length
            // is shown as it is.
            if (item.creatTime.length() == 10) {
                Date nowDate = new Date(Long.parseLong(item.creatTime) * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStamp = sdf.format(nowDate);
                timeTextView.setText(dateStamp);
            } else {
                timeTextView.setText(item.creatTime);
            }

            // Status 0 is drawn gray as read, and any other status uses the primary text color.
            if (item.status == 0) {
                contentTextView.setTextColor(getResources().getColor(R.color.font_gray));
                timeTextView.setTextColor(getResources().getColor(R.color.font_gray));
            } else {

                contentTextView.setTextColor(getResources().getColor(R.color.primary_text));
                timeTextView.setTextColor(getResources().getColor(R.color.primary_text));
            }


            if (editMode) {
                appCompatCheckBox.setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.ll_message_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setChecked fires the checkbox listener, and its contains check and
                        // remove keep the selection free of duplicates.
                        if (!appCompatCheckBox.isChecked() && !selectedMessages.contains(item)) {
                            selectedMessages.add(item);
                            item.isCheck = true;
                            appCompatCheckBox.setChecked(true);
                        } else if (appCompatCheckBox.isChecked()) {
                            appCompatCheckBox.setChecked(false);
                            selectedMessages.remove(item);
                            item.isCheck = false;
                        }
                    }
                });
                arrowImageView.setVisibility(View.GONE);
            } else {
                appCompatCheckBox.setVisibility(View.GONE);
                holder.setOnClickListener(R.id.ll_message_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before the detail screen opens, the item is marked read locally, the
                        // badge is recounted over all types, the store is saved, and the server is
                        // told. The list redraws in onResume.
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("messageitem", item);
                        startActivity(intent);
                        int unreadCount = 0;
                        item.status = 0;
                        // Matched by id because allMessages can hold a different object for this
                        // message.
                        for (MessageModel cached : allMessages) {
                            if (cached.id == item.id) {
                                cached.status = 0;
                            }
                        }
                        for (MessageModel message : allMessages) {
                            if (message.status == 1) {
                                unreadCount++;
                            }
                        }
                        AppHelper.setBadgeNum(unreadCount);
                        MessageStore.saveMessages(allMessages);
                        markMessageRead(item);
                    }
                });
                arrowImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
