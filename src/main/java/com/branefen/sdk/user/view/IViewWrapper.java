/*
 * Gives each user-center screen its inflated content, widget lookup by name, toasts, loading and
 * confirm dialogs, and navigation calls that forward to the hosting UserCenterActivity. The
 * constructor inflates the layout the subclass names and runs initView before any subclass
 * constructor body or field initializer, so initView may use only what the base has set. The
 * onView* hooks are empty here. The activity calls onViewCreate once, onViewStart each time the
 * view is shown, onViewStop when it is covered or closed, and onViewDestroy when it leaves the
 * stack.
 */
package com.branefen.sdk.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.common.utils.TextUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.views.LoadingDialog;

/**
 * One screen of the user center, inflated from getLayoutName() and set up by initView() as it is
 * built. UserCenterActivity keeps these in a stack and calls the onView* methods.
 */
public abstract class IViewWrapper {
    private final Context context;
    private final View contentView;

    public IViewWrapper(Context context) {
        this.context = context;
        contentView = ReflectResource.getInstance(context).getLayoutView(getLayoutName());
        // This runs inside super(). A subclass field with an initializer would be reset after
        // initView assigns it, and values the subclass constructor stores, such as a phone or a
        // type, are not set yet.
        initView();
    }

    public abstract String getLayoutName();

    public abstract void initView();

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // The context must be an Activity, because showLoading relies on this cast too.
        return (Activity) context;
    }

    public View findViewByName(String name) {
        return ReflectResource.getInstance(context).getWidgetView(contentView, name);
    }

    public void setOnClickListener(String name, View.OnClickListener listener) {
        findViewByName(name).setOnClickListener(listener);
    }

    public String getString(String name) {
        return TextUtil.getStringByName(name);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    public LoadingDialog showLoading(String msg) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show(getActivity(), msg);
        // Returned so the caller can dismiss it once its request answers.
        return loadingDialog;
    }

    /** Asks the question named by tipName, with cancel and confirm. */
    public void showDialog(String tipName, TipDiaglogView.IDialogViewListener listener) {
        new TipDiaglogView(context, getString(tipName), listener).show();
    }

    /** Fills the whole screen instead of showing as a centred panel. */
    public void maxLayout() {
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private UserCenterActivity center() {
        return (UserCenterActivity) context;
    }

    public void startView(IViewWrapper view) {
        center().startView(view);
    }

    /** Closes this view; the one below it shows again. */
    public void finish() {
        center().finishView(this);
    }

    /** Closes every view above the first. */
    public void goHome() {
        center().goHome();
    }

    public void onViewCreate() {
    }

    public void onViewStart() {
    }

    public void onViewStop() {
    }

    public void onViewDestroy() {
    }

    /** @return true when the view handled Back itself */
    public boolean onBackPressed() {
        return false;
    }
}
