/*
 * ListView adapter over a fixed list of PayWay items. Rows are inflated through ReflectResource by
 * resource name, show each way's name, and the row at selectItem is marked selected. setSelectItem
 * doesn't refresh anything, so the caller must call notifyDataSetChanged for rows to redraw.
 */
package com.branefen.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.pay.bean.PayWay;

import java.util.List;

/**
 * Rows of pay ways; the chosen one is shown selected.
 */
public class PayWaysAdapter extends BaseAdapter {
    private final Context context;
    private final List<PayWay> payWays;
    /**
     * Defaults to 0, so the first way shows as selected until set.
     */
    private int selectItem;

    public PayWaysAdapter(Context context, List<PayWay> payWays) {
        this.context = context;
        this.payWays = payWays;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return payWays.size();
    }

    @Override
    public PayWay getItem(int position) {
        return payWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(context);
        // A recycled row is reused as it is; only its name and selected state are reset, so
        // anything else set on a row carries over.
        View row = convertView != null ? convertView : resource.getLayoutView("x_item_payway");
        ((TextView) resource.getWidgetView(row, "tv_pay_name")).setText(getItem(position).getName());
        row.setSelected(position == selectItem);
        return row;
    }
}
