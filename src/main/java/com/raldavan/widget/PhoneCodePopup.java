/*
 * Shows a popup list of country calling codes fetched through AccountPresenter. initView builds
 * the RecyclerView and an adapter over phoneCodes, and loadData requests the codes and replaces
 * the adapter's contents on success. A tapped row is passed to onPhoneCodeSelected before the
 * popup closes. Because the success callback writes through adapter, initView has to run before
 * that callback arrives.
 */
package com.raldavan.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.raldavan.adapter.BaseSuperAdapter;
import com.raldavan.base.BaseActivity;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.presenter.AccountPresenter;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodePopup extends BasePopup {
    private PhoneCodeAdapter adapter;
    /**
     * Initial backing list handed to the adapter; it starts empty.
     */
    private final List<PhoneCodeModel> phoneCodes = new ArrayList<>();

    public PhoneCodePopup(@NonNull BaseActivity activity) {
        super(activity);
    }

    private void onItemClick(View holder, int viewType, int layoutPosition) {
        // The position comes from the adapter's click listener, so the model is read back from the
        // adapter rather than from phoneCodes.
        PhoneCodeModel model = adapter.getItem(layoutPosition);
        onPhoneCodeSelected(model);
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.phone_code_popup;
    }

    @Override
    public void loadData() {
        new AccountPresenter(activity).loadCountryCodes(new AccountPresenter.ResultCallback<List<PhoneCodeModel>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<PhoneCodeModel> list) {
                adapter.replaceAll(list);
            }

        });
    }

    @Override
    public void initView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rlv_simple);
        adapter = new PhoneCodeAdapter(contentView.getContext(), phoneCodes);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        // 1 px gray dividers inset 20 px at each end.
        recyclerView.addItemDecoration(new PaddedDividerDecoration(activity, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((holder, viewType, layoutPosition) ->
                PhoneCodePopup.this.onItemClick(holder, viewType, layoutPosition));
    }

    @Nullable
    public void onPhoneCodeSelected(PhoneCodeModel model) {
    }

    private static class PhoneCodeAdapter extends BaseSuperAdapter<PhoneCodeModel> {

        public PhoneCodeAdapter(Context context, List<PhoneCodeModel> data) {
            super(context, data, R.layout.item_left_right_text);
        }

        @Override
        public void convertItem(SuperViewHolder holder, int position, PhoneCodeModel item) {
            // The left text is the name from getNameZh and the right text is the code with a plus
            // sign, e.g. code 86 shows "+86".
            holder.setText(R.id.tv_left, item.getNameZh());
            holder.setText(R.id.tv_right, "+" + item.getCode());
        }
    }
}
