// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.IIntentView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Intent;

/** A view that starts activities for a result and follows the host's lifecycle. */
public interface IIntentView {

    void setRequestCode(int requestCode);

    int getRequestCode();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onDestroy();
}
