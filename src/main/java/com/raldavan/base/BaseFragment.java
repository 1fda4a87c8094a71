/*
 * Base for fragments that split their lifecycle into one-time lazy loading and repeated visible
 * and invisible callbacks, driven by setUserVisibleHint, onResume and onPause. When the view is
 * created it caches the inflated root, binds views, records screen metrics and calls the subclass
 * hooks in a fixed order. It also collects Rx subscriptions and disposes of them in onDestroy. It
 * wraps activity launching, and switches an optional loading overlay between error, empty and
 * normal states.
 */
package com.raldavan.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import cn.com.teldadex.R;

import com.raldavan.config.AppHelper;
import com.raldavan.utils.AppLog;
import com.raldavan.widget.loading.LoadingManager;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so all fragments share it; each onCreate overwrites it with the newest fragment's
     * simple class name.
     */
    protected static String className;
    public rx.subscriptions.CompositeSubscription subscriptions;
    protected View rootView;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    protected boolean userVisible;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected float density = 0.0F;
    protected Context context = null;
    /**
     * Skips the first onResume, because first visibility is handled through lazyLoad instead of
     * onVisible.
     */
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;
    /**
     * Set by the first lazyLoad call; the second call finds it set and loads.
     */
    private boolean dataLoaded = false;
    private boolean lazyLoaded = false;
    /**
     * Stays null when getLoadingTargetView returns null, which turns the toggle methods into
     * logged no-ops.
     */
    private LoadingManager loadingController = null;

    // Loads only on the second call, once both the activity is created and the fragment became visible.
    private synchronized void lazyLoad() {
        // lazyLoaded keeps onLazyLoad from running again on calls after the second.
        if (this.dataLoaded) {
            if (!this.lazyLoaded) {
                this.lazyLoaded = true;
                this.onLazyLoad();
            }
        } else {
            this.dataLoaded = true;
        }

    }

    public void addSubscription(Subscription subscription) {
        // A fresh container is made when none exists.
        if (this.subscriptions == null) {
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
        }

        this.subscriptions.add(subscription);
    }

    protected androidx.fragment.app.FragmentManager getActivityFragmentManager() {
        return this.getActivity().getSupportFragmentManager();
    }

    public void startActivitySafely(Class<?> target) {
        try {
            // A case-insensitive match on the login activity's class name posts a LoginEvent on
            // the default EventBus before the activity starts.
            if (target.getName().equalsIgnoreCase("com.raldavan.activity.LoginActivityByPhone")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseActivity.LoginEvent());
            }

            this.startActivity(new Intent(this.getActivity(), target));
        } catch (Exception e) {
            this.showToast(AppHelper.appContext.getString(R.string.str_page_not_found));
        }

    }

    public void startActivityWithBundle(Class<?> target, Bundle bundle) {
        // Does nothing while detached; a null bundle starts the activity without extras.
        if (this.getActivity() != null) {
            Intent intent = new Intent(this.getActivity(), target);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            this.startActivity(intent);
        }

    }

    public void startActivityWithRequestCode(Class<?> target, int requestCode) {
        Intent intent = new Intent(this.getActivity(), target);
        this.startActivityForResult(intent, requestCode);
    }

    public void startActivityWithRequestCodeAndBundle(Class<?> target, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this.getActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        this.startActivityForResult(intent, requestCode);
    }

    protected void initArguments(Bundle arguments) {
    }

    public void onFirstInvisible() {
    }

    public void applyTopInset() {
    }

    protected abstract View getLoadingTargetView();

    protected void onInvisible() {
    }

    public abstract void onVisible();

    public void onFirstVisible() {
    }

    public void showToast(String message) {
        Toast.makeText(AppHelper.appContext, message, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void onLazyLoad();

    protected abstract void initViews();

    /**
     * With show false, each toggle method restores the target view's original content through the
     * loading manager.
     */
    protected void toggleNetworkError(boolean show, OnClickListener listener) {
        if (this.loadingController == null) {
            AppLog.logError("You must return a right target view for loading");
        } else {
            if (show) {
                this.loadingController.showNoNetwork(listener);
            } else {
                this.loadingController.restore();
            }

        }
    }

    protected void toggleErrorWithText(boolean show, String message, OnClickListener listener) {
        if (this.loadingController == null) {
            AppLog.logError("You must return a right target view for loading");
        } else {
            if (show) {
                this.loadingController.showError(message, listener);
            } else {
                this.loadingController.restore();
            }

        }
    }

    protected void toggleErrorWithIcon(boolean show, String message, OnClickListener listener, int iconRes) {
        if (this.loadingController == null) {
            AppLog.logError("You must return a right target view for loading");
        } else {
            if (show) {
                this.loadingController.showMessage(message, listener, iconRes);
            } else {
                this.loadingController.restore();
            }

        }
    }

    protected void toggleEmptyView(boolean show, String message, OnClickListener listener) {
        if (this.loadingController == null) {
            AppLog.logError("You must return a right target view for loading");
        } else {
            if (show) {
                this.loadingController.showEmpty(message, listener);
            } else {
                this.loadingController.restore();
            }

        }
    }

    public void unsubscribeAll() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two lazyLoad triggers. If setUserVisibleHint(true) ran first, this second
        // call runs onLazyLoad. If the fragment has not been shown yet, this call only arms the
        // load, and the first visible hint performs it.
        this.lazyLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses a root built earlier, so a returning fragment keeps its view tree instead of
        // inflating again.
        if (this.rootView == null) {
            // A layout id of 0 falls back to the base Fragment view creation.
            if (this.getLayoutId() == 0) {
                this.rootView = super.onCreateView(inflater, container, savedInstanceState);
            } else {
                // Inflated without a parent, so the container is used neither for attaching nor
                // for layout params.
                this.rootView = inflater.inflate(this.getLayoutId(), null);
            }
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes everything added through addSubscription once the fragment is destroyed.
        this.unsubscribeAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls onInvisible only when the fragment is currently marked visible to the user.
        if (this.getUserVisibleHint()) {
            this.onInvisible();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. Later resumes, such as after returning from another
        // activity, report onVisible only when the visible hint is set.
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            if (this.getUserVisibleHint()) {
                this.onVisible();
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that getLoadingTargetView and initViews can use the bound views.
        ButterKnife.bind(this, view);
        if (this.getLoadingTargetView() != null) {
            this.loadingController = new LoadingManager(this.getLoadingTargetView());
        }

        // Screen size in pixels and density come from the host activity's default display.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        Bundle arguments = this.getArguments();
        // Arguments are applied before initViews so views can be set up from them; without
        // arguments initArguments is not called.
        if (arguments != null) {
            this.initArguments(arguments);
        }

        this.initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The first true hint goes to lazyLoad and later ones to onVisible; the first false hint
        // goes to onFirstInvisible and later ones to onInvisible.
        if (isVisibleToUser) {
            if (this.firstVisible) {
                this.firstVisible = false;
                this.lazyLoad();
            } else {
                this.onVisible();
            }
        } else if (this.firstInvisible) {
            this.firstInvisible = false;
            this.onFirstInvisible();
        } else {
            this.onInvisible();
        }
    }
}
