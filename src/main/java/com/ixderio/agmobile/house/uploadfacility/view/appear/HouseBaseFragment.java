// Stand-in for this app's missing class HouseBaseFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.view.appear;

import com.ixderio.common.common.form.NewAgFormFragment;

public abstract class HouseBaseFragment extends NewAgFormFragment {
}
