/*
 * A centered, full-width LinearLayout that hosts an inflated footer layout with two swappable
 * slots. The loading slot holds a ProgressBar by default, and the end slot holds a text message by
 * default. showLoading and showEnd make the footer visible and show exactly one slot, while hide
 * collapses the whole footer with GONE.
 */
package com.raldavan.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.R;

public class LoadingMoreFooter extends LinearLayout {

    private LinearLayout loadingViewLayout;
    private LinearLayout endLayout;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Replaces whatever the end slot held. It relies on initView having found the slot, which both
     * constructors ensure.
     */
    public void setEndView(View view){
        endLayout.removeAllViews();
        endLayout.addView(view);
    }

    public void setLoadingView(View view){
        loadingViewLayout.removeAllViews();
        loadingViewLayout.addView(view);
    }

    public void initView(Context context){
        setGravity(Gravity.CENTER);
        //第一个param表示宽度,第二个参数表示高度
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, then added to this layout at the end of initView.
        View  view = layoutInflater.inflate(R.layout.my_recyclerview_footer_layout,null);
        loadingViewLayout = view.findViewById(R.id.loading_view_layout);
        endLayout = view.findViewById(R.id.end_layout);

        ProgressBar progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyle);
        setLoadingView(progressBar);

        TextView textView = new TextView(context);
        textView.setText("已经到底啦~");
        setEndView(textView);

        this.addView(view);
    }

    public void showEnd(){
        setVisibility(View.VISIBLE);
        // Only the child slots are toggled here, so a later showLoading flips them back.
        loadingViewLayout.setVisibility(View.GONE);
        endLayout.setVisibility(View.VISIBLE);
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    public void showLoading(){
        setVisibility(View.VISIBLE);
        loadingViewLayout.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.GONE);
    }
}
