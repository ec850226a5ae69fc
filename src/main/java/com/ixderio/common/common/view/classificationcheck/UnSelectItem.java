package com.ixderio.common.common.view.classificationcheck;

import java.io.Serializable;

/**
 * A choice that may not be picked, with the message shown when it is tapped.
 */
public class UnSelectItem implements Serializable {

    private String item;
    private String toast;

    public UnSelectItem(String item, String toast) {
        this.item = item;
        this.toast = toast;
    }

    public String getItem() {
        return item;
    }

    public String getToast() {
        return toast;
    }

}
