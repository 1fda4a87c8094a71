/*
 * Builds a tabbed pager of reading side panels (a catalog, bookmarks and notes) whose set of tabs
 * depends on the read type, feature flags and login type. The arguments packed by buildArguments
 * are unpacked by initArguments under the same keys, and initViews then runs initFragments
 * followed by setupViewPager. The fragments and tabTitles lists are filled together, so index i of
 * one always matches index i of the other. The listener is handed to each child when it is
 * created, so setListener must be called before initViews for the children to receive it.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.model.LocatorEx;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.fragment.epub.EPubCatalogFragment;
import com.raldavan.fragment.epub.EPubTocNode;
import com.raldavan.fragment.read.BookMarkFragment;
import com.raldavan.fragment.read.BookNoteFragment;
import com.raldavan.fragment.read.CatalogFragment;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;

import java.util.ArrayList;

/**
 * 阅读-目录书签批注
 *
 */
public class ReaderCatalogAndNoteFragmentV2<T extends Parcelable> extends BaseFragment {

    @BindView(R.id.tabs)
    SlidingScaleTabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    /**
     * Public, but initArguments overwrites it from the isFromDownload argument, and initFragments
     * passes it on to the catalog children.
     */
    public boolean fromDownload;

    private IssueInfo issue = null;
    private String readType = null;
    private ArrayList<T> catalogs = null;
    /**
     * Child pages in tab order; kept index-aligned with tabTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Copied into every child at creation time; changing it later does not reach children that
     * already exist.
     */
    private ReaderListener listener;

    /**
     * The keys written here must match the ones read back in initArguments, or the fragment sees
     * null or false values.
     */
    public static <T extends Parcelable> Bundle buildArguments(String readType, IssueInfo issueInfo, ArrayList<T> catalogs, boolean fromDownload) {
        Bundle bundle = new Bundle();
        bundle.putString("readType", readType);
        bundle.putParcelable("classitem", issueInfo);
        bundle.putParcelableArrayList("catalogs", catalogs);
        bundle.putBoolean("isFromDownload", fromDownload);
        return bundle;
    }

    /**
     * Supplies an empty catalog list so initArguments reads back a list rather than null.
     */
    public static Bundle buildDefaultArguments(String readType, IssueInfo issueInfo, boolean fromDownload) {
        return buildArguments(readType, issueInfo, new ArrayList<>(0), fromDownload);
    }

    /**
     * Clearing first keeps a second call from duplicating tabs. Tabs are appended as catalog, then
     * bookmark, then note. For example, an "epub" read type with both flags on and a person login
     * gives three tabs, and "image" gives at most two. Any other read type gets no catalog tab.
     */
    private void initFragments() {
        fragments.clear();
        tabTitles.clear();

        if ("epub".equals(readType)) {
            EPubCatalogFragment epubCatalogFragment = EPubCatalogFragment.newInstance(issue, readType, (ArrayList) catalogs, fromDownload);
            epubCatalogFragment.setListener(listener);
            fragments.add(epubCatalogFragment);
            tabTitles.add(AppHelper.appContext.getString(R.string.str_book_catalog));

        } else if ("image".equals(readType)) {
            CatalogFragment catalogFragment = CatalogFragment.newInstance(issue, readType, (ArrayList) catalogs, fromDownload);
            catalogFragment.setCatalogListener(listener);
            fragments.add(catalogFragment);
            tabTitles.add(AppHelper.appContext.getString(R.string.str_book_catalog));
        }


        // The bookmark tab does not depend on the read type; it needs only the flag and a person
        // login.
        if (FusionField.isShowBookMark() && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            BookMarkFragment bookMarkFragment = BookMarkFragment.newInstance(issue, readType);
            bookMarkFragment.setListener(listener);
            fragments.add(bookMarkFragment);
            tabTitles.add(AppHelper.appContext.getString(R.string.str_book_mark));
        }

        // 仅EPUB格式开启批注
        if ("epub".equals(readType) && FusionField.isShowBookNote() && readType.equals("epub") && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            // Reached only for "epub" with the note flag on and a person login, so it is always
            // the last tab when present.
            BookNoteFragment bookNoteFragment = BookNoteFragment.newInstance(issue, readType);
            bookNoteFragment.setListener(listener);
            fragments.add(bookNoteFragment);
            tabTitles.add(AppHelper.appContext.getString(R.string.str_book_note));
        }
    }

    private void setupViewPager() {
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager(), fragments);
        // Keeping as many offscreen pages as there are tabs keeps every child alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        // The titles array is built from the same parallel list, so its length equals the
        // adapter's page count.
        mTabLayout.setViewPager(mViewPager, tabTitles.toArray(new String[tabTitles.size()]));
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain the tabs and vp views bound below.
        return R.layout.activity_catalog_note;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Order matters: the adapter and tab titles read the lists that initFragments fills.
        initFragments();
        setupViewPager();
    }

    @Override
    protected void initArguments(Bundle args) {
        // Missing keys yield null for the strings and parcelables and false for the boolean.
        readType = args.getString("readType");
        issue = args.getParcelable("classitem");
        catalogs = args.getParcelableArrayList("catalogs");
        fromDownload = args.getBoolean("isFromDownload", false);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    public void setListener(ReaderListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host and passed unchanged to every child fragment, which reports page,
     * locator, link, table-of-contents, note and decoration selections through it.
     */
    public interface ReaderListener {
        void onPageIndexChanged(int pageIndex);

        /**
         * 点击
         */
        void onLocatorSelected(LocatorEx locatorEx);

        void onUrlOpened(String url);

        /**
         * 批注-跳转到批注
         */
        void onLocatorJump(LocatorEx locatorEx);


        /**
         * 跳转到指定页
         */
        void onPageJump(int pageIndex);

        void onTocNodeSelected(EPubTocNode node);

        void onNoteSelected(BookNoteModel bookNoteModel);

        void onDecorationSelected(Decoration decoration);
    }


}
