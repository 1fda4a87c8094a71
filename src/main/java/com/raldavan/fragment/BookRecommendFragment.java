/*
 * Builds a paged feed of recommendation modules, one module per page of a RecyclerViewPager, from
 * two kinds of request. A realtime request's result is placed at the front, and a chain of module
 * requests follows the id the server names as next. Every module passes through addModel, where
 * prepareData reshapes its raw Gson data by its ide; RecommendAdapter then binds it by its format.
 * Each page fills an inner cover list, and bindCoverInfo turns that list's raw items into issue or
 * album details through batched requests. The "maybe" module keeps its grouped data in
 * resourcesByType, so its tag chips and shuffle button can redraw it later without a new request.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.FlowRecommendActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ApiUrls;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.RecommendModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.FavoriteModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.widget.SpacingDecoration;
import com.raldavan.widget.flowlayout.FlowLayout;
import com.raldavan.widget.flowlayout.TagAdapter;
import com.raldavan.widget.flowlayout.TagFlowLayout;
import com.raldavan.widget.recyclerviewpager.PagerItemAdapter;
import com.raldavan.widget.recyclerviewpager.RecyclerViewPager;
import com.raldavan.widget.recyclerviewpager.RecyclerViewPagerSetup;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the state shared by all pages: the pager list, the module request chain counters, the
 * grouped "maybe" data, the selected tag, and the measured cover sizes read by both cover
 * adapters.
 */
public class BookRecommendFragment extends BaseLoadingFragment {

    /**
     * Pager that shows one recommendation module per page; its page changes drive the loading of
     * further modules.
     */
    @BindView(R.id.viewpager)
    RecyclerViewPager mRecyclerViewpager;
    /**
     * Cover size in pixels for grid cover lists. computeGridCoverSize writes it after layout and
     * every CoverAdapter reads it when binding, so the last measured grid sets it for all of them.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Backing list handed to RecommendAdapter; realtime pages go in at index 0 and all other
     * modules are appended.
     */
    private final ArrayList<RecommendModel<Object>> recommendList = new ArrayList<>();
    //剩余请求次数
    private int remainingCount = 2;
    /**
     * Module id sent with the next module request. It starts at 0 for the first request. After a
     * successful response it holds the server's next id, where 0 means no further module; after a
     * failure it is stepped up by one.
     */
    private int nextModelId = 0;
    /**
     * True while a module request is in flight.
     */
    private boolean loadingRecommend = false;
    /**
     * Page size passed with every module request.
     */
    private final int pageSize = 5;
    /**
     * Grouping of the latest "maybe" module: resource type (1, 3 or 19) maps to tag id, which maps
     * to that tag's raw items. prepareData clears and rebuilds it, and the pick methods only read
     * it, so only the most recent "maybe" module's grouping is held at any time.
     */
    private final SparseArray<HashMap<String, ArrayList<ArrayList<Object>>>> resourcesByType = new SparseArray<>();
    private RecommendAdapter recommendAdapter;
    /**
     * Tag id highlighted in the "maybe" chips; empty means none, which the shuffle button
     * restores. The grid cover click log also sends it.
     */
    private String selectedTag = "";
    /**
     * List cover size in pixels, written by computeListCoverSize after layout and read by
     * OtherCoverAdapter.
     */
    private int listCoverWidth;
    private int listCoverHeight;

    /**
     * 请求推荐数据接口
     * @param modelId 推荐模块id
     */
    private Observable<ApiResponse<RecommendModel<Object>>> requestRecommendData(final int modelId) {
        // Builds the request without sending it; nothing goes out until loadNextRecommend
        // subscribes to the returned observable.
        return RetrofitManager.getService().getRecommendData("recommend/getmodeldata", FusionField.getBaseInstanceID(), FusionField.getUserToken(), modelId, pageSize);
    }

