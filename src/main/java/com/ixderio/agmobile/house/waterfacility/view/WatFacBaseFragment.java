// Stand-in for this app's missing class WatFacBaseFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.view;

import com.ixderio.common.common.form.NewAgFormFragment;

public abstract class WatFacBaseFragment extends NewAgFormFragment {
}
