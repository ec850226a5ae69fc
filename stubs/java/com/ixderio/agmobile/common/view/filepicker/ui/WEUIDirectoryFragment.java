// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.ui.WEUIDirectoryFragment (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.ui;

import android.app.Fragment;

import java.io.File;

/** Directory page of the file picker; the host activity receives taps through FileClickListener. */
public class WEUIDirectoryFragment extends Fragment {

    public interface FileClickListener {
        void onFileClicked(File clickedFile);
    }
}
