/*
 * Shows a three-column grid whose adapter class the caller chooses through newInstance2; initViews
 * builds that adapter by reflection. Refresh and load-more events from EasyRefreshLayout are
 * handed to the LoadEvent given to setLoadListener. The host answers by pushing items with setData
 * and ending the indicators with the finish methods. Pull-to-refresh is turned off, so refreshing
 * starts from code, first by the autoRefresh call at the end of initViews.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.event.LoadEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public class RecyclerViewFragment extends BaseNavFragment {

	@BindView(R.id.recycle_view)
	RecyclerView gridView;

	@BindView(R.id.refresh)
	EasyRefreshLayout refreshLayout;


	/**
	 * May be null. Events that arrive while it is unset are dropped, including any raised by the
	 * refresh that initViews starts.
	 */
	private LoadEvent loadListener;


	public RecyclerViewFragment() {
	}



	/**
	 * The class must extend SuperAdapter and have a public constructor taking a Context. initViews creates
	 * it by reflection.
	 */
	public static RecyclerViewFragment newInstance2(Class<?> adapter) {

		Bundle args = new Bundle();
		args.putSerializable("adapter", adapter);
		RecyclerViewFragment fragment = new RecyclerViewFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recycler_view;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViews() {

		// The arguments must come from newInstance2; otherwise getArguments() or the stored class
		// is null and this line throws.
		Class<SuperAdapter<?>> adapterClazz = (Class<SuperAdapter<?>>) getArguments().getSerializable("adapter");
		try{
			SuperAdapter adapter = adapterClazz.getConstructor(Context.class).newInstance(getContext());
			gridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
			gridView.setAdapter(adapter);
		}catch (NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException e){
			// Any reflection failure, such as a missing Context constructor, is rethrown unchecked
			// and ends view setup.
			throw new RuntimeException(e);
		}

		// Load-more stays on under COMMON_MODEL until finishLoadMoreNoData switches it off.
		refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
		refreshLayout.setEnablePullToRefresh(false);

		refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
			@Override
			public void onLoadMore() {
				if(loadListener!=null){
					loadListener.onLoadMore();
				}
			}

			@Override
			public void onRefreshing() {
				if(loadListener!=null){
					loadListener.onRefreshing();
				}
			}
		});
		refreshLayout.autoRefresh();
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

	public <T> void setData(List<T> data,boolean isRefresh){
		if(isRefresh){
			((SuperAdapter<T>)gridView.getAdapter()).addAll(data);
		}else{
			((SuperAdapter<T>)gridView.getAdapter()).replaceAll(data);
		}

	}

	public void finishRefreshing(){
		try{
			refreshLayout.setRefreshing(false);
			// Calls an EasyRefreshLayout method by name. If that method is absent, this
			// throws RuntimeException.
			Method stopMethod = EasyRefreshLayout.class.getDeclaredMethod("refreshComplete");
			stopMethod.setAccessible(true);
			stopMethod.invoke(refreshLayout);
		}catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e){
			throw new RuntimeException(e);
		}
	}

	public void autoRefresh(){
		refreshLayout.loadMoreComplete();
	}

	public void finishLoadMoreNoData(){
		// NONE stops further load-more requests, and any indicator already spinning is closed.
		refreshLayout.setLoadMoreModel(LoadModel.NONE);
		if (refreshLayout.isLoading()) {
			refreshLayout.closeLoadView();
		}
	}

	public void finishRefreshSilently(){
		refreshLayout.refreshComplete();
	}

	public void setLoadListener(LoadEvent loadListener){
		this.loadListener=loadListener;
	}
}
