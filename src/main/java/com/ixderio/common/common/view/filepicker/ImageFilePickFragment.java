/*
 * Shows the contents of a single directory as a list backed by ImageFilePickAdapter. Every option
 * travels through the argument bundle built by getInstance: start path, filter, preselected paths,
 * whether new selections are allowed, count limit, allowed file types and size limit in megabytes.
 * onViewCreated reads the bundle back in initArgs and only then builds the adapter in
 * initFilesList. Row taps go to the attached activity, which onAttach casts to
 * WEUIDirectoryFragment.FileClickListener, so a host without that interface fails with
 * ClassCastException.
 */
package com.ixderio.common.common.view.filepicker;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.view.filepicker.filter.CompositeFilter;
import com.ixderio.agmobile.common.view.filepicker.ui.WEUIDirectoryFragment;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.common.view.filepicker.widget.EmptyRecyclerView;
import com.ixderio.common.R;

import java.io.File;
import java.util.ArrayList;

public class ImageFilePickFragment extends Fragment {

	private String mPath;
	private CompositeFilter mFilter;
	private WEUIDirectoryFragment.FileClickListener mFileClickListener;

	private EmptyRecyclerView mDirectoryRecyclerView;
	private View mEmptyView;
	private ImageFilePickAdapter mImageFilePickAdapter;
	private ArrayList<String> mFileSelected;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFileClickListener = (WEUIDirectoryFragment.FileClickListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach, so taps arriving after detaching are dropped by the null check in the
		// item listener.
		mFileClickListener = null;
	}

	public ImageFilePickFragment() {
	}

	public static ImageFilePickFragment getInstance(String startPath, CompositeFilter filter, ArrayList<String> selected, boolean enableSeletions, int limit, int selectFileLimitSize) {

		ImageFilePickFragment filePickerFragment = new ImageFilePickFragment();
		// Delegates with a null type list, which the adapter treats as allowing every file type.
		return getInstance(startPath,filter,selected,enableSeletions,limit,null,selectFileLimitSize);
	}

	public static ImageFilePickFragment getInstance(String startPath, CompositeFilter filter, ArrayList<String> selected, boolean enableSeletions, int limit,
														  ArrayList<FileTypeUtils.FileType> selectLimitType, int selectFileLimitSize) {
		ImageFilePickFragment filePickerFragment = new ImageFilePickFragment();
		Bundle args = new Bundle();
		args.putString("arg_file_path", startPath);
		args.putSerializable("arg_filter", filter);
		args.putStringArrayList("ARG_FILE_SELECTED",selected);
		args.putBoolean("ARG_SEL_ENABLED", enableSeletions);
		args.putInt("ARG_LIMIT", limit);

		args.putInt("EXTRA_SELECT_FILE_LIMIT_SIZE",selectFileLimitSize);

		args.putSerializable("EXTRA_SELECT_FILE_LIMIT", selectLimitType);
		filePickerFragment.setArguments(args);
		return filePickerFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_directory, container, false);
		mDirectoryRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.directory_recycler_view);
		mEmptyView = rootView.findViewById(R.id.directory_empty_view);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initArgs();
		initFilesList();
	}

	private void initFilesList() {

		// The directory is read once, when the view is created, so mPath, mFilter, mFileSelected
		// and the limits must already be filled by initArgs.
		mImageFilePickAdapter = new ImageFilePickAdapter(getActivity(), FileUtils.getFileListByDirPath(mPath, mFilter), mFileSelected,selectLimitType);
		mImageFilePickAdapter.setSelectFileMaxLength(selectFileMaxLength);
		mImageFilePickAdapter.setOnItemClickListener((view, position) -> {
			if (mFileClickListener != null) {
				mFileClickListener.onFileClicked(mImageFilePickAdapter.getModel(position));
			}
		});
		mDirectoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mDirectoryRecyclerView.setAdapter(mImageFilePickAdapter);
		mDirectoryRecyclerView.setEmptyView(mEmptyView);
		// A missing selection flag defaults to true and a missing limit to 0.
		boolean enableSeletions = getArguments().getBoolean("ARG_SEL_ENABLED", true);
		int limit = getArguments().getInt("ARG_LIMIT");
		mImageFilePickAdapter.setSelectionEnabled(enableSeletions, limit);
	}

	/**
	 * Get arguments from the fragment arguments
	 */
	private void initArgs() {
		// mPath changes only when the argument is present; otherwise it stays null.
		if (getArguments().getString("arg_file_path") != null) {
			mPath = getArguments().getString("arg_file_path");
		}

	  selectLimitType = (ArrayList<FileTypeUtils.FileType>) getArguments().getSerializable("EXTRA_SELECT_FILE_LIMIT");
	  // The 15 MB fallback applies only when the key is missing, since getInstance always writes
	  // it.
	  selectFileMaxLength =getArguments(). getInt("EXTRA_SELECT_FILE_LIMIT_SIZE", 15);
		mFilter = (CompositeFilter) getArguments().getSerializable("arg_filter");
		mFileSelected = getArguments().getStringArrayList("ARG_FILE_SELECTED");
	}

	/**
	 * Callback when file being clicked
	 */
	public interface FileClickListener {

		void onFileClicked(File clickedFile);
	}
	/**
	 * Requires onViewCreated to have run, because the adapter is created there.
	 */
	public void	 setSelectionEnabled(boolean enabled, int limit){
		mImageFilePickAdapter.setSelectionEnabled(enabled,limit);
	}

	/** 允许选择的文件类型 */
	protected ArrayList<FileTypeUtils.FileType> selectLimitType = new ArrayList<>();
	protected int selectFileMaxLength= 15;// M
}
