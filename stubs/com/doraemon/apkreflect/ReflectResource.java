// Stand-in for the resource lookup library that the SDK uses: finds the host app's resources by name.
package com.doraemon.apkreflect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }

    public View getWidgetView(View root, String name) {
        return root.findViewById(getId(name, "id"));
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }
}
