/*
 * Supplies the common activity shell with a recommendation fragment as its content and the
 * recommend string resource as its title text.
 */
package com.raldavan;

import cn.com.teldadex.R;

import com.raldavan.activity.CommonActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.fragment.BookRecommendFragment;

public class BookRecommendActivity extends CommonActivity {

    @Override
    public BaseFragment createContentFragment() {
        return BookRecommendFragment.newInstance();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.str_recommend);
    }
}
