/*
 * Shows the current user's organisation names in a list and, on a tap, moves the picked
 * organisation to the front of the user's organisations, sets it as the user's organisation id,
 * saves the user and asks the host activity to open the main screen. The back button returns to
 * the host's previous page.
 */
package com.ixderio.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown after login when the user belongs to several organisations: the one picked becomes the
 * user's first (current) organisation, then the host goes on to the main screen.
 */
public class LoginOrganizationFragment extends BaseLoginFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_view_organization, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(v -> getBaseActivity().back());
        User user = LoginManager.getInstance().getCurrentUser();
        List<String> names = new ArrayList<>();
        for (Organization organization : user.getOrganizations()) {
            names.add(organization.getOrgName());
        }
        ListView list = view.findViewById(R.id.lv_organization);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // The tapped position is also an index into user.getOrganizations(), because the names
        // were added in that list's order.
        list.setOnItemClickListener((parent, v, position, id) -> choose(user, position));
        return view;
    }

    private void choose(User user, int position) {
        // Removing and then inserting at 0 keeps each organisation once, with the chosen one
        // first; e.g. [A, B, C] with position 2 becomes [C, A, B].
        Organization chosen = user.getOrganizations().remove(position);
        user.getOrganizations().add(0, chosen);
        user.setOrgId(chosen.getOrgId());
        // The user is saved only after the reorder and the new organisation id, so the stored user
        // holds both.
        LoginManager.getInstance().saveUser(user);
        getBaseActivity().jumpToMain();
    }
}
