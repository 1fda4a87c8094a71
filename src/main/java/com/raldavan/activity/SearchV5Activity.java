/*
 * Hosts the results screen: a text box and a tab strip whose pages are search fragments, with one
 * "All" page and then one page for each library that FusionField enables. A keyword arrives in the
 * bundle built by createArguments and is read in handleIntentExtras. initView or
 * onNewIntentHandled then places it in the box. performSearch stores the box text in the history
 * and hands it to the fragment on the current page. The titles and fragments arrays are built
 * together so that one index names both a tab and its page, and indexOfTitle and selectTabByType
 * rely on this to jump to a library by its type number.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.fragment.search.BaseSearchFragment;
import com.raldavan.fragment.search.SearchAllFragment;
import com.raldavan.fragment.search.SearchBookFragment;
import com.raldavan.fragment.search.SearchVoiceFragment;
import com.raldavan.widget.MyEditText;

import java.util.LinkedHashSet;
import java.util.Set;

public class SearchV5Activity extends BaseNavActivity {

    @BindView(R.id.base_search_edit)
    MyEditText editTextView;
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.vp_search)
    ViewPager viewPager;

    /**
     * Parallel to fragments: titles[i] is the tab label for fragments[i], and both stay null until
     * initView runs.
     */
    private String[] titles;
    private BaseSearchFragment[] fragments;

    private String keyword;

    /**
     * The "keyword" key must match the one read in handleIntentExtras, or the screen opens with an
     * empty box.
     */
    public static Bundle createArguments(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_v5;
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected void initView() {
        editTextView.setClearEnabled(true);
        // Moving the cursor to keyword.length() places it after the pre-filled text rather than at
        // the start.
        if (!TextUtils.isEmpty(keyword)) {
            editTextView.setText(keyword);
            editTextView.setSelection(keyword.length());
        }

        // LinkedHashSet keeps insertion order, so labels and fragments go in the same sequence,
        // with All first.
        Set<String> titles = new LinkedHashSet<>();
        Set<BaseSearchFragment> fragments = new LinkedHashSet<>();

        titles.add(AppHelper.appContext.getString(R.string.str_all));
        fragments.add(SearchAllFragment.newInstance());

        if (FusionField.showBookLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_book));
            // The number passed to SearchBookFragment is the same type that selectTabByType
            // switches on: 3 for books here, 2 for newspapers and 1 for magazines below.
            fragments.add(SearchBookFragment.newInstance(3));
        }

        if (FusionField.showPaperLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_paper));
            fragments.add(SearchBookFragment.newInstance(2));
        }

        if (FusionField.showMagazineLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_magazine));
            fragments.add(SearchBookFragment.newInstance(1));
        }

        if (FusionField.showListenerLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_listen));
            fragments.add(SearchVoiceFragment.newInstance());
        }

        // Example: with books and magazines enabled but newspapers and listening off, titles
        // becomes [All, book label, magazine label] and fragments holds the matching three pages
        // in that order.
        this.titles = titles.toArray(new String[0]);
        this.fragments = fragments.toArray(new BaseSearchFragment[0]);

        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so the fragments in the array
        // stay attached while the user swipes, and selectTabByType can call into a page that is
        // not on screen.
        viewPager.setOffscreenPageLimit(this.fragments.length);
        tabLayout.setViewPager(viewPager, this.titles);

        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled. Returning false in every case leaves
                // the event unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = editTextView.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showMessage(AppHelper.appContext.getString(R.string.str_search_keyword_empty));
                        return false;
                    } else {
                        performSearch();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        keyword = bundle.getString("keyword");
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
            performSearch();
        }
    }

    @OnClick(R.id.iv_search_voice)
    void searchVoice() {
        navigateTo(SearchV5VoiceActivity.class);
    }

    /**
     * Linear search by exact string equality against the localized labels. It returns -1 when that
     * library's tab was never added because its FusionField switch was off.
     */
    private int indexOfTitle(String matchName) {
        for (int index = 0, length = titles.length; index < length; ++index) {
            if (titles[index].equals(matchName)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Selects the tab for a library type, or shows a short toast when that tab does not exist;
     * types not listed in the switch do nothing. The null check covers calls made before the views
     * are bound or after unbind. Example: with titles [All, book label, magazine label], type 1
     * selects index 2, and type 2 finds -1 and shows the toast.
     */
    public void selectTabByType(int type) {
        if (viewPager == null) {
            return;
        }

        //1 期刊
        //2 报纸
        //3 图书
        //other listed types open the listen tab
        switch (type) {
            case 1:
                int periodicalIndex = indexOfTitle(AppHelper.appContext.getString(R.string.bookstore_type_magazine));
                if (periodicalIndex != -1) {
                    viewPager.setCurrentItem(periodicalIndex);
                } else {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_no_more_search), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                int newspaperIndex = indexOfTitle(AppHelper.appContext.getString(R.string.bookstore_type_paper));

                if (newspaperIndex != -1) {
                    viewPager.setCurrentItem(newspaperIndex);
                } else {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_no_more_search), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                int bookIndex = indexOfTitle(AppHelper.appContext.getString(R.string.bookstore_type_book));

                if (bookIndex != -1) {
                    viewPager.setCurrentItem(bookIndex);
                } else {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_no_more_search), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
            case 19:
            case 99:
            case 8:
            case 9:
            case 10:
            case 15:
            case 16:
                int listenIndex = indexOfTitle(AppHelper.appContext.getString(R.string.bookstore_type_listen));
                if (listenIndex != -1) {
                    viewPager.setCurrentItem(listenIndex);
                    // The cast holds because initView pairs the listen label only with a
                    // SearchVoiceFragment. The type number is passed on so that page can choose
                    // its own inner tab.
                    SearchVoiceFragment voiceFragment = (SearchVoiceFragment) fragments[listenIndex];
                    voiceFragment.switchToTab(type);
                } else {
                    Toast.makeText(this, AppHelper.appContext.getString(R.string.str_no_more_search), Toast.LENGTH_SHORT).show();
                }
                break;
        }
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

    @Override
    protected void onNewIntentHandled() {
        // If keyword is empty the box keeps its current text, and performSearch still runs on
        // whatever is there, doing nothing when that is empty too.
        if (!TextUtils.isEmpty(keyword)) {
            editTextView.setText(keyword);
            editTextView.setSelection(keyword.length());
        }

        performSearch();
    }

    /**
     * Reads the box, not the keyword field, so the user's edits take precedence over the value
     * that opened the screen. Empty text returns before anything is saved.
     */
    public void performSearch() {
        String keyword = editTextView.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // History is written before the null checks, so a search is recorded even if the fragments
        // are not built yet.
        FusionField.setSearchHistory(keyword);
        if (fragments != null && viewPager != null) {
            // Only the page currently shown receives the keyword here.
            fragments[viewPager.getCurrentItem()].setKeyword(keyword);
        }
    }

}
