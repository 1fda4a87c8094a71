/*
 * Shows one message passed in the launching intent: its creation time, its HTML body in a WebView,
 * an optional link row and a list of related issues with cover images. initView reads the
 * MessageModel extra and hands off to initViews, which fills each view and, only when the message
 * carries resources, sizes the covers before building the RecyclerView. Tapping an issue picks a
 * reader screen from the issue's resource type, whether it has HTML, and the screen orientation.
 * Analytics page timing starts in onResume and ends in onPause under the same TAG.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.api.ResourceUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.MessageModel;
import com.raldavan.utils.AppLog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import imageloader.ImageLoader;
import network.NetworkUtils2;

public class MessageDetailActivity extends BaseNavActivity {
    private static final String TAG = MessageDetailActivity.class.getCanonicalName();
    /**
     * Intent key for the MessageModel parcelable; MessageListActivity.openDetail puts the message
     * under this key.
     */
    public static final String EXTRA_MESSAGE_ITEM = "messageitem";

    /**
     * Set once in initView from the intent; when it is null, initViews leaves every view unfilled.
     */
    private MessageModel message;

    @BindView(R.id.tv_message_url)
    TextView mUrlTv;

    @BindView(R.id.rv_message)
    RecyclerView mMessageRv;

    /**
     * Binds each IssueInfo of message.resources to a row and reads the outer itemWidth and
     * itemHeight, so calculateItemSize must run before any row is bound.
     */
    private class IssueAdapter extends SuperAdapter<IssueInfo> {

        IssueAdapter(Context context, List<IssueInfo> data) {
            super(context, data, R.layout.item_message_rv);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final IssueInfo issue) {
            ImageView cover = holder.findViewById(R.id.item_shelf_cover);
            TextView name = holder.findViewById(R.id.item_shelf_name);
            TextView issueName = holder.findViewById(R.id.item_shelf_issue);

            name.setText(issue.getResourceName());
            issueName.setText(issue.getIssueName());

            // Every cover gets the same fixed pixel size from calculateItemSize rather than a size
            // from the layout.
            cover.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight));

            // Load cover
            String coverUrl = ResourceUrls.coverUrl(issue);
            ImageLoader.getInstance().loadImage(MessageDetailActivity.this, cover, coverUrl, R.drawable.temp, R.drawable.temp, 0);

            // Add the listener for the card-view
            holder.setOnClickListener(R.id.item_issue_cardview, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When offline the tap only shows a toast and opens no screen.
                    if (!NetworkUtils2.isConnected(getApplication())) {
                        Toast.makeText(getApplication(), AppHelper.appContext.getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Branches are tried in order: resource type 2 always opens the paper reader;
                    // otherwise issues with HTML open DetailActivity; otherwise landscape with the
                    // reader flag set opens the landscape reader; anything left also opens
                    // DetailActivity.
                    if (issue.getResourceType() == 2) {
                        navigateWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createArguments(issue));
                    } else if (ResourceUrls.hasHtml(issue) && NetworkUtils2.isConnected(getApplication())) {
                        navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issue));
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && FusionField.getReaderLandFlag()) {
                        navigateWithBundle(MagazineReaderLandscapeActivity.class, MagazineReaderLandscapeActivity.newArgs(issue));
                    } else {
                        navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issue));
                    }
                }
            });
        }
    }

    /**
     * Cover size in pixels; both stay 0 until calculateItemSize runs.
     */
    private float itemWidth;
    private float itemHeight;

    /**
     * Needs message.resources to be non-null, which initViews checks before calling this.
     */
    private void initRecyclerView() {
        IssueAdapter adapter = new IssueAdapter(this, message.resources);
        mMessageRv.setNestedScrollingEnabled(false);
        mMessageRv.setLayoutManager(new LinearLayoutManager(this));
        mMessageRv.setAdapter(adapter);
        mMessageRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Takes 120 px of padding off the screen width and divides the rest by span + 1, with height
     * 1.38 times the width; for a 1200 px screen: (1200 - 120) / 4 = 270 wide and 270 * 1.38 =
     * 372.6 tall.
     */
    private void calculateItemSize() {
        float padding = 120;
        float span = 3;
        float screenWidth = AppHelper.getScreenWidth(this) - padding;
        float width = screenWidth / (span + 1);
        itemWidth = width;
        itemHeight = width * 1.38F;
    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.myself_msg));
        // The extra may be absent, giving null; initViews tests for that before touching any
        // field.
        message = getIntent().getParcelableExtra(EXTRA_MESSAGE_ITEM);
        initViews();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    public void initViews() {
        AppLog.logMessage(TAG + ",[initViews]");
        if (this.message != null) {
            // creatTime is a decimal count of seconds, multiplied by 1000 to get milliseconds for
            // Date; a null or non-numeric string makes Long.parseLong throw NumberFormatException.
            long time = Long.parseLong(this.message.creatTime) * 1000;
            Date date = new Date(time);
            // Formats with the device's default time zone and locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String d = dateFormat.format(date);
            TextView timeTextView = findViewById(R.id.activity_message_datetime);
            timeTextView.setText(d);

            WebView webView = findViewById(R.id.wv_message_content);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //only one column
            webView.setBackgroundColor(getResources().getColor(R.color.white)); // 设置背景色
            // The prepended style scales embedded images down to the WebView width while keeping
            // their aspect ratio.
            String webMessage = "<style>img{height: auto;max-width: 100%;}</style>" + message.content;
            // The HTML is loaded as a string; the base and history URLs are passed as null.
            webView.loadDataWithBaseURL(null, webMessage, "text/html; charset=UTF-8", null, null);

            // The link row shows only when message.url is neither null nor empty.
            if (TextUtils.isEmpty(message.url)) {
                mUrlTv.setVisibility(View.GONE);
            } else {
                mUrlTv.setVisibility(View.VISIBLE);
            }

            // Opens the link in LibraryContentWebViewActivity, passing the URL under the key
            // "library_url".
            mUrlTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("library_url", message.url);
                    navigateWithBundle(LibraryContentWebViewActivity.class, bundle);
                }
            });

            // A null or empty resource list hides the list and skips both sizing and adapter
            // setup.
            if (message.resources == null || message.resources.size() == 0) {
                mMessageRv.setVisibility(View.GONE);
            } else {
                mMessageRv.setVisibility(View.VISIBLE);
                calculateItemSize();
                initRecyclerView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished explicitly after the default back handling.
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same TAG.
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
    protected int getLayoutId() {
        return R.layout.activity_message_detail_new;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

}
