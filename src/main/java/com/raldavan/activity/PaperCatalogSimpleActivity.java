/*
 * Shows an issue's table of contents as a two-level list and hands the tapped entry back to the
 * caller. handleIntentExtras reads the issue, the read type and the category tree from the extras
 * and flattens the tree into flatCategories. initView then calls loadCatalog, which sets the title
 * and binds the list to CatalogAdapter. Tapping a row returns it as a result and finishes the
 * screen.
 */
package com.raldavan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.google.gson.reflect.TypeToken;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.Category;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaperCatalogSimpleActivity extends BaseNavActivity {

  private static final String TAG = "PaperCatalogSimpleActivity";
  @BindView(R.id.activity_menu_listview)
  ListView mListView;

  private CatalogAdapter catalogAdapter = null;
  /**
   * Top-level categories in the order received; each may hold sublevels.
   */
  private List<Category> categories = new ArrayList<>();
  /**
   * Display order of the list, filled by flattenCategories: each top-level entry is followed
   * directly by its own children. Categories A (with A1 and A2) and B give A at 0, A1 at 1, A2 at
   * 1, then B at 0.
   */
  private final ArrayList<FlatCategory> flatCategories = new ArrayList<>();
  private IssueInfo issueInfo = null;
  private String readType = null;

  @Override
  protected boolean isTransitionEnabled() {
    return true;
  }

  @Override
  protected void initView() {
    loadCatalog();
  }

  @Override
  protected void handleIntentExtras(Bundle extras) {
    issueInfo = extras.getParcelable("classitem");
    readType = extras.getString("readType");
    categories = extras.getParcelableArrayList("catalogs");
    flattenCategories();
  }

  /**
   * Does nothing on a null or empty list. Only one level of sublevels is read, so children of a
   * level-1 entry are not shown.
   */
  private void flattenCategories() {
    if (categories == null || categories.size() <= 0) return;
    for (Category category : categories) {
      flatCategories.add(new FlatCategory(0, category));
      if (category.getSublevels() != null && category.getSublevels().size() > 0) {
        for (Category subCategory : category.getSublevels()) {
          flatCategories.add(new FlatCategory(1, subCategory));
        }
      }
    }
  }

  public void loadCatalog() {

    // With no issue or no categories, a failure toast is shown and the screen finishes 1000 ms
    // later through weakHandler.
    if (issueInfo == null || categories == null || categories.size() == 0) {
      Toast.makeText(this, AppHelper.appContext.getString(R.string.str_data_request_fail), Toast.LENGTH_SHORT).show();
      weakHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          PaperCatalogSimpleActivity.this.finish();
        }
      }, 1000);
      return;
    }
    // The title is the issue's resource name, and the adapter shows flatCategories.
    setTitleText(issueInfo.getResourceName());
    catalogAdapter = new CatalogAdapter(this, flatCategories);
    mListView.setAdapter(catalogAdapter);

    if (flatCategories == null || flatCategories.size() == 0) {
      String CACHE_KEY = "{username}_{issueid}_catalogInfo".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId())
              .replace("{issueid}", String.valueOf(issueInfo.getIssueId()));
      String catalogJson = CacheManager.get(this).getAsString(CACHE_KEY);
      if (!StringUtils.isBlank(catalogJson)) {
        categories = GsonUtils.fromJsonStringType(catalogJson, new TypeToken<List<Category>>() {
        }.getType());
        flattenCategories();
        refreshCatalogView();
      } else {
        showLoadingWithMessage(AppHelper.appContext.getString(R.string.catalog_loading_tip), true, null);

        //使用retrofit拉取数据
        addSubscription(RetrofitManager.getService().getCatelogInfo("resource/catalogInfo", FusionField.getBaseInstanceID()
                , issueInfo.getResourceType()
                , issueInfo.getIssueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<Category>>>() {
                  @Override
                  protected void onBusinessError(String errorMsg) {
                      refreshCatalogView();
                  }

                  @Override
                  protected void onRequestError(String errorMsg) {
                      refreshCatalogView();
                  }

                  @Override
                  protected void onData(ApiResponse<List<Category>> response) {
                      if(response != null && response.data != null && response.data.size() > 0){
                          categories.clear();
                          categories.addAll(response.data);
                          flattenCategories();
                          refreshCatalogView();
                      }
                  }
                }));
      }
    }
  }

  private void refreshCatalogView() {
    dismissLoadingDialog();
    if (flatCategories.size() > 0) {
      catalogAdapter.replaceAll(flatCategories);
    } else {
      Toast.makeText(this, AppHelper.appContext.getString(R.string.catalog_empty_tip), Toast.LENGTH_SHORT).show();
      back();
    }
  }

  private void back() {
    weakHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        PaperCatalogSimpleActivity.this.finish();
      }
    }, 2000);
  }


  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
    dismissLoadingDialog();
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }

  /**
   * Builds rows from item_menu. Level-0 rows use the front_context colour; deeper rows are
   * indented by four spaces and use front_tip. Names go through Html.fromHtml, so markup in a name
   * is shown as formatted text, and the page view stays hidden on both kinds.
   */
  private class CatalogAdapter extends SuperAdapter<FlatCategory> {

    CatalogAdapter(Context context, List<FlatCategory> items) {
      super(context, items, R.layout.item_menu);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final FlatCategory item) {
      if (item.level == 0) {
        holder.setText(R.id.item_menu_content, Html.fromHtml(item.category.getName()));
        holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_context));
        holder.setVisibility(R.id.item_menu_page, View.GONE);
        holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
      } else {
        holder.setVisibility(R.id.item_menu_page, View.GONE);
        holder.setText(R.id.item_menu_page, String.valueOf(item.category.getPage()));
        holder.setTextColor(R.id.item_menu_content, getContext().getResources().getColor(R.color.front_tip));
        holder.setText(R.id.item_menu_content, Html.fromHtml(String.format("    %s", item.category.getName())));
        holder.setBackgroundResource(R.id.item_menu_root, R.drawable.listview_item_selector_menu);
      }

      // Tapping any row puts the FlatCategory in the "flatCategory" extra, sets result code 2 and
      // finishes the screen.
      holder.setOnClickListener(R.id.item_menu_root, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("flatCategory", item);
          setResult(2, intent);
          PaperCatalogSimpleActivity.this.finish();
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_catalog;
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
