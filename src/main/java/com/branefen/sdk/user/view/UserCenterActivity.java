/*
 * Hosts user-center screens in one FrameLayout and keeps them in a list whose last entry is the
 * visible top. startView, finishView, goHome and Back each change that list and then show a single
 * view's content. They call each screen's onView* hooks in a fixed order, so only the top one is
 * ever started.
 */
package com.branefen.sdk.user.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branefen.sdk.common.base.ActivityBase;

import java.util.LinkedList;

/**
 * The user center: a stack of IViewWrapper screens, AccountInfoView at the bottom. Only the top
 * one shows.
 */
public class UserCenterActivity extends ActivityBase {
    private final LinkedList<IViewWrapper> views = new LinkedList<>();
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        startView(new AccountInfoView(this));
    }

    private void show(IViewWrapper view) {
        View content = view.getContentView();
        // Views that called maxLayout keep their full-screen params; the rest become centred
        // panels.
        if (content.getLayoutParams() == null) {
            content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        container.removeAllViews();
        container.addView(content);
        view.onViewStart();
    }

    public void startView(IViewWrapper view) {
        if (!views.isEmpty()) {
            views.getLast().onViewStop();
        }
        views.add(view);
        view.onViewCreate();
        show(view);
    }

    public void finishView(IViewWrapper view) {
        // Only the top view is still started, because views below it were stopped when they were
        // covered.
        boolean onTop = views.getLast() == view;
        if (onTop) {
            view.onViewStop();
        }
        views.remove(view);
        view.onViewDestroy();
        // Closing the last view closes the activity; closing a view below the top leaves the
        // screen unchanged.
        if (views.isEmpty()) {
            finish();
        } else if (onTop) {
            show(views.getLast());
        }
    }

    /** Back to the first view, which starts again; a closing center stays as it is. */
    public void goHome() {
        if (isFinishing()) {
            return;
        }
        views.getLast().onViewStop();
        while (views.size() > 1) {
            views.removeLast().onViewDestroy();
        }
        // The first view is started again but not created again.
        show(views.getFirst());
    }

    @Override
    public void onBackPressed() {
        IViewWrapper top = views.getLast();
        if (!top.onBackPressed()) {
            finishView(top);
        }
    }

    @Override
    protected void onDestroy() {
        // The top is stopped first, then views are destroyed from the top down, in the same order
        // goHome uses.
        if (!views.isEmpty()) {
            views.getLast().onViewStop();
        }
        while (!views.isEmpty()) {
            views.removeLast().onViewDestroy();
        }
        super.onDestroy();
    }
}
