// Stand-in for this app's missing class WatPipeBaseFragment; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.view;

import com.ixderio.common.common.form.NewAgFormFragment;

public abstract class WatPipeBaseFragment extends NewAgFormFragment {
}
