package com.raldavan.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

/**
 * Bottom-sheet dialog frame (layout dialog_base_sheet): a tap-to-close area on top, a header with
 * title and an extra label, the content (a list, a page-number strip above it, or views added to
 * contentContainer) with a loading spinner, and a bottom bar with the close button. Subclasses
 * fill it in setupRecyclerView and bindListeners; arguments reach parseArguments.
 */
public abstract class BaseDialog extends DialogFragment {

    protected View outsideView;
    protected View headerView;
    protected TextView titleView;
    protected TextView extraView;
    protected FrameLayout contentContainer;
    protected RecyclerView pageRecyclerView;
    protected RecyclerView recyclerView;
    protected View loadingView;
    protected View bottomView;
    protected TextView closeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base_sheet, container, false);
        outsideView = root.findViewById(R.id.dialog_outside);
        headerView = root.findViewById(R.id.dialog_header);
        titleView = root.findViewById(R.id.dialog_title);
        extraView = root.findViewById(R.id.dialog_extra);
        contentContainer = root.findViewById(R.id.dialog_content);
        pageRecyclerView = root.findViewById(R.id.dialog_page_recycler);
        recyclerView = root.findViewById(R.id.dialog_recycler);
        loadingView = root.findViewById(R.id.dialog_loading);
        bottomView = root.findViewById(R.id.dialog_bottom);
        closeView = root.findViewById(R.id.dialog_close);

        // Defaults; a subclass may give these views other listeners in bindListeners.
        outsideView.setOnClickListener(v -> dismiss());
        closeView.setOnClickListener(v -> dismiss());

        setupRecyclerView();
        bindListeners();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full-screen and transparent, so the frame's own outside area shows the page beneath
            // and the sheet sits at the bottom.
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Receives the arguments given with setArguments, before any view exists.
     */
    public void parseArguments(Bundle arguments) {
    }

    public void setupRecyclerView() {
    }

    public void bindListeners() {
    }

    /**
     * Opens target with bundle as extras; a screen that cannot be opened shows a toast instead.
     */
    public void startActivitySafely(Class<?> target, Bundle bundle) {
        try {
            Intent intent = new Intent(getActivity(), target);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (Exception e) {
            showToast(getString(R.string.str_page_not_found));
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