    public static BookRecommendFragment newInstance() {
        return new BookRecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initViews() {
        // The adapter is created before RecyclerViewPagerSetup so that bindAdapter below has it to
        // attach.
        recommendAdapter = new RecommendAdapter(getActivity(), recommendList);
        RecyclerViewPagerSetup pagerSetup = new RecyclerViewPagerSetup();
        pagerSetup.setUp(getActivity(), mRecyclerViewpager);
        pagerSetup.bindAdapter(recommendAdapter);
        mRecyclerViewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // A forward swipe loads the next module unless one is already loading or the
                // server has already reported none with 0.
                if (newPosition > oldPosition && nextModelId != 0 && !loadingRecommend) {
                    loadNextRecommend();
                }
                // Fires when the pager reports no change while on the last page of a feed with at
                // least two pages; it opens FlowRecommendActivity with no item and track type 6.
                if (oldPosition == newPosition && oldPosition == recommendAdapter.getCount() - 1 && oldPosition > 0) {
                    startActivityWithBundle(FlowRecommendActivity.class, FlowRecommendActivity.newBundle(null, 6));
                }
            }
        });
        // The loading view is hidden by the first module response, success or failure. The
        // realtime request does not touch it, so the two requests run side by side and either may
        // land first.
        showLoading();
        requestRealtimeRecommend();
        loadNextRecommend();
    }

    /**
     * Reshapes model.getData() in place, chosen by ide, so the shape the adapter casts to depends
     * on it. newest, topN, foryours and bookList become a SparseArray of item lists keyed by
     * resource type. realtime is left as built, and maybe becomes the Object[] pair of tag ids and
     * items. Any other ide keeps its raw data.
     */
    private void prepareData(RecommendModel<Object> model) {
        switch (model.getIde()) {
            //需要查询专辑的模块,类型包括期刊、书籍和音频
            case "newest":
            case "topN":
            case "foryours":
            case "bookList":
                // Each item is a raw list whose index 2 is the resource type. Gson delivers
                // untyped JSON numbers as Double, so the value goes through its string form and
                // Double before it is truncated to int. Types 1, 3 and 19 are bucketed in arrival
                // order, and any other type is dropped.
                SparseArray<ArrayList<ArrayList<Object>>> tempSparseArray = new SparseArray<>();
                for (ArrayList<Object> object : (ArrayList<ArrayList<Object>>) model.getData()) {
                    int resType = Double.valueOf(String.valueOf(object.get(2))).intValue();
                    ArrayList<ArrayList<Object>> cache = null;
                    // Example: items of types 3, 1, 3 and 5 give bucket 1 with one item and bucket
                    // 3 with two items in their original order; the type 5 item lands nowhere.
                    switch (resType) {
                        case 1:
                            cache = tempSparseArray.get(1);
                            if (cache == null) {
                                cache = new ArrayList<>();
                                cache.add(object);
                                tempSparseArray.put(1, cache);
                            } else {
                                cache.add(object);
                            }
                            break;
                        case 3:
                            cache = tempSparseArray.get(3);
                            if (cache == null) {
                                cache = new ArrayList<>();
                                cache.add(object);
                                tempSparseArray.put(3, cache);
                            } else {
                                cache.add(object);
                            }
                            break;
                        case 19:
                            cache = tempSparseArray.get(19);
                            if (cache == null) {
                                cache = new ArrayList<>();
                                cache.add(object);
                                tempSparseArray.put(19, cache);
                            } else {
                                cache.add(object);
                            }
                            break;
                    }
                }
                // The SparseArray replaces the raw list, which is the shape pickCoverItems expects
                // when the page binds.
                model.setData(tempSparseArray);
                break;
            case "realtime":
                // Realtime data is already built as id triples in requestRealtimeRecommend, so it
                // is kept as is.
                model.setData(model.getData());
                break;
            case "maybe":
                Log.e("TAG", "prepareData start===>" + System.currentTimeMillis());
                // Cleared first so that no item from an earlier "maybe" module survives the
                // rebuild.
                resourcesByType.clear();
                // The raw data is a Gson map from tag id to that tag's items. Each item is filed
                // first under its own type and then under the tag, so one tag can appear under
                // several types. Example: tag "a" with one type 1 item x and one type 19 item y
                // yields 1→{a:[x]} and 19→{a:[y]}.
                for (Map.Entry<String, ArrayList<ArrayList<Object>>> entry : ((LinkedTreeMap<String, ArrayList<ArrayList<Object>>>) model.getData()).entrySet()) {
                    String tagId = entry.getKey();
                    for (ArrayList<Object> object : entry.getValue()) {
                        int resType = Double.valueOf(String.valueOf(object.get(2))).intValue();
                        HashMap<String, ArrayList<ArrayList<Object>>> cache = resourcesByType.get(resType);
                        if (cache == null) {
                            cache = new HashMap<>(1);
                            ArrayList<ArrayList<Object>> tempList = new ArrayList<>(1);
                            tempList.add(object);
                            cache.put(tagId, tempList);
                            resourcesByType.put(resType, cache);
                        } else {
                            ArrayList<ArrayList<Object>> tempList = cache.get(tagId);
                            if (tempList == null) {
                                tempList = new ArrayList<>(1);
                                tempList.add(object);
                                cache.put(tagId, tempList);
                            } else {
                                tempList.add(object);
                            }
                        }
                    }
                }
                Log.e("TAG", "prepareData end===>" + System.currentTimeMillis());
                // The first random pick replaces the map, so the bound model holds the
                // tag-and-items pair while resourcesByType keeps the full grouping for later
                // picks.
                model.setData(pickRandomMaybeData());
        }
    }

    /**
     * 可能喜欢随机生成数据
     */
    private Object[] pickRandomMaybeData() {
        // Draws a fresh mix from resourcesByType. It splits a budget of 5 slots (6 when there is
        // no voice data) between magazine tags and book tags, then takes one unused item from each
        // chosen tag and adds one random voice item. It returns distinct tag ids plus the items,
        // with new randomness on every call, which is what the shuffle button relies on.
        Log.e("TAG", "randomMaybe start===>" + System.currentTimeMillis());
        List<String> tagIds = new ArrayList<>();
        List<ArrayList<Object>> items = new ArrayList<>();
        int maxRandomCount;
        if (resourcesByType.indexOfKey(19) >= 0) {
            //如果有音频数据,每次只能展示小于5个期刊或者书籍,保证有音频出现
            maxRandomCount = 5;
        } else {
            //没有音频数据,期刊和书籍最多展示6个
            maxRandomCount = 6;
        }
        // These sizes count tags per type, not items, because each map under a type is keyed by
        // tag id.
        int magazineSize = resourcesByType.indexOfKey(1) >= 0 ? resourcesByType.get(1).size() : 0;
        int bookSize = resourcesByType.indexOfKey(3) >= 0 ? resourcesByType.get(3).size() : 0;
        int magazineNum;
        int bookNum;
        // The side with fewer tags (magazines on a tie) gets a random count below the budget, and
        // the other side fills what is left up to its own tag count. Example: budget 5, 3 magazine
        // tags and 4 book tags take the else branch. nextInt(5) drawing 4 gives magazineNum
        // min(4,3)=3 and bookNum min(5-3,4)=2.
        if (magazineSize > bookSize) {
            //期刊数量大于书籍数量,先确定书籍展示数量,然后在剩余的期刊数量范围内取最大化展示期刊
            bookNum = Math.min(new Random().nextInt(maxRandomCount), bookSize);
            magazineNum = Math.min(maxRandomCount - bookNum, magazineSize);
        } else {
            magazineNum = Math.min(new Random().nextInt(maxRandomCount), magazineSize);
            bookNum = Math.min((maxRandomCount - magazineNum), bookSize);
        }
        // Walks types in ascending key order, so magazines are added before books and voice comes
        // last; any other type key is passed over.
        int sparseArraySize = resourcesByType.size();
        for (int i = 0; i < sparseArraySize; i++) {
            int index = resourcesByType.keyAt(i);
            switch (index) {
                case 1:
                    Log.e("TAG", "randomMaybe magazine=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> magazineReses = resourcesByType.get(index);
                    if (magazineReses != null) {
                        Set<String> tempTagIds = magazineReses.keySet();
                        // magazineNum is capped by magazineSize, which is this same tag count, so
                        // randomDistinctIndices is never asked for more indices than there are
                        // tags.
                        ArrayList<Integer> randomIds = randomDistinctIndices(tempTagIds.size(), magazineNum);
                        // tempIndex is an Integer so that remove takes the Object overload and
                        // deletes the matching index value; with an int it would remove by
                        // position. The walk keeps each tag whose position in the key set was
                        // drawn.
                        Integer tempIndex = 0;
                        List<String> hitTagIds = new ArrayList<>();
                        for (String id : tempTagIds) {
                            if (randomIds.remove(tempIndex)) {
                                hitTagIds.add(id);
                            }
                            tempIndex++;
                        }
                        // For each chosen tag, the list is shuffled and its first item not already
                        // in items is taken, compared by list equality, so an item shared by two
                        // tags is not added twice. A missing or empty list ends this loop for the
                        // remaining chosen tags.
                        for (int j = 0; j < hitTagIds.size(); j++) {
                            ArrayList<ArrayList<Object>> temp = magazineReses.get(hitTagIds.get(j));
                            if (temp == null || temp.size() == 0) {
                                break;
                            }
                            // The shuffle reorders the list stored inside resourcesByType itself.
                            Collections.shuffle(temp);
                            boolean needAdd = true;
                            for (ArrayList<Object> item : temp) {
                                if (!needAdd) {
                                    break;
                                }
                                if (!items.contains(item)) {
                                    items.add(item);
                                    needAdd = false;
                                }
                            }
                        }
                        // Every drawn tag is reported, including one whose items were all already
                        // taken.
                        tagIds.addAll(hitTagIds);
                    }
                    break;
                case 3:
                    Log.e("TAG", "randomMaybe book=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> bookReses = resourcesByType.get(index);
                    if (bookReses != null) {
                        Set<String> tempTagIds = bookReses.keySet();
                        // Same draw as the magazine branch, with bookNum as the count.
                        ArrayList<Integer> randomIds = randomDistinctIndices(tempTagIds.size(), bookNum);
                        Integer tempIndex = 0;
                        List<String> hitTagIds = new ArrayList<>();
                        for (String tagId : tempTagIds) {
                            if (randomIds.remove(tempIndex)) {
                                hitTagIds.add(tagId);
                            }
                            tempIndex++;
                        }
                        for (int j = 0; j < hitTagIds.size(); j++) {
                            ArrayList<ArrayList<Object>> temp = bookReses.get(hitTagIds.get(j));
                            if (temp == null || temp.size() == 0) {
                                break;
                            }
                            Collections.shuffle(temp);
                            boolean needAdd = true;
                            for (ArrayList<Object> item : temp) {
                                if (!needAdd) {
                                    break;
                                }
                                if (!items.contains(item)) {
                                    items.add(item);
                                    needAdd = false;
                                }
                            }
                        }
                        tagIds.addAll(hitTagIds);
                    }
                    break;
                case 19:
                    Log.e("TAG", "randomMaybe voice=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> voiceReses = resourcesByType.get(index);
                    if (voiceReses != null) {
                        Set<String> tempTagIds = voiceReses.keySet();
                        // One voice tag is drawn uniformly by its position in the key set and
                        // found by walking the set to that position. One random item from it is
                        // then added together with the tag, so a voice item appears whenever type
                        // 19 has data.
                        int voiceIndex = new Random().nextInt(tempTagIds.size());
                        String tagId = "";
                        int temp = 0;
                        for (String tempTagId : tempTagIds) {
                            if (voiceIndex == temp) {
                                tagId = tempTagId;
                                break;
                            }
                            temp++;
                        }
                        ArrayList<ArrayList<Object>> tempList = voiceReses.get(tagId);
                        if (tempList != null) {
                            items.add(tempList.get(new Random().nextInt(tempList.size())));
                            tagIds.add(tagId);
                        }
                    }
                    break;
            }
        }
        // The HashSet drops tag ids drawn under more than one type, but it also discards the draw
        // order, so the chips follow the set's iteration order.
        Set<String> finalTagIds = new HashSet<>(tagIds);
        tagIds.clear();
        tagIds.addAll(finalTagIds);
        Log.e("TAG", "randomMaybe end=====>" + System.currentTimeMillis());
        // Index 0 is the tag list for the chips and index 1 the items for the cover grid;
        // RecommendAdapter casts by these positions.
        return new Object[]{tagIds, items};
    }

    /**
     * 封面信息,从期刊+书籍+音频中最多选取三个
     *
     * @param typeSparseArray 原始资源数组
     */
    private ArrayList<ArrayList<Object>> pickCoverItems(SparseArray<ArrayList<ArrayList<Object>>> typeSparseArray) {
        // A type missing from the array falls back to a new empty list, so each size below is 0
        // rather than a null lookup.
        ArrayList<ArrayList<Object>> recommendLists = new ArrayList<>();
        ArrayList<ArrayList<Object>> magazines = typeSparseArray.get(1, new ArrayList());
        ArrayList<ArrayList<Object>> books = typeSparseArray.get(3, new ArrayList());
        ArrayList<ArrayList<Object>> voices = typeSparseArray.get(19, new ArrayList());
        int magazineSize = magazines.size();
        int bookSize = books.size();
        int voiceSize = voices.size();
        // Picks one random voice item, then one random book item, then magazines; a second
        // magazine is added only while fewer than three items are chosen. Example: voice, books
        // and four magazines give voice, book and the first shuffled magazine. No voice and one
        // book give the book plus two magazines. Magazines alone give two.
        if (voiceSize > 0) {
            recommendLists.add(voices.get(new Random().nextInt(voices.size())));

        }
        if (bookSize > 0) {
            recommendLists.add(books.get(new Random().nextInt(books.size())));

        }
        if (magazineSize > 0) {
            // This shuffles the magazine list stored in the model, and it runs on every bind, so
            // each rebind may show different covers.
            Collections.shuffle(magazines);
            recommendLists.add(magazines.get(0));

            if (magazineSize > 1 && recommendLists.size() < 3) {
                recommendLists.add(magazines.get(1));

            }
        }
        return recommendLists;
    }

    /**
     * 可能喜欢制定标签刷新数据
     */
    private Object[] refreshTagData(List<String> tagIds, int position) {
        // Redraws the "maybe" items for the single tag at position. The budget is sized as in
        // pickRandomMaybeData, but it counts items inside that tag rather than tags. It then takes
        // that many distinct shuffled items per type, plus one random voice item. The tag list
        // passed in is returned unchanged, so the chips keep their order.
        Log.e("TAG", "randomMaybe start===>" + System.currentTimeMillis());
        List<ArrayList<Object>> items = new ArrayList<>();
        int maxRandomCount;
        int randomMagazineNum;
        int randomBookNum;
        // The budget is 5 only when this particular tag has voice items, otherwise 6.
        if (resourcesByType.indexOfKey(19) >= 0) {
            ArrayList<ArrayList<Object>> tempList = resourcesByType.get(19).get(tagIds.get(position));
            if (tempList != null && tempList.size() > 0) {
                //如果有音频数据,每次只能展示小于5个期刊或者书籍,保证有音频出现
                maxRandomCount = 5;
            } else {
                //没有音频数据,期刊和书籍最多展示6个
                maxRandomCount = 6;
            }
        } else {
            //没有音频数据,期刊和书籍最多展示6个
            maxRandomCount = 6;
        }
        int magazineSize = 0;
        if (resourcesByType.indexOfKey(1) >= 0) {
            ArrayList<ArrayList<Object>> tempList = resourcesByType.get(1).get(tagIds.get(position));
            if (tempList != null) {
                magazineSize = tempList.size();
            }
        }
        int bookSize = 0;
        if (resourcesByType.indexOfKey(3) >= 0) {
            ArrayList<ArrayList<Object>> tempList = resourcesByType.get(3).get(tagIds.get(position));
            if (tempList != null) {
                bookSize = tempList.size();
            }
        }
        // Example: the tag has 7 magazines, 2 books and some voice items, so the budget is 5 and
        // the first branch runs. nextInt(5) drawing 3 gives randomBookNum min(3,2)=2 and
        // randomMagazineNum min(5-2,7)=3.
        if (magazineSize > bookSize) {
            //期刊数量大于书籍数量,先确定书籍展示数量,然后在剩余的期刊数量范围内取最大化展示期刊
            randomBookNum = Math.min(new Random().nextInt(maxRandomCount), bookSize);
            randomMagazineNum = Math.min(maxRandomCount - randomBookNum, magazineSize);
        } else {
            randomMagazineNum = Math.min(new Random().nextInt(maxRandomCount), magazineSize);
            randomBookNum = Math.min((maxRandomCount - randomMagazineNum), bookSize);
        }
        int sparseArraySize = resourcesByType.size();
        for (int i = 0; i < sparseArraySize; i++) {
            int index = resourcesByType.keyAt(i);
            switch (index) {
                case 1:
                    Log.e("TAG", "randomMaybe magazine=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> magazineReses = resourcesByType.get(index);
                    if (magazineReses != null) {
                        ArrayList<ArrayList<Object>> temp = magazineReses.get(tagIds.get(position));
                        // A break here leaves the switch, skipping only this type.
                        if (temp == null || temp.size() == 0) {
                            break;
                        }
                        // Each round shuffles and adds the first item not yet taken. The count is
                        // capped by this tag's item count, so every round finds a new item and
                        // exactly that many distinct items are added.
                        for (int j = 0; j < randomMagazineNum; j++) {
                            Collections.shuffle(temp);
                            boolean needAdd = true;
                            for (ArrayList<Object> item : temp) {
                                if (!needAdd) {
                                    break;
                                }
                                if (!items.contains(item)) {
                                    items.add(item);
                                    needAdd = false;
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    Log.e("TAG", "randomMaybe book=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> bookReses = resourcesByType.get(index);
                    if (bookReses != null) {
                        ArrayList<ArrayList<Object>> temp = bookReses.get(tagIds.get(position));
                        if (temp == null || temp.size() == 0) {
                            break;
                        }
                        for (int j = 0; j < randomBookNum; j++) {
                            Collections.shuffle(temp);
                            boolean needAdd = true;
                            for (ArrayList<Object> item : temp) {
                                if (!needAdd) {
                                    break;
                                }
                                if (!items.contains(item)) {
                                    items.add(item);
                                    needAdd = false;
                                }
                            }
                        }
                    }
                    break;
                case 19:
                    Log.e("TAG", "randomMaybe voice=====>");
                    HashMap<String, ArrayList<ArrayList<Object>>> voiceReses = resourcesByType.get(index);
                    if (voiceReses != null) {

                        // The voice item comes from this tag's own voice list, when it has one.
                        ArrayList<ArrayList<Object>> tempList = voiceReses.get(tagIds.get(position));
                        if (tempList != null) {
                            items.add(tempList.get(new Random().nextInt(tempList.size())));
                        }
                    }
                    break;
            }
        }

        Log.e("TAG", "randomMaybe end=====>" + System.currentTimeMillis());
        return new Object[]{tagIds, items};
    }

    /**
     * 请求实时推荐数据
     */
    private void requestRealtimeRecommend() {
        // Asks for resources related to FusionField.lastBrowseResourceId, working on an io thread
        // and delivering results on the main thread. The response becomes a format 5 "realtime"
        // page at index 0. On either kind of failure, a realtime page already at the front is
        // removed.
        addSubscription(
                RetrofitManager.getService().getRecommendRealtime("recommend/relationOnlyResource", FusionField.getBaseInstanceID(), FusionField.lastBrowseResourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<FavoriteModel>>() {
                            @Override
                            protected void onBusinessError(String msg) {
                                // Only a format 5 page at index 0 is dropped, so the feed then
                                // starts with the first module page.
                                List<RecommendModel<Object>> resultDate = recommendAdapter.getData();
                                if (resultDate != null && resultDate.size() > 0 && 5 == resultDate.get(0).getFormat()) {
                                    recommendAdapter.removeItem(0);
                                }
                                Log.e("TAG", "实时推荐异常" + msg);
                            }

                            @Override
                            protected void onRequestError(String msg) {
                                List<RecommendModel<Object>> resultDate = recommendAdapter.getData();
                                if (resultDate != null && resultDate.size() > 0 && 5 == resultDate.get(0).getFormat()) {
                                    recommendAdapter.removeItem(0);
                                }
                                Log.e("TAG", "实时推荐异常" + msg);
                            }

                            @Override
                            protected void onData(ApiResponse<FavoriteModel> data) {
                                // Magazines and books are pooled and shuffled, and up to three
                                // become triples of resource id, issue id and resource type. These
                                // match indices 0, 1 and 2 of module items, so bindCoverInfo reads
                                // both alike. Example: two magazines and one book give all three
                                // in random order; an empty response gives a page with no items.
                                List<ArrayList<Integer>> resultData = new ArrayList<>();
                                List<IssueInfo> tempIssueInfo = new ArrayList<>();
                                tempIssueInfo.addAll(data.data.getMagazine());
                                tempIssueInfo.addAll(data.data.getBook());
                                Collections.shuffle(tempIssueInfo);
                                for (IssueInfo issueInfo : tempIssueInfo.subList(0, Math.min(3, tempIssueInfo.size()))) {
                                    ArrayList<Integer> tempArray = new ArrayList<>();
                                    tempArray.add(Integer.valueOf(issueInfo.getResourceId()));
                                    tempArray.add(Integer.valueOf(issueInfo.getIssueId()));
                                    tempArray.add(Integer.valueOf(issueInfo.getResourceType()));
                                    resultData.add(tempArray);
                                }
                                RecommendModel<Object> recommendModel = new RecommendModel<>();
                                recommendModel.setName(AppHelper.appContext.getString(R.string.str_recommend_realtime));
                                recommendModel.setIde("realtime");
                                // Format 5 selects the shared cover layout with its button hidden,
                                // and makes onBind pass these triples straight to the cover list.
                                recommendModel.setFormat(5);
                                recommendModel.setButton(AppHelper.appContext.getString(R.string.str_recommend_shift));
                                recommendModel.setLogId(7);
                                recommendModel.setData(resultData);
                                List<RecommendModel<Object>> resultDate = recommendAdapter.getData();
                                // The old realtime page is removed before the new one is added, so
                                // the front holds at most one.
                                if (resultDate != null && resultDate.size() > 0 && 5 == resultDate.get(0).getFormat()) {
                                    recommendAdapter.removeItem(0);
                                }
                                addModel(recommendModel, true);
                            }
                        })
        );
    }

    /**
     * Requests module nextModelId and marks a load in flight so swipes cannot start a second one.
     * remainingCount starts at 2, so the first call loads module 0 and then the module it names
     * next. The count is then reset to 1, and each later forward swipe loads exactly one module.
     * Example: next ids 4 then 7 load modules 0 and 4 at start, and a swipe loads 7.
     */
    private void loadNextRecommend() {
        loadingRecommend = true;
        addSubscription(requestRecommendData(nextModelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<RecommendModel<Object>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        hideLoading();
                        loadingRecommend = false;
                        Log.e("TAG", "推荐数据异常==>nextModelId" + nextModelId + "===>" + msg);
                        // A failure moves on to the next id and retries at once without using up
                        // remainingCount, stopping once the id passes 5. Example: failures at 3, 4
                        // and 5 step the id to 6 and stop there.
                        nextModelId++;
                        if (remainingCount <= 0 || nextModelId == 0 || nextModelId > 5) {
                            remainingCount = 1;
                            return;
                        }
                        loadNextRecommend();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        hideLoading();
                        loadingRecommend = false;
                        Log.e("TAG", "推荐数据异常==>nextModelId" + nextModelId + "===>" + msg);
                        nextModelId++;
                        if (remainingCount <= 0 || nextModelId == 0 || nextModelId > 5) {
                            remainingCount = 1;
                            return;
                        }
                        loadNextRecommend();
                    }

                    @Override
                    protected void onData(ApiResponse<RecommendModel<Object>> data) {
                        hideLoading();
                        loadingRecommend = false;
                        // A response without data is treated as a business error, so it takes the
                        // same skip-and-retry path and leaves remainingCount unchanged.
                        if (data.data.getData() == null) {
                            onBusinessError(AppHelper.appContext.getString(R.string.str_no_data));
                            return;
                        }
                        --remainingCount;
                        nextModelId = data.data.getNext();
                        Log.e("TAG", "推荐数据==>" + data.data.getName() + "==>nextModelId" + nextModelId + "==>count" + remainingCount);
                        if (remainingCount <= 0 || nextModelId == 0) {
                            remainingCount = 1;
                        } else {
                            loadNextRecommend();
                        }
                        Log.e("TAG", "推荐数据,处理数据==>" + data.data.getName() + "==>nextModelId" + nextModelId + "==>count" + remainingCount);
                        // The next request is sent before this module is appended; both callbacks
                        // run on the main thread, so this page is still added first.
                        appendModel(data.data);
                    }
                }));
    }

    /**
     * 绑定真实数据
     */
    private void bindCoverInfo(final RecyclerView rlvRecommendCover, final ArrayList<ArrayList<Object>> items) {
        // Turns a cover list's raw items into ResMergeInfo. Ids are batched into up to three
        // comma-separated requests (magazines, books and voice albums), which are merged. Each
        // response is collected as it arrives, and only on completion are the results shuffled
        // into the list's adapter.
        final List<ResMergeInfo> dataOfRealInfos = new ArrayList<>();
        StringBuilder magazineIds = new StringBuilder();
        StringBuilder bookIds = new StringBuilder();
        StringBuilder voiceIds = new StringBuilder();
        for (ArrayList<Object> item : items) {
            int resourceType = Double.valueOf(String.valueOf(item.get(2))).intValue();
            String id = String.valueOf(item.get(1));
            // Magazines and books are looked up by the issue id at index 1, voice albums by the id
            // at index 0; any other type is left out of the requests.
            if (resourceType == 1) {
                magazineIds.append(id);
                magazineIds.append(",");
            } else if (resourceType == 3) {
                bookIds.append(id);
                bookIds.append(",");
            } else if (FusionField.isVoiceType(resourceType)) {
                voiceIds.append(String.valueOf(item.get(0)));
                voiceIds.append(",");
            }
        }
        // A type with no ids stays an empty observable, so merge simply completes for it, and
        // onCompleted still fires when every type is empty.
        Observable magazineObservable = Observable.empty();
        Observable bookObservable = Observable.empty();
        Observable voiceObservable = Observable.empty();
        if (!magazineIds.toString().isEmpty()) {
            // The trailing comma is cut off: ids 12 and 34 build "12,34," and send "12,34".
            String magazineStr = magazineIds.substring(0, magazineIds.length() - 1);
            magazineObservable = RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(), 1, magazineStr, 1);
        }
        if (!bookIds.toString().isEmpty()) {
            String bookIdsStr = bookIds.substring(0, bookIds.length() - 1);
            bookObservable = RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList", FusionField.getBaseInstanceID(), 3, bookIdsStr, 1);
        }
        if (!voiceIds.toString().isEmpty()) {
            String voiceIdsStr = voiceIds.substring(0, voiceIds.length() - 1);
            voiceObservable = RetrofitManager.getService().getVoiceInfoData("voice/album/multi_info", FusionField.getBaseInstanceID(), voiceIdsStr);
        }

        Observable.merge(magazineObservable, bookObservable, voiceObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<? extends List<?>>>() {
                    @Override
                    protected void onBusinessError(String msg) {

                    }

                    @Override
                    protected void onRequestError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    protected void onData(ApiResponse<? extends List<?>> data) {
                        // Each merged response is a list of IssueInfo or of CollectionInfo, told
                        // apart by its first element; an empty response adds nothing.
                        if (data.data.isEmpty()) {
                            return;
                        }
                        if (data.data.get(0) instanceof IssueInfo) {
                            for (Iterator issueIterator = data.data.iterator(); issueIterator.hasNext(); ) {
                                IssueInfo info = (IssueInfo) issueIterator.next();
                                ArrayList<Object> detail = new ArrayList<>();
                                for (ArrayList<Object> item : items) {
                                    // Only four-element items carry a description at index 3.
                                    // Realtime triples fail this test, so their covers get an
                                    // empty description. Issue ids are compared as whole-number
                                    // strings: 56.0 becomes "56".
                                    if (item.size() != 4) {
                                        continue;
                                    }
                                    if (String.valueOf(((Double) item.get(1)).longValue()).equals(info.getIssueId())) {
                                        detail = item;
                                        break;
                                    }
                                }
                                String des = "";
                                if (detail.size() > 0) {
                                    des = (String) detail.get(3);
                                }
                                dataOfRealInfos.add(new ResMergeInfo(info.getResourceType(), info, des));
                            }
                        } else if (data.data.get(0) instanceof CollectionInfo) {
                            for (Iterator collectionIterator = data.data.iterator(); collectionIterator.hasNext(); ) {
                                CollectionInfo info = (CollectionInfo) collectionIterator.next();
                                ArrayList<Object> detail = new ArrayList<>();
                                for (ArrayList<Object> item : items) {
                                    if (item.size() != 4) {
                                        continue;
                                    }
                                    // Albums are matched on the id at index 0, and their type is
                                    // converted through FusionField.albumTypeConverter before
                                    // wrapping.
                                    if (((Double) item.get(0)).intValue() == info.getId()) {
                                        detail = item;
                                        break;
                                    }
                                }
                                String des = "";
                                if (detail.size() > 0) {
                                    des = (String) detail.get(3);
                                }
                                dataOfRealInfos.add(new ResMergeInfo(FusionField.albumTypeConverter(info.getAlbum_type()), info, des));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Results from the separate requests arrive in any order and are shuffled
                        // together. The adapter's kind decides which setData is called, and a full
                        // refresh follows.
                        Collections.shuffle(dataOfRealInfos);
                        RecyclerView.Adapter adapter = rlvRecommendCover.getAdapter();
                        if (adapter instanceof CoverAdapter) {
                            ((CoverAdapter) rlvRecommendCover.getAdapter()).setData(dataOfRealInfos);
                        } else if (adapter instanceof OtherCoverAdapter) {
                            ((OtherCoverAdapter) rlvRecommendCover.getAdapter()).setData(dataOfRealInfos);
                        }
                        rlvRecommendCover.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * The measurement is posted so it runs once the list has been laid out and has a real size.
     * Each of three rows gets a third of the height minus spacing, and the width is height / 1.38.
     * If that exceeds a third of the width, width wins and height becomes width × 1.38. Example:
     * with space_30 at 30 px, a 630×930 list gives height 300 and width 217, which is over 200, so
     * the cover becomes 200×276.
     */
    private void computeListCoverSize(final RecyclerView rlvRecommendCover) {
        rlvRecommendCover.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = (int) ((rlvRecommendCover.getWidth() - getResources().getDimension(R.dimen.space_30)) / 3.0f);
                int maxHeight = (int) ((rlvRecommendCover.getHeight() - getResources().getDimension(R.dimen.space_30)) / 3.0f);
                listCoverHeight = maxHeight;
                listCoverWidth = (int) (listCoverHeight / 1.38f);
                if (listCoverWidth > maxWidth) {
                    listCoverWidth = maxWidth;
                    listCoverHeight = (int) (listCoverWidth * 1.38f);
                }
            }
        });
    }

    /**
     * Three columns: the width is a third of the list width minus spacing, and the height is width
     * × 1.38, capped at half the height minus spacing. When capped, the width is recomputed from
     * the cap. Example: with space_30 at 30 px and space_20 at 20 px, a 990×800 list gives
     * 320×441; the cap is (800-20)/2=390, so the cover becomes 282×390.
     */
    private void computeGridCoverSize(final RecyclerView rlvRecommendCover) {
        rlvRecommendCover.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = (int) ((rlvRecommendCover.getHeight() - getResources().getDimension(R.dimen.space_20)) / 2.0f);
                int width = (int) ((rlvRecommendCover.getWidth() - getResources().getDimension(R.dimen.space_30)) / 3.0f);
                coverWidth = width;
                coverHeight = (int) (coverWidth * 1.38f);
                if (coverHeight > maxHeight) {
                    coverHeight = maxHeight;
                    coverWidth = (int) (coverHeight / 1.38f);
                }
            }
        });
    }

    /**
     * 设置封面列表
     */
    private void setupCoverRecycler(final Context context, final RecyclerView rlvRecommendCover, ArrayList<ArrayList<Object>> dataItems, boolean isGrid, final int webTrackType) {
        // A recycled page view already has its adapter, scroll listener and decoration, so it only
        // receives new data. Setting it up again would stack another spacing decoration and scroll
        // listener on the same list.
        if (rlvRecommendCover.getAdapter() != null) {
            bindCoverInfo(rlvRecommendCover, dataItems);
            return;
        }
        rlvRecommendCover.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动时暂停图片加载,停止后恢复
                if (RecyclerView.SCROLL_STATE_SETTLING == newState || RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    Glide.with(getActivity()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                }
            }
        });
        // Adapters start with an empty list that bindCoverInfo fills asynchronously, so a new
        // cover list first appears empty.
        final List<ResMergeInfo> resultDataOfCover = new ArrayList<>();
        RecyclerView.Adapter adapter;
        // Format 1 pages ask for the three-column grid with CoverAdapter; the others get a
        // vertical list with OtherCoverAdapter. Each kind measures its own cover size first, and
        // webTrackType, the module's log id, travels with every cover click.
        if (isGrid) {
            computeGridCoverSize(rlvRecommendCover);
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, 3);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            adapter = new CoverAdapter(context, resultDataOfCover, webTrackType);
            rlvRecommendCover.setLayoutManager(linearLayoutManager);
            rlvRecommendCover.addItemDecoration(new SpacingDecoration(context, 5, 5, 5, 5));
            rlvRecommendCover.setAdapter(adapter);
        } else {
            computeListCoverSize(rlvRecommendCover);
            rlvRecommendCover.setLayoutManager(new LinearLayoutManager(context));
            adapter = new OtherCoverAdapter(context, resultDataOfCover, webTrackType);
            rlvRecommendCover.addItemDecoration(new SpacingDecoration(context, 5, 5, 5, 5));
            rlvRecommendCover.setAdapter(adapter);
        }
        bindCoverInfo(rlvRecommendCover, dataItems);
    }

    private void appendModel(RecommendModel<Object> model) {
        addModel(model, false);
    }

    /**
     * Logs the module, reshapes its data with prepareData, then inserts it at index 0 for the
     * realtime page or at the end otherwise. The insert is skipped when the fragment is no longer
     * added, since getActivity may then be null.
     */
    private void addModel(final RecommendModel<Object> model, final boolean isFront) {

        //推荐埋点统计
        try {
            // A logging failure is caught and printed so it cannot stop the module from being
            // added.
            AliLogHelper.getInstance().logRecommendModel(model.getLogId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // prepareData runs before the attach check, so resourcesByType is rebuilt even for a
        // module that is then not shown.
        prepareData(model);
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFront) {
                    // A front insert refreshes the whole pager, because every existing page's
                    // position shifts by one.
                    recommendAdapter.add(0, model);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    recommendAdapter.add(model);
                }

            }
        });
    }

    /**
     * Binds resolved covers in the grid of a "maybe" page, using the shared coverWidth and
     * coverHeight. Badges and the voice marker are sized from the cover width.
     */
    private class CoverAdapter extends SuperAdapter<ResMergeInfo> {
        private final int webTrackType;

        CoverAdapter(Context context, List<ResMergeInfo> items, int webTrackType) {
            super(context, items, R.layout.item_res_recommend_cover);
            this.webTrackType = webTrackType;
        }

        @Override
        public void setData(List<ResMergeInfo> dataSet) {
            super.setData(dataSet);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ResMergeInfo item) {
            ImageView ivRecommendCover = holder.findViewById(R.id.iv_cover);
            ImageView ivVoiceType = holder.findViewById(R.id.iv_voice_type);
            ImageView ivTag1 = holder.findViewById(R.id.item_iv_tag_1);
            ImageView ivTag2 = holder.findViewById(R.id.item_iv_tag_2);
            ImageView ivTag3 = holder.findViewById(R.id.item_iv_tag_3);
            ImageView ivTag4 = holder.findViewById(R.id.item_iv_tag_4);
            String coverUrl = "";
            // Voice albums take their cover URL from the album and show the voice marker; issues
            // build theirs through ResourceUrls.
            if (item.isVoiceType()) {
                coverUrl = item.getVoiceInfo().getCover();
                ivVoiceType.setVisibility(View.VISIBLE);
            } else {
                coverUrl = ResourceUrls.coverUrl(item.getIssueInfo());
                ivVoiceType.setVisibility(View.GONE);
            }
            // Tag ids map to badges as "1" to the first, "2" to the fourth, "208" to the second
            // and "209" to the third. Every badge's visibility is set on every bind because
            // holders are reused.
            List<String> tagList = item.getCoverTags();
            if (!tagList.isEmpty()) {
                if (tagList.contains("1")) {
                    ivTag1.setVisibility(View.VISIBLE);
                } else {
                    ivTag1.setVisibility(View.GONE);
                }
                if (tagList.contains("2")) {
                    ivTag4.setVisibility(View.VISIBLE);
                } else {
                    ivTag4.setVisibility(View.GONE);
                }
                if (tagList.contains("208")) {
                    ivTag2.setVisibility(View.VISIBLE);
                } else {
                    ivTag2.setVisibility(View.GONE);
                }
                if (tagList.contains("209")) {
                    ivTag3.setVisibility(View.VISIBLE);
                } else {
                    ivTag3.setVisibility(View.GONE);
                }
            } else {
                ivTag1.setVisibility(View.GONE);
                ivTag2.setVisibility(View.GONE);
                ivTag3.setVisibility(View.GONE);
                ivTag4.setVisibility(View.GONE);
            }
            // Sizes are reapplied on every bind from the shared fields. Example: coverWidth 282
            // gives 141 px badges and a 70 px voice marker.
            ViewGroup.LayoutParams layoutParams = ivRecommendCover.getLayoutParams();
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            ivRecommendCover.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams iv_tag_1 = ivTag1.getLayoutParams();
            iv_tag_1.width = coverWidth / 2;
            iv_tag_1.height = coverWidth / 2;
            ivTag1.setLayoutParams(iv_tag_1);

            ViewGroup.LayoutParams iv_tag_2 = ivTag2.getLayoutParams();
            iv_tag_2.width = coverWidth / 2;
            iv_tag_2.height = coverWidth / 2;
            ivTag2.setLayoutParams(iv_tag_2);

            ViewGroup.LayoutParams iv_tag_3 = ivTag3.getLayoutParams();
            iv_tag_3.width = coverWidth / 2;
            iv_tag_3.height = coverWidth / 2;
            ivTag3.setLayoutParams(iv_tag_3);

            ViewGroup.LayoutParams iv_tag_4 = ivTag4.getLayoutParams();
            iv_tag_4.width = coverWidth / 2;
            iv_tag_4.height = coverWidth / 2;
            ivTag4.setLayoutParams(iv_tag_4);

            ViewGroup.LayoutParams layoutParams1 = ivVoiceType.getLayoutParams();
            layoutParams1.width = coverWidth / 4;
            layoutParams1.height = coverWidth / 4;
            ivVoiceType.setLayoutParams(layoutParams1);
            ImageLoader.getInstance().loadImage(getActivity(), ivRecommendCover, coverUrl, R.drawable.temp, R.drawable.temp, 0);
            // A click opens FlowRecommendActivity for this item with the list's track type, then
            // logs the click with the current selectedTag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithBundle(FlowRecommendActivity.class, FlowRecommendActivity.newBundle(item, webTrackType));
                    //推荐埋点统计
                    try {
                        AliLogHelper.getInstance().logRecommendCoverClick(item.getResourceType(), item.getLogResourceId(), item.getLogIssueId(), webTrackType, selectedTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Binds covers in the vertical list of non-"maybe" pages. Unlike CoverAdapter, it also shows a
     * name and a description and sizes from listCoverWidth and listCoverHeight. Its click log
     * sends an empty tag.
     */
    private class OtherCoverAdapter extends SuperAdapter<ResMergeInfo> {

        private final int webTrackType;

        OtherCoverAdapter(Context context, List<ResMergeInfo> items, int webTrackType) {
            super(context, items, R.layout.item_res_recommend_other_cover);
            this.webTrackType = webTrackType;
        }

        @Override
        public void setData(List<ResMergeInfo> dataSet) {
            super.setData(dataSet);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ResMergeInfo item) {
            ImageView ivRecommendCover = holder.findViewById(R.id.iv_cover);
            ImageView ivVoiceType = holder.findViewById(R.id.iv_voice_type);
            TextView tvResourceDes = holder.findViewById(R.id.tv_res_des);
            ImageView ivTag1 = holder.findViewById(R.id.item_iv_tag_1);
            ImageView ivTag2 = holder.findViewById(R.id.item_iv_tag_2);
            ImageView ivTag3 = holder.findViewById(R.id.item_iv_tag_3);
            ImageView ivTag4 = holder.findViewById(R.id.item_iv_tag_4);
            String coverUrl = "";
            tvResourceDes.setText(item.getExpandDes());
            if (item.isVoiceType()) {
                coverUrl = item.getVoiceInfo().getCover();
                ivVoiceType.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_res_name, item.getVoiceInfo().getName());
            } else {
                coverUrl = ResourceUrls.coverUrl(item.getIssueInfo());
                ivVoiceType.setVisibility(View.GONE);
                holder.setText(R.id.tv_res_name, item.getIssueInfo().getResourceName());
            }
            List<String> tagList = item.getCoverTags();
            if (!tagList.isEmpty()) {
                if (tagList.contains("1")) {
                    ivTag1.setVisibility(View.VISIBLE);
                } else {
                    ivTag1.setVisibility(View.GONE);
                }
                if (tagList.contains("2")) {
                    ivTag4.setVisibility(View.VISIBLE);
                } else {
                    ivTag4.setVisibility(View.GONE);
                }
                if (tagList.contains("208")) {
                    ivTag2.setVisibility(View.VISIBLE);
                } else {
                    ivTag2.setVisibility(View.GONE);
                }
                if (tagList.contains("209")) {
                    ivTag3.setVisibility(View.VISIBLE);
                } else {
                    ivTag3.setVisibility(View.GONE);
                }
            } else {
                ivTag1.setVisibility(View.GONE);
                ivTag2.setVisibility(View.GONE);
                ivTag3.setVisibility(View.GONE);
                ivTag4.setVisibility(View.GONE);
            }
            // Sizes come from the list fields: listCoverWidth 200 gives 100 px badges. The voice
            // marker is not resized here.
            ViewGroup.LayoutParams layoutParams = ivRecommendCover.getLayoutParams();
            layoutParams.width = listCoverWidth;
            layoutParams.height = listCoverHeight;
            ivRecommendCover.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams iv_tag_1 = ivTag1.getLayoutParams();
            iv_tag_1.width = listCoverWidth / 2;
            iv_tag_1.height = listCoverWidth / 2;
            ivTag1.setLayoutParams(iv_tag_1);

            ViewGroup.LayoutParams iv_tag_2 = ivTag2.getLayoutParams();
            iv_tag_2.width = listCoverWidth / 2;
            iv_tag_2.height = listCoverWidth / 2;
            ivTag2.setLayoutParams(iv_tag_2);

            ViewGroup.LayoutParams iv_tag_3 = ivTag3.getLayoutParams();
            iv_tag_3.width = listCoverWidth / 2;
            iv_tag_3.height = listCoverWidth / 2;
            ivTag3.setLayoutParams(iv_tag_3);

            ViewGroup.LayoutParams iv_tag_4 = ivTag4.getLayoutParams();
            iv_tag_4.width = listCoverWidth / 2;
            iv_tag_4.height = listCoverWidth / 2;
            ivTag4.setLayoutParams(iv_tag_4);
            ImageLoader.getInstance().loadImage(getActivity(), ivRecommendCover, coverUrl, R.drawable.temp, R.drawable.temp, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithBundle(FlowRecommendActivity.class, FlowRecommendActivity.newBundle(item, webTrackType));
                    //推荐埋点统计
                    try {
                        AliLogHelper.getInstance().logRecommendCoverClick(item.getResourceType(), item.getLogResourceId(), item.getLogIssueId(), webTrackType, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Pager adapter for module pages. The view type is the module format, which picks both the
     * layout and the bind branch. As an inner class, it reaches fragment state such as selectedTag
     * and resourcesByType directly.
     */
    private class RecommendAdapter extends SuperAdapter<RecommendModel<Object>> implements PagerItemAdapter<RecommendModel<Object>> {
        private final Context context;

        public RecommendAdapter(Context context, ArrayList<RecommendModel<Object>> items) {
            super(context, items, null);
            this.context = context;
        }

        @Override
        public boolean isRefreshEnabled() {
            // Returns true when the pressed page index lies outside the data; otherwise it returns
            // false only for pages of format 1, 2 or 3.
            int currentItem = mRecyclerViewpager.getCurrentDownIndex();
            if (currentItem >= getData().size() || currentItem < 0) {
                return true;
            }
            int recommendFormat = getItem(currentItem).getFormat();
            return recommendFormat != 1 && recommendFormat != 2 && recommendFormat != 3;
        }

        @Override
        public void onPageSelected(int oldPosition, int newPosition) {

        }

        @Override
        protected IMulItemViewType<RecommendModel<Object>> offerMultiItemViewType() {
            return new SimpleMulItemViewType<RecommendModel<Object>>() {
                @Override
                public int getLayoutId(int viewType) {
                    // Formats 2, 3 and 5 share one layout, 1 and 4 each have their own, and any
                    // other format falls back to the normal layout.
                    switch (viewType) {
                        case 1://summary
                            return R.layout.item_imultip_recommend_one;
                        case 2://cover
                        case 3:
                        case 5:
                            return R.layout.item_imultip_recommend_two;
                        case 4://other
                            return R.layout.item_imultip_recommend_three;
                        default:
                            return R.layout.item_imultip_recommend_normal;
                    }
                }

                @Override
                public int getItemViewType(int position, RecommendModel<Object> model) {
                    return model.getFormat();
                }
            };
        }

        @Override
        public void insertItem(int position, RecommendModel<Object> data) {
            // Writes to the backing list and announces just that one inserted position.
            getData().add(position, data);
            notifyItemInserted(position);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final RecommendModel<Object> model) {
            switch (viewType) {
                case 1:
                    holder.setText(R.id.tv_title, model.getName());
                    TextView tvButton = holder.findViewById(R.id.tv_button);
                    final TagFlowLayout tlFlowLayout = holder.findViewById(R.id.tl_flow_layout);
                    final RecyclerView rlvCover = holder.findViewById(R.id.rlv_res_cover);
                    tvButton.setText(model.getButton());
                    // The model data here must be the Object[] from pickRandomMaybeData or
                    // refreshTagData: index 0 fills the chips and index 1 the cover grid. A chip
                    // is highlighted when its text equals selectedTag.
                    tlFlowLayout.setAdapter(new TagAdapter<String>((List) ((Object[]) model.getData())[0]) {
                        @Override
                        public View getView(FlowLayout parent, int position, String t) {
                            View tv = LayoutInflater.from(RecommendAdapter.this.context).inflate(R.layout.item_recommend_tag, tlFlowLayout, false);
                            ((TextView) tv.findViewById(R.id.item_text)).setText(t);
                            return tv;
                        }

                        @Override
                        public boolean isSelected(int position, String s) {
                            return s.equals(selectedTag);
                        }
                    });
                    // Format 1 uses the grid, with the module's log id as the track type for
                    // clicks.
                    setupCoverRecycler(context, rlvCover, (ArrayList<ArrayList<Object>>) ((Object[]) model.getData())[1], true, model.getLogId());
                    tlFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            List<String> tags = tlFlowLayout.getAdapter().getDatas();
                            // A tap redraws items for that tag only and stores the new pair in the
                            // page's model. It records the tag as selected and rebinds the page,
                            // which reloads the grid and highlights the chip.
                            Object[] newData = refreshTagData(tags, position);
                            getData().get(layoutPosition).setData(newData);
                            selectedTag = tags.get(position);
                            notifyItemChanged(layoutPosition);
                            //推荐埋点统计
                            ArrayList<ArrayList<Object>> resultData = (ArrayList<ArrayList<Object>>) (((Object[]) model.getData())[1]);
                            //资源类型-资源id,以逗号分隔
                            StringBuilder resouces = new StringBuilder();
                            // The log string lists each shown item as type-id, with every voice
                            // type reported as 19, joined by commas. Example: a book with id 12
                            // and a voice album with id 7 give "3-12,19-7" once the trailing comma
                            // is cut.
                            for (ArrayList<Object> item : resultData) {
                                int resourceType = Double.valueOf(String.valueOf(item.get(2))).intValue();
                                if (FusionField.isVoiceType(resourceType)) {
                                    resourceType = 19;
                                }
                                int resoureceId = Double.valueOf(String.valueOf(item.get(0))).intValue();
                                String resouceStr = resourceType + "-" + resoureceId + ",";
                                resouces.append(resouceStr);
                            }
                            if (resouces.length() > 0) {
                                resouces.setLength(resouces.length() - 1);
                            }
                            try {
                                AliLogHelper.getInstance().logRecommendTag(model.getLogId(), selectedTag, resouces.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });
                    tvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Draws a new mix across all tags and clears the selection. The chip
                            // adapter is told to redraw so that no chip stays highlighted.
                            getData().get(layoutPosition).setData(pickRandomMaybeData());
                            selectedTag = "";
                            notifyItemChanged(layoutPosition);
                            tlFlowLayout.getAdapter().notifyDataChanged();
                            //推荐埋点统计
                            try {
                                AliLogHelper.getInstance().logRecommendModelChange(model.getLogId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 2:
                case 3:
                case 5:

                    // Formats 2, 3 and 5 show a title, an ide-specific tip line and a button.
                    // newest hides the tip, and an unknown ide leaves the tip view as it was.
                    holder.setText(R.id.tv_title, model.getName());
                    TextView tvDes = holder.findViewById(R.id.tv_title_des);
                    TextView tvButton2 = holder.findViewById(R.id.tv_button);
                    final RecyclerView rlvCover2 = holder.findViewById(R.id.rlv_res_cover);
                    String ide = model.getIde();
                    switch (ide) {
                        case "newest":
                            tvDes.setVisibility(View.GONE);
                            break;
                        case "topN":
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(AppHelper.appContext.getString(R.string.str_recommend_tip_topn));
                            break;
                        case "foryours":
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(AppHelper.appContext.getString(R.string.str_recommend_tip_foryours));
                            break;
                        case "realtime":
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(AppHelper.appContext.getString(R.string.str_recommend_tip_realtime));
                            break;
                        case "bookList":
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(AppHelper.appContext.getString(R.string.str_recommend_tip_booklist));
                            break;
                        default:
                            break;
                    }
                    // The realtime format hides the button with INVISIBLE, so the header keeps its
                    // space.
                    if (viewType == 5) {
                        tvButton2.setVisibility(View.INVISIBLE);
                    } else {
                        tvButton2.setVisibility(View.VISIBLE);
                        tvButton2.setText(model.getButton());
                    }
                    tvButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // newest, topN and bookList open a web page in DefaultWebViewActivity.
                            // foryours rebinds the page, which runs pickCoverItems again for a new
                            // random pick. realtime sends a new realtime request, whose result
                            // replaces the front page.
                            String modelName = model.getIde();
                            switch (modelName) {
                                case "newest":
                                    Bundle bundle = new Bundle();
                                    bundle.putString("webUrl", ApiUrls.rankXssdUrl());
                                    startActivityWithBundle(DefaultWebViewActivity.class, bundle);
                                    break;
                                case "topN":
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("webUrl", ApiUrls.rankUrl());
                                    startActivityWithBundle(DefaultWebViewActivity.class, bundle2);
                                    break;
                                case "foryours":
                                    //换一换
                                    notifyItemChanged(layoutPosition);
                                    //推荐埋点统计
                                    try {
                                        AliLogHelper.getInstance().logRecommendModelChange(model.getLogId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "realtime":
                                    //换一换
                                    requestRealtimeRecommend();
                                    //推荐埋点统计
                                    try {
                                        AliLogHelper.getInstance().logRecommendModelChange(model.getLogId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "bookList":
                                    Bundle bundle3 = new Bundle();
                                    bundle3.putString("webUrl", ApiUrls.findListUrl());
                                    startActivityWithBundle(DefaultWebViewActivity.class, bundle3);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // Format 5 passes its triples straight through. Formats 2 and 3 expect the
                    // SparseArray prepareData builds for newest, topN, foryours and bookList, and
                    // pickCoverItems chooses up to three items from it on every bind.
                    setupCoverRecycler(context, rlvCover2, (viewType == 5) ? (ArrayList<ArrayList<Object>>) model.getData() : pickCoverItems((SparseArray<ArrayList<ArrayList<Object>>>) model.getData()), false, model.getLogId());

                    break;
                case 4:
                    ((TextView) holder.findViewById(R.id.tv_three)).setText(model.getFormat() + model.getName() + model.getIde());
                    break;
            }
        }

        @Override
        public void removeItem(int position) {
            // Removal refreshes the whole pager rather than a single position.
            getData().remove(position);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.Adapter getAdapter() {
            // Returns itself so the pager setup can attach it as the RecyclerView adapter.
            return this;
        }
    }

    /**
     * Draws returnNum distinct indices in [0, listSize) by rejection: an index already marked in
     * bool is drawn again. returnNum must not exceed listSize, or no unmarked index remains and
     * the loop cannot end; both callers cap it. Example: listSize 4 and returnNum 2 may yield [3,
     * 0]. returnNum 0 yields an empty list, even when listSize is 0.
     */
    private ArrayList<Integer> randomDistinctIndices(int listSize, int returnNum) {
        ArrayList<Integer> returnList = new ArrayList<>();
        Random random = new Random();
        boolean[] bool = new boolean[listSize];
        int randomNum;
        for (int i = 0; i < returnNum; i++) {
            do {
                randomNum = random.nextInt(listSize);
            } while (bool[randomNum]);
            bool[randomNum] = true;
            returnList.add(randomNum);
        }
        return returnList;
    }

    @Override
    public void onVisible() {

    }
}
