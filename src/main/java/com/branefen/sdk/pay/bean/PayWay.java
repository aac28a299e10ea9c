/*
 * Setters let fastjson fill it from the pay ways list; child holds nested PayWay objects and is
 * null when the server sends none.
 */
package com.branefen.sdk.pay.bean;

import java.util.List;

/**
 * A way to pay: its type, its name and the sub-types it can be ordered with.
 */
public class PayWay {
    private int type;
    private String name;
    private List<PayWay> child;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PayWay> getChild() {
        return child;
    }

    public void setChild(List<PayWay> child) {
        this.child = child;
    }
}
