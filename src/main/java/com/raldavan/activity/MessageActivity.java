/*
 * Shows stored messages in two tabs, notices first and recommendations second. initView sets the
 * title and fills three lists from MessageStore. setupTabsAndPager then builds one fragment per
 * category, giving it its own list and the combined list as arguments, plus tab titles carrying
 * each count and a new adapter. onMessages refills the lists from a delivered result and rebuilds
 * the pager, so setupTabsAndPager can run many times and has to replace what the previous run set
 * up.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.google.android.material.tabs.TabLayout;
import com.raldavan.adapter.MessagePagerAdapter;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.db.DbCallbacks;
import com.raldavan.fragment.MessageNoticeFragment;
import com.raldavan.fragment.MessageRecommendFragment;
import com.raldavan.model.MessageModel;
import com.raldavan.utils.MessageStore;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.UnscrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseNavActivity implements DbCallbacks.MessageListCallback {
	/**
	 * Both views are assigned by MessageActivity_ViewBinding and used by setupTabsAndPager.
	 */
	@BindView(R.id.vp_messagecontainer)
	public UnscrollableViewPager mViewPager;
	@BindView(R.id.messagecontainer_pager_tabs)
	public TabLayout mTabLayout;
	@Override
	protected View getSnackbarAnchor() {
		return null;
	}

	@Override
	protected BaseActivity.TransitionType getTransitionType() {
		return BaseActivity.TransitionType.LEFT;
	}

    @Override
	protected boolean isTransitionEnabled() {
		return true;
	}
	/**
	 * The three message lists are final and reused: refills go through clear and addAll, and
	 * allMessages always holds notices followed by recommendations.
	 */
	private final ArrayList<MessageModel> allMessages = new ArrayList<MessageModel>();
	private final ArrayList<MessageModel> recommendMessages = new ArrayList<>();
	private final ArrayList<MessageModel> noticeMessages = new ArrayList<>();
	private final List<BaseNavFragment> fragments = new ArrayList<BaseNavFragment>();
	private final List<String> tabTitles = new ArrayList<String>();
	private MessagePagerAdapter pagerAdapter;
	private TabLayout.OnTabSelectedListener tabSelectedListener;
	private final LoadingDialog placeholder = null;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_message;
	}

	/**
	 * The title is set first; initData must load the lists before setting up the pager, because
	 * the fragment arguments and tab titles read them.
	 */
	@Override
	protected void initView() {
		setTitleText(AppHelper.appContext.getString(R.string.message));
		initData();
	}
	private void initData(){
		loadMessages();
		setupTabsAndPager();
	}
	/**
	 * Forwards the toolbar back action to the current page's onNavCreated; getItem is called
	 * twice, and the null check skips the call when no page is returned.
	 */
	@Override
	public void onBackClicked() {
		if (pagerAdapter.getItem(mViewPager.getCurrentItem()) != null) {
			pagerAdapter.getItem(mViewPager.getCurrentItem()).onNavCreated();
		}
	}
	/**
	 * Result code 2 is set before the call to super, so it is in place when the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		setResult(2);
		super.onBackPressed();
	}
	/**
	 * Forwards the right toolbar action to the current page's onNavReset, with the same null check
	 * as onBackClicked.
	 */
	@Override
	public void onRightClicked() {
		if (pagerAdapter.getItem(mViewPager.getCurrentItem()) != null) {
			pagerAdapter.getItem(mViewPager.getCurrentItem()).onNavReset();
		}
	}
	@Override
	protected void handleIntentExtras(
			Bundle savedInstanceState) {
	}
	/**
	 * Example: stored messages (type 1, isDelete 0), (type 2, isDelete 0), (type 1, isDelete 1)
	 * give one recommendation and one notice, so allMessages becomes [notice, recommendation].
	 */
	public void loadMessages(){
		List<MessageModel> messages =  MessageStore.getMessages();
		// A null or empty store result leaves both category lists as they were, and allMessages is
		// still rebuilt from them below, unlike onMessages, which empties them.
		if(messages != null && messages.size() > 0){
			recommendMessages.clear();
	        noticeMessages.clear();
			// type 1: recommendation, type 2: notice
			for (MessageModel messageModel : messages) {
				// Only entries with isDelete 0 are kept, and any type other than 1 or 2 is
				// dropped.
				if(messageModel.isDelete == 0 && messageModel.type == 1){
					recommendMessages.add(messageModel);
				}else if(messageModel.isDelete == 0 && messageModel.type == 2){
					noticeMessages.add(messageModel);
				}
			}
		}
		// allMessages is rebuilt whether or not the store returned anything, keeping the
		// notices-then-recommendations order.
		allMessages.clear();
		allMessages.addAll(noticeMessages);
		allMessages.addAll(recommendMessages);
	}


    private void setupTabsAndPager(){
    	Fragment recommendmessageFragment = MessageRecommendFragment.newInstance();
		Bundle args = new Bundle();
		args.putParcelableArrayList("recommendmessage", recommendMessages);
		args.putParcelableArrayList("allmessage", allMessages);
		recommendmessageFragment.setArguments(args);

    	Fragment noticemessageFragment = MessageNoticeFragment.newInstance();
		Bundle args1 = new Bundle();
		args1.putParcelableArrayList("noticemessage", noticeMessages);
		args1.putParcelableArrayList("allmessage", allMessages);
		noticemessageFragment.setArguments(args1);

		// Clearing first stops repeated calls from piling up pages, and adding notices first makes
		// tab 0 the notice page.
		fragments.clear();
		((List) fragments).add(noticemessageFragment);
		((List) fragments).add(recommendmessageFragment);

		tabTitles.clear();
		// String.replace swaps every letter n in the resource text for the count, so with 4
		// notices each n in that string becomes 4.
		tabTitles.add(AppHelper.appContext.getString(R.string.str_msg_notice).replace("n",""+noticeMessages.size()));
		tabTitles.add(AppHelper.appContext.getString(R.string.str_msg_recommand).replace("n",""+recommendMessages.size()));

		// A new adapter is built on each call from the current fragments and titles.
		pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
		mViewPager.setAdapter(pagerAdapter);
		// The off-screen limit equals the adapter's page count, so pages are kept rather than
		// destroyed as the user moves between tabs.
		mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());

		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// Removing the previous run's listener keeps repeated setups from stacking duplicate
		// listeners on the same TabLayout.
		if (tabSelectedListener != null) {
			mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
		}
		tabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		};
		mTabLayout.addOnTabSelectedListener(tabSelectedListener);
		// Starts on index 0, the notices tab.
		mViewPager.setCurrentItem(0);
	}
	@Override
	public void onMessages(int result, List<MessageModel> messages) {
		// A result of -1 keeps the current lists. The two category lists are refilled here and
		// allMessages is rebuilt from them.
		if(result != -1){
			recommendMessages.clear();
			noticeMessages.clear();
			List<MessageModel> remotes = messages;
			// When the result is not -1 but the list is null or empty, both categories stay empty
			// after the clears above.
			if(remotes != null && remotes.size() > 0){
				for (MessageModel messageModel : messages) {
					if(messageModel.isDelete == 0 && messageModel.type == 1){
						recommendMessages.add(messageModel);
					}else if(messageModel.isDelete == 0 && messageModel.type == 2){
						noticeMessages.add(messageModel);
					}
				}
			}
			allMessages.clear();
			allMessages.addAll(noticeMessages);
			allMessages.addAll(recommendMessages);
		}
		// The pager is rebuilt even for result -1, which then reuses the unchanged lists.
		setupTabsAndPager();
	}
}
