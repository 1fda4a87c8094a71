/*
 * First-run guide that pages through four full-screen images and sends the user to HomeActivity
 * from a button on the last page. initView stores the no_first_boot flag before giving the pager
 * its adapter. The flag is therefore set as soon as the guide opens, whether or not the user
 * reaches the end. The inner adapter inflates one page per position when asked and removes it from
 * the container when it is destroyed.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.utils.KeyValueStore;

public class FirstBootActivity extends BaseNavActivity {

    @BindView(R.id.vp_first)
    ViewPager viewPager;

    /**
     * Page order and page count both come from this array. Adding an entry adds a page, and the OK
     * button moves to the new last page.
     */
    private final int[] bootImages = new int[]{R.drawable.boot_fisrt, R.drawable.boot_second,
            R.drawable.boot_three, R.drawable.boot_four};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_boot;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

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
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected void initView() {
        // Remember that the boot guide has been shown
        KeyValueStore.putBoolean("no_first_boot", true);

        viewPager.setAdapter(new ImagePagerAdapter(this));
    }

    public class ImagePagerAdapter extends PagerAdapter {

        private final Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bootImages.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with no parent and added to the container by hand below. The returned view
            // is the page's key object, which isViewFromObject compares by identity.
            View view = View.inflate(context, R.layout.item_first_boot, null);

            ImageView imgLayout = view.findViewById(R.id.iv_img);
            imgLayout.setImageDrawable(getResources().getDrawable(bootImages[position]));

            // Only the last position shows the button: with four images that is position 3. Other
            // pages keep whatever visibility the item layout gives the button.
            if (position == getCount() - 1) {
                Button button = view.findViewById(R.id.bt_ok);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        navigateTo(HomeActivity.class);
                    }
                });
            }
            // The page must be added to the container here, because a PagerAdapter does not attach
            // the pages it returns; destroyItem removes the same view.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected boolean isContentUnderStatusBar() {
        return true;
    }
}
