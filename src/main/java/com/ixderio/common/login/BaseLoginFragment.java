/*
 * Gives login pages their host as BaseLoginActivity; attaching elsewhere fails the cast.
 */
package com.ixderio.common.login;

import android.support.v4.app.Fragment;

public class BaseLoginFragment extends Fragment {

    protected BaseLoginActivity getBaseActivity() {
        return (BaseLoginActivity) getActivity();
    }
}
