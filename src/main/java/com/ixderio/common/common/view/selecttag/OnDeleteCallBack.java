/*
 * Called when a tag's delete icon is tapped, with that tag's position.
 */
package com.ixderio.common.common.view.selecttag;

public interface OnDeleteCallBack {

    void onDelete(SelectTagChildBean bean, int postion);

}
