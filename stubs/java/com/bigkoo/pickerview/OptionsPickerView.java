// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry: up to three linked option
// wheels; confirm reports the three selected positions.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel3 = new WheelView(context);
        wheelsContainer.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheelsContainer.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheelsContainer.addView(wheel3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillWheel2(newVal, 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillWheel3(wheel1.getCurrentItem(), newVal, 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        if (linkage) {
            fillWheel2(0, 0);
        } else {
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2Items == null || options2Items.isEmpty() ? null : options2Items.get(0)));
            wheel3.setAdapter(new ArrayWheelAdapter<>(options3Items == null || options3Items.isEmpty() || options3Items.get(0).isEmpty() ? null : options3Items.get(0).get(0)));
        }
        wheel2.setVisibility(options2Items == null ? WheelView.GONE : WheelView.VISIBLE);
        wheel3.setVisibility(options3Items == null ? WheelView.GONE : WheelView.VISIBLE);
    }

    private void fillWheel2(int option1, int option2) {
        ArrayList<T> items = options2Items != null && option1 < options2Items.size() ? options2Items.get(option1) : null;
        wheel2.setAdapter(new ArrayWheelAdapter<>(items));
        wheel2.setCurrentItem(option2);
        fillWheel3(option1, wheel2.getCurrentItem(), 0);
    }

    private void fillWheel3(int option1, int option2, int option3) {
        ArrayList<T> items = null;
        if (options3Items != null && option1 < options3Items.size() && option2 < options3Items.get(option1).size()) {
            items = options3Items.get(option1).get(option2);
        }
        wheel3.setAdapter(new ArrayWheelAdapter<>(items));
        wheel3.setCurrentItem(option3);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        if (linkage) {
            fillWheel2(wheel1.getCurrentItem(), option2);
            fillWheel3(wheel1.getCurrentItem(), wheel2.getCurrentItem(), option3);
        } else {
            wheel2.setCurrentItem(option2);
            wheel3.setCurrentItem(option3);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null && options1Items != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem());
        }
    }
}
