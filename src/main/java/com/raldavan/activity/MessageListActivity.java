/*
 * Lists stored messages in a one-column pull-to-refresh grid, marks a message read and opens it in
 * MessageDetailActivity when tapped, and offers clearing all messages through a confirmation
 * dialog. initViews registers the activity as MessageDao's listener and asks it to load. Results
 * come back in onMessages, which updates messageList and posts MSG_DATA_LOADED, so the empty-view
 * toggle and the adapter refresh run in the WeakHandler callback. The adapter, the item click and
 * the handler all share messageList. Clearing deletes through the DAO and then posts MSG_CLEAR to
 * empty the local list.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.R;

import com.badoo.mobile.util.WeakHandler;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.db.DbCallbacks;
import com.raldavan.db.MessageDao;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.model.MessageModel;
import com.raldavan.utils.AppLog;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseNavActivity implements DbCallbacks.MessageListCallback {
    private static final String TAG = MessageListActivity.class.getCanonicalName();
    /**
     * Handler message codes: data loaded (arg1 tells empty or not) and clear all.
     */
    private static final int MSG_DATA_LOADED = 1;
    private static final int MSG_CLEAR = 2;
    /**
     * Backing list for MessageAdapter; positions in the grid index straight into it.
     */
    public List<MessageModel> messageList = new ArrayList<MessageModel>();
    private LinearLayout emptyView = null;
    private PullToRefreshGridView listView = null;
    private MessageListActivity.MessageAdapter adapter = null;
    /**
     * Runs UI updates posted from onMessages and from the clear path; returns false after
     * handling.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_DATA_LOADED:
                    // onMessages sets arg1 to -1 when the list is empty and 0 otherwise.
                    if (message.arg1 == -1) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_CLEAR:
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // Only the in-memory list is emptied here; the stored messages were already
                    // deleted in the runnable that posts this message.
                    messageList.clear();
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Called when clicked
     *
     * @param pos
     */
    private void openDetail(int pos) {
        Intent intent = new Intent(this.getApplicationContext(), MessageDetailActivity.class);
        intent.putExtra(MessageDetailActivity.EXTRA_MESSAGE_ITEM, this.messageList.get(pos));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void initView() {
        // Views and the load are set up before the title and the right-side delete icon.
        initViews();
        setTitle(getText(R.string.message));
        setRightIcon(R.drawable.icon_nav_delete);
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    public void initViews() {
        AppLog.logMessage(TAG + " initViews");
        this.emptyView = (LinearLayout) findViewById(R.id.messagelist_text_container);
        this.listView = (PullToRefreshGridView) findViewById(R.id.messagelist_listview);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only ends the refresh animation; no reload happens.
                listView.stopRefresh();
                listView.onRefreshComplete();
            }
        });

        GridView gridView = listView.getRefreshableView();
        gridView.setSelector(new ColorDrawable(0));  //去除系统默认点击效果
        // The adapter is created only once, so a repeated call reuses it.
        if (adapter == null) {
            adapter = new MessageAdapter();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 1 makes getView draw the title gray; it is set in memory before opening
                // the detail.
                messageList.get(position).status = 1;
                adapter.notifyDataSetChanged();
                openDetail(position);
            }
        });

        // A single column makes the grid behave like a vertical list.
        gridView.setNumColumns(1);
        gridView.setAdapter(adapter);
        // The listener is registered before loadMessages so the result callback has a target.
        MessageDao.getInstance().setListener(this);
        MessageDao.getInstance().loadMessages();
    }

    @Override
    public void onMessages(int errCode, List<MessageModel> messages) {
        // When errCode is -1 the old list stays, and the empty check below uses the kept list.
        if (errCode != -1) {
            messageList.clear();
            messageList.addAll(messages);
        }
        // The message carries only a flag; the handler reads messageList itself.
        Message message = new Message();
        message.what = MSG_DATA_LOADED;
        message.arg1 = messageList.size() != 0 ? 0 : -1;
        handler.sendMessage(message);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRightClicked() {
        // Clearing is offered only when there are messages; otherwise a toast reports there is
        // nothing to clear.
        if (messageList != null && messageList.size() > 0) {
            CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(this, null, AppHelper.appContext.getString(R.string.clear_cache_dialog_content), null, null);
            captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {

                @Override
                public void commit() {
                    // After confirmation the delete runs 200 ms later through the handler,
                    // followed by MSG_CLEAR to reset the list and show the empty view.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            MessageDao.getInstance().deleteAllMessages();
                            handler.sendEmptyMessage(MSG_CLEAR);
                        }
                    }, 200);
                }
            });
        } else {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.message_record_clear_null), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    /**
     * Holds the three TextViews of a row so recycled views skip findViewById; stored as the row
     * view's tag.
     */
    public final static class ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;

        private ViewHolder(TextView title, TextView date, TextView text) {
            this.titleView = title;
            this.dateView = date;
            this.contentView = text;
        }

        static MessageListActivity.ViewHolder bind(View root) {
            TextView title = root.findViewById(R.id.item_messagelist_title);
            TextView date = root.findViewById(R.id.item_messagelist_datetime);
            TextView text = root.findViewById(R.id.item_messagelist_context);
            return new MessageListActivity.ViewHolder(title, date, text);
        }

    }

    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageListActivity.ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated without a parent, so the layout's root parameters are not
                // applied.
                convertView = LayoutInflater.from(MessageListActivity.this)
                        .inflate(R.layout.item_message, null);
                holder = MessageListActivity.ViewHolder.bind(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MessageListActivity.ViewHolder) convertView.getTag();
            }
            // If the position is past the end of the list, the row is returned without new
            // content.
            if (position >= messageList.size()) return convertView;


            MessageModel message = messageList.get(position);
            if (message != null) {
                holder.titleView.setText(message.title);
                holder.contentView.setText(message.content);
                // The raw creatTime string is shown here, unlike the formatted time on the detail
                // screen.
                holder.dateView.setText(message.creatTime);
                // Status 0 means unread and draws a black title; any other status draws gray.
                if (message.status == 0) {
                    holder.titleView.setTextColor(getResources().getColor(R.color.txt_black));
                } else {
                    holder.titleView.setTextColor(getResources().getColor(R.color.txt_gray));
                }
            }
            return convertView;
        }

    }
}
