// Stand-in for this app's missing class BridgeBaseFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.bridge.view;

import com.ixderio.common.common.form.NewAgFormFragment;

public abstract class BridgeBaseFragment extends NewAgFormFragment {
}
