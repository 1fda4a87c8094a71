/*
 * Builds a navigation bar over or above a subclass's content and styles the status bar.
 * setupContentView, called from BaseActivity.onCreate, styles the status bar first. It then
 * inflates the bar with optional left and right views and adds bar and content with layout params
 * chosen by isContentUnderStatusBar and isStatusBarSpaceHidden. Title margins, enlarged touch
 * areas and the content's top margin need real sizes, so they are posted to run after layout.
 * Side-view clicks are routed by tag to onBackClicked and onRightClicked.
 */
package com.raldavan.base;

import com.raldavan.config.AppHelper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.com.teldadex.R;

import com.raldavan.widget.TouchDelegateGroup;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 封装一个导航栏和沉浸状态栏的Activity.
 */
public abstract class BaseNavActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This field and the other view fields are assigned in initNavBar and stay null until
     * setupContentView has run.
     */
    protected TextView titleView;
    private TextView subtitleView;
    public ConstraintLayout navRoot;
    protected View leftView;
    protected ImageView titleImage;
    private View rightView;
    /**
     * Holds a color resource id, not a color value. setStatusBarStyle replaces it with
     * getStatusBarColorRes when the status bar is not transparent, and getBaseColor returns it.
     */
    private int baseColor = R.color.base_color;

    /**
     * A layout id of 0 from getLeftLayoutRes or getRightLayoutRes keeps the stub's own layout, so
     * both side views always exist after inflation. The tags are the values onClick switches on.
     * The right view starts INVISIBLE: it keeps its space but ignores clicks until showRightView
     * or setRightIcon reveals it.
     */
    private View initNavBar(final View decorView) {
        final View navBar = LayoutInflater.from(this).inflate(R.layout.activity_base_nav, null);
        navRoot = navBar.findViewById(R.id.ll_base_nav);
        titleView = navBar.findViewById(R.id.base_tv_title);
        subtitleView = navBar.findViewById(R.id.base_tv_title_sub);
        titleImage = navBar.findViewById(R.id.base_tv_title_img);
        ViewStub leftViewStub = navBar.findViewById(R.id.base_vs_left);
        ViewStub rightViewStub = navBar.findViewById(R.id.base_vs_right);
        int leftLayout = getLeftLayoutRes();
        int rightLayout = getRightLayoutRes();
        if (leftLayout != 0) {
            leftViewStub.setLayoutResource(leftLayout);
        }
        if (rightLayout != 0) {
            rightViewStub.setLayoutResource(rightLayout);
        }
        leftView = leftViewStub.inflate();
        rightView = rightViewStub.inflate();

        leftView.setTag("leftView");
        rightView.setTag("rightView");

        // Widths are still zero before layout, so the margins are computed in a post. Each title
        // margin is the side view's width plus 1.2 times its outer margin. For example, a 48 px
        // left view with a 16 px start margin gives 48 + 19.2, which truncates to 67 px, keeping
        // the title clear of both side views.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams leftLP = (ConstraintLayout.LayoutParams) leftView.getLayoutParams();
                ViewGroup.MarginLayoutParams rightLP = (ConstraintLayout.LayoutParams) rightView.getLayoutParams();
                ViewGroup.MarginLayoutParams titleLP = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
                // adding an extra 20% margin
                titleLP.leftMargin = (int) (leftView.getWidth() + 1.2 * (leftLP.getMarginStart()));
                titleLP.rightMargin = (int) (rightView.getWidth() + 1.2 * (rightLP.getMarginEnd()));
                titleView.setLayoutParams(titleLP);
                expandTouchArea(navBar, leftView, rightView);
            }
        });

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        makeRightViewInvisible();
        return navBar;
    }

    /**
     * 设置导航icon 颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setNavIconTint(int color) {
        // Only side views that are ImageViews are tinted. Custom layouts of other types keep their
        // own colors.
        if (null != leftView && leftView instanceof ImageView) {
            ((ImageView) leftView).setImageTintList(ColorStateList.valueOf(color));
        }

        if (null != rightView && rightView instanceof ImageView) {
            ((ImageView) rightView).setImageTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * set statusBarBackground for translucent statusBar[版本兼容]
     */
    protected void setStatusBarBackground(Drawable drawable) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // A null drawable turns the tint off. Otherwise the drawable is set as the status bar
        // tint.
        if (drawable != null) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintDrawable(drawable);
        } else {
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setTintDrawable(null);
        }
    }

    /**
     * 设置图像标题
     */
    public void setTitleImage(Bitmap titleBitmap) {
        // Title text and title image are mutually exclusive: showing one hides the other.
        titleView.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);
        titleImage.setImageBitmap(titleBitmap);
    }

    /**
     * set TitleText 设置文字标题
     */
    public void setTitleText(String title) {
        setTitleTextColor(title, 0);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(String title, int color) {
        // color is a color resource id. A value of 0 leaves the current text color unchanged,
        // which is how setTitleText calls this.
        titleView.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        titleView.setText(title);
        if (color != 0) {
            titleView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 更新标题文字和导航图标颜色
     */
    protected void updateTextAndIconColor(@IntRange(from = 0, to = 255) int alpha, @IntRange(from = 0, to = 255) int red, @IntRange(from = 0, to = 255) int green, @IntRange(from = 0, to = 255) int blue) {
        int titleTextColor;
        int navIconColor;
        // Pure white and pure black are checked before alpha. White always gets dark gray text
        // (0x333333) and icons (0x666666), and black always gets white. Any other color uses the
        // dark pair below alpha 125 and white from 125 up. Example: alpha 100 with RGB 30, 144,
        // 255 gives dark text.
        if (red == 0XFF && green == 0XFF && blue == 0XFF) {
            titleTextColor = Color.rgb(0X33, 0X33, 0X33);
            navIconColor = Color.rgb(0X66, 0X66, 0X66);
        } else if (red == 0 && green == 0 && blue == 0) {
            titleTextColor = Color.rgb(0XFF, 0XFF, 0XFF);
            navIconColor = Color.rgb(0XFF, 0XFF, 0XFF);
        } else if (alpha < 125) {
            titleTextColor = Color.rgb(0X33, 0X33, 0X33);
            navIconColor = Color.rgb(0X66, 0X66, 0X66);
        } else {
            titleTextColor = Color.rgb(0XFF, 0XFF, 0XFF);
            navIconColor = Color.rgb(0XFF, 0XFF, 0XFF);
        }

        titleView.setTextColor(titleTextColor);
        setNavIconTint(navIconColor);
    }

    /**
     * 显示左边视图
     */
    public void showLeftView() {
        if (leftView != null) {
            leftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示右边视图
     */
    public void showRightView() {
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set Full Screen Layout
     */
    protected void setFullScreenLayout() {
        // Replaces all system UI flags with LAYOUT_STABLE alone, which drops any flags set by
        // setStatusBarStyle or setImmersiveMode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void setupContentView() {

        setStatusBarStyle(isContentUnderStatusBar(), isStatusBarTextDark());
        final View navBar = initNavBar(getWindow().getDecorView());
        ViewGroup.MarginLayoutParams navLP = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View subView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        ViewGroup.MarginLayoutParams rootLP = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Under the status bar, the content fills the window first and the bar is added after it,
        // so the bar is drawn on top. The bar is pushed down by the status bar height, or by 0
        // when isStatusBarSpaceHidden is true. Otherwise the bar comes first, and the content's
        // top margin is set to the bar's height in a post, once layout has measured it.
        if (isContentUnderStatusBar()) {//if content UnderStatus bar
            int statusBarHeight = isStatusBarSpaceHidden() ? 0 : AppHelper.getStatusBarHeight(getApplicationContext());
            addContentView(subView, rootLP);
            navLP.topMargin = statusBarHeight;
            addContentView(navBar, navLP);
        } else {//if content displays below status bar
            addContentView(navBar, navLP);
            addContentView(subView, rootLP);
            navBar.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams subViewLP = (ViewGroup.MarginLayoutParams) subView.getLayoutParams();
                    subViewLP.topMargin = navBar.getHeight();
                    subView.setLayoutParams(subViewLP);
                }
            });
        }

        // Applied after both views are added. The bar stays in the hierarchy but takes no space.
        if (isStatusBarSpaceHidden()) {
            navBar.setVisibility(View.GONE); //hide navBar
        }
    }

    /**
     * 得到左布局res
     */
    public int getLeftLayoutRes() {
        // Returning 0 keeps the default layout of the nav bar's ViewStub. Override this to supply
        // a custom left view.
        return 0;
    }

    /**
     * 得到右布局res
     */
    public int getRightLayoutRes() {
        // Returning 0 keeps the default layout of the nav bar's ViewStub. Override this to supply
        // a custom right view.
        return 0;
    }

    /**
     * Extends the touch area of each child to the parent's full height, including its side margins.
     */
    protected void expandTouchArea(final View parent, View... children) {
        // Each child's hit rectangle is widened by its left and right margins and stretched to the
        // top and bottom of the parent's hit rectangle. All rectangles are then installed through
        // one TouchDelegateGroup on the parent. The casts require ConstraintLayout.LayoutParams on
        // every child.
        Rect bounds = new Rect();
        parent.getHitRect(bounds);
        TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(parent);
        for (View item : children) {
            Rect viewHit = new Rect();
            item.getHitRect(viewHit);
            viewHit.left -= ((ConstraintLayout.LayoutParams) item.getLayoutParams()).leftMargin;
            viewHit.top = bounds.top;
            viewHit.right += ((ConstraintLayout.LayoutParams) item.getLayoutParams()).rightMargin;
            viewHit.bottom = bounds.bottom;
            touchDelegateGroup.addTouchDelegate(new TouchDelegate(viewHit, item));
        }
        touchDelegateGroup.apply();
    }

    public int getPrimaryColor() {
        TypedValue ty = new TypedValue();
        // With resolveRefs set to true, data holds the resolved value of the attribute rather than
        // a reference to it.
        getTheme().resolveAttribute(R.attr.colorPrimary, ty, true);
        return ty.data;
    }

    public int getPrimaryDarkColor() {
        TypedValue ty = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, ty, true);
        return ty.data;
    }

    public View getNavRoot() {
        return navRoot;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public void hideLeftView() {
        if (leftView != null) {
            leftView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否隐藏导航栏[默认为false]
     */
    protected boolean isStatusBarSpaceHidden() {
        // When true, the bar gets no status-bar offset and is then hidden.
        return false;
    }

    public void makeRightViewInvisible() {
        if (rightView != null) {
            rightView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置沉浸模式
     */
    protected void setImmersiveMode() {
        // Hides both the status bar and the navigation bar and lays content out behind them.
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    public void hideNavButtons() {
        if (leftView != null) {
            leftView.setVisibility(View.GONE);
        }
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
    }

    protected void setStatusBarStyle(boolean withStatusBar, boolean darkMode) {
        Window window = getWindow();
        // When true, the status bar is transparent and content extends under it. When false, the
        // bar is painted with getStatusBarColorRes, and that resource is stored in baseColor. In
        // both branches darkMode selects LIGHT_STATUS_BAR, which gives dark status bar icons, and
        // setSystemUiVisibility replaces any earlier flags.
        if (withStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            baseColor = getStatusBarColorRes();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), baseColor));
            int option = darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    /**
     * statusBar text color: dark OR light icon
     */
    protected boolean isStatusBarTextDark() {
        return true;
    }

    /**
     * 内容是否在状态栏下[默认为false]
     */
    protected boolean isContentUnderStatusBar() {
        return false;
    }

    /**
     * 状态栏颜色资源
     */
    protected int getStatusBarColorRes() {
        return R.color.white;
    }

    /**
     * apply StatusBar Color on devices above android lollipop.
     */
    public void applyStatusBarColor(int statusColor) {
        // The check is strictly greater than LOLLIPOP, so only API 22 and up are recolored here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusColor);
        }
    }

    public void onBackClicked() {
        // The default action for a left-view click is to close the activity.
        finish();
    }

    public void onRightClicked() {
    }

    public void setLeftIcon(int resId) {
        // Only an ImageView side view accepts an icon, and setting one also makes that view
        // visible.
        if (leftView != null && leftView instanceof ImageView) {
            leftView.setVisibility(View.VISIBLE);
            ((ImageView) leftView).setImageResource(resId);
        }
    }

    public void setLeftIconTint(int colorRes) {
        if (leftView != null && leftView instanceof ImageView) {
            ((ImageView) leftView).setImageTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tags set in initNavBar. A side view that is not VISIBLE does not
        // trigger its callback.
        String tag = (String) v.getTag();
        switch (tag) {
            case "leftView":
                if (leftView.getVisibility() == View.VISIBLE) {
                    onBackClicked();
                }
                break;
            case "rightView":
                if (rightView.getVisibility() == View.VISIBLE) {
                    onRightClicked();
                }
                break;
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int title) {
        // Overrides the platform setTitle so the id is treated as a drawable resource for
        // titleImage, not as a string, and the text title is hidden.
        titleView.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);
        titleImage.setImageResource(title);
    }

    /**
     * 设置导航背景颜色
     */
    public void setNavBackgroundColor(int resId) {
        // Takes a color resource id. It recolors only the bar and leaves the status bar unchanged.
        navRoot.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * 设置导航颜色
     */
    public void setNavColor(@IntRange(from = 0, to = 255) int alpha, @IntRange(from = 0, to = 255) int red, @IntRange(from = 0, to = 255) int green, @IntRange(from = 0, to = 255) int blue) {
        // Applies one ARGB color to the bar background and the status bar, then picks contrasting
        // text and icon colors from the same components.
        int color = Color.argb(alpha, red, green, blue);
        navRoot.setBackgroundColor(color);
        applyStatusBarColor(color);
        updateTextAndIconColor(alpha, red, green, blue);
    }

    public void setRightIcon(int resId) {
        if (rightView != null && rightView instanceof ImageView) {
            rightView.setVisibility(View.VISIBLE);
            ((ImageView) rightView).setImageResource(resId);
        }
    }

    public void setRightIconTint(int colorRes) {
        if (rightView != null && rightView instanceof ImageView) {
            ((ImageView) rightView).setImageTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
        }
    }

    /**
     * 设置副标题
     */
    public void setSubtitle(String subtitle) {
        // Makes the subtitle visible. Nothing in this class hides it again.
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitle);
    }

}
