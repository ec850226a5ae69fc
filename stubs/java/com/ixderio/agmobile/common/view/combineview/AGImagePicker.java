// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGImagePicker (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.bean.ImageItem;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.common.view.videopicker.PreviewActivity;
import com.ixderio.agmobile.common.view.videopicker.entity.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Photo field: title, hint, "n/max" counter and a grid of the photos (BGASortableNinePhotoLayout).
 * "+" opens the gallery/camera chooser (jumpToImage); the result comes back through
 * onActivityResult (under REQ_IMAGE_PICKER, which setRequestCode sets) as ImageItems
 * (ImagePicker.EXTRA_RESULT_ITEMS, result RESULT_OK or ImagePicker.RESULT_CODE_ITEMS), picked content
 * or a camera shot, and goes to compress().
 * The value is the list of FileBeans shown; an empty value ("" or null, as a hidden field is cleared with) is no photos.
 */
public class AGImagePicker extends LinearLayout implements ICombineView<Object>, IIntentView {

    public interface OnImagePickerRemoveListener {
        void onDeleteButtonClick(View v, int position, String type, ArrayList<String> data);
    }

    protected int REQ_IMAGE_PICKER = 0x101;
    protected int maxLimit = 9;
    protected boolean mReadOnly;
    protected boolean mEnable = true;
    protected boolean isVideoPicker;
    protected double mVideoQuality = 1;
    protected int mVideoDuration = -1;
    protected ArrayList<FileBean> mImageList = new ArrayList<>();
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected IHelpValidate mIHelpValidate;
    protected OnImagePickerRemoveListener mOnImagePickerRemoveListener;

    protected TextView tv_left;
    protected View tv_requiredTag;
    protected TextView tv_hint;
    protected TextView tv_error;
    protected TextView tv_size;
    protected View btn_more;
    protected ImageView iv_more;
    protected TextView tv_more;
    protected BGASortableNinePhotoLayout photo_layout;

    protected BGASortableNinePhotoLayout.Delegate mPhotoDelegate = new BGASortableNinePhotoLayout.Delegate() {
        @Override
        public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models) {
            if (mEnable && !mReadOnly) jumpToImage(getActivity());
        }

        @Override
        public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models) {
            if (mOnImagePickerRemoveListener != null) {
                mOnImagePickerRemoveListener.onDeleteButtonClick(view, position, isVideoPicker ? "video" : "image", models);
            } else {
                removeImage(position);
            }
        }

        @Override
        public void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models) {
            if (isVideoPicker) jumpToVideoView(position);
            else jumpToImageView(position);
        }

        @Override
        public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout layout, int fromPosition, int toPosition, ArrayList<String> models) {
            if (fromPosition < mImageList.size() && toPosition < mImageList.size()) {
                mImageList.add(toPosition, mImageList.remove(fromPosition));
            }
        }
    };

    public AGImagePicker(Context context) {
        this(context, null);
    }

    public AGImagePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AGImagePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context, attrs, getViewLayout());
    }

    public AGImagePicker(Context context, AttributeSet attrs, boolean enable) {
        this(context, attrs, 0);
        mEnable = enable;
    }

    protected int getViewLayout() {
        return R.layout.agview_imagepicker;
    }

    protected void initView(Context context, AttributeSet attrs, int layoutId) {
        View view = SkinManager.getInstance().inflate(context, layoutId, this);
        tv_left = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_error = view.findViewById(R.id.tv_error);
        tv_size = view.findViewById(R.id.tv_indicator);
        btn_more = view.findViewById(R.id.btn_more);
        iv_more = view.findViewById(R.id.iv_more);
        tv_more = view.findViewById(R.id.tv_more);
        photo_layout = view.findViewById(R.id.photo_layout);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AGImagePicker);
        tv_left.setText(ta.getString(R.styleable.AGImagePicker_imagePickerTextViewName));
        ta.recycle();
        photo_layout.setDelegate(mPhotoDelegate);
        photo_layout.setMaxItemCount(maxLimit);
        photo_layout.setNestedScrollingEnabled(false);
    }

    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Gallery (several pictures) or camera, through Android's own apps. */
    public void jumpToImage(Activity activity) {
        if (activity == null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(isVideoPicker ? "video/*" : "image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent camera = new Intent(isVideoPicker ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooser = Intent.createChooser(pick, getContext().getString(R.string.agview_pick_image));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, REQ_IMAGE_PICKER);
    }

    /** Full-screen view of the photos, starting at position. */
    public void jumpToImageView(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (FileBean bean : mImageList) paths.add(bean.getPath());
        getContext().startActivity(ImageViewActivity.newIntent(getContext(), position, paths));
    }

    public void jumpToVideoView(int position) {
        ArrayList<Media> list = new ArrayList<>();
        for (FileBean bean : mImageList) {
            list.add(new Media(bean.getPath(), bean.getName(), bean.getCreateTime(), 3, bean.getSize(), position, ""));
        }
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putExtra("pre_raw_List", list);
        intent.putExtra("extra_position", position);
        getContext().startActivity(intent);
    }

    /** Scales the picked pictures down (longest side at most 1600 px, JPEG) into the cache and adds them. */
    public void compress(ArrayList<ImageItem> data, boolean makeTags) {
        if (data == null) return;
        ArrayList<FileBean> beans = new ArrayList<>();
        for (ImageItem item : data) {
            if (item == null || item.path == null) continue;
            String path = isVideoPicker ? item.path : scaleDown(item.path);
            File file = new File(path);
            FileBean bean = new FileBean();
            bean.setPath(path);
            bean.setName(file.getName());
            bean.setMimeType(isVideoPicker ? "video/mp4" : "image/jpeg");
            bean.setSize(file.length());
            bean.setCreateTime(item.addTime > 0 ? item.addTime : System.currentTimeMillis());
            beans.add(bean);
        }
        addImages(beans);
    }

    private String scaleDown(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) return path;
        int sample = 1;
        while (longest / sample > 1600) sample *= 2;
        if (sample == 1) return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(getContext().getCacheDir(), "img_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** Adds already-built FileBeans (e.g. saved ones from the server). */
    public void addImages(ArrayList<FileBean> fileBeans) {
        if (fileBeans == null || fileBeans.isEmpty()) return;
        mImageList.addAll(fileBeans);
        ArrayList<String> paths = new ArrayList<>();
        for (FileBean bean : fileBeans) {
            paths.add(bean.getThumbPath() == null || bean.getThumbPath().isEmpty() ? bean.getPath() : bean.getThumbPath());
        }
        photo_layout.addMoreData(paths);
        updateLengthIndicator(mImageList.size());
    }

    public void removeImage(int position) {
        if (position < 0 || position >= mImageList.size()) return;
        mImageList.remove(position);
        photo_layout.removeItem(position);
        updateLengthIndicator(mImageList.size());
    }

    public void setOnImagePickerRemoveListener(OnImagePickerRemoveListener listener) {
        mOnImagePickerRemoveListener = listener;
    }

    public void updateLengthIndicator(int length) {
        updateLengthIndicator(length, true);
    }

    public void updateLengthIndicator(int length, boolean needValidate) {
        if (tv_size != null) {
            tv_size.setVisibility(mReadOnly || length <= 0 ? GONE : VISIBLE);
            tv_size.setText(length + "/" + maxLimit);
        }
        if (needValidate && mIHelpValidate != null && photo_layout.isEditable()) mIHelpValidate.validate();
    }

    // ---- IIntentView ----

    @Override
    public void setRequestCode(int requestCode) {
        REQ_IMAGE_PICKER = requestCode;
    }

    @Override
    public int getRequestCode() {
        return REQ_IMAGE_PICKER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_IMAGE_PICKER || data == null
                || (resultCode != Activity.RESULT_OK && resultCode != ImagePicker.RESULT_CODE_ITEMS)) return;
        ArrayList<ImageItem> items = null;
        Object extra = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (extra instanceof ArrayList) items = (ArrayList<ImageItem>) extra;
        if (items == null) {
            items = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) addUri(clip.getItemAt(i).getUri(), items);
            } else if (data.getData() != null) {
                addUri(data.getData(), items);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap shot = (Bitmap) data.getExtras().get("data");
                File out = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    shot.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    ImageItem item = new ImageItem();
                    item.path = out.getAbsolutePath();
                    item.addTime = System.currentTimeMillis();
                    items.add(item);
                } catch (IOException ignored) {
                }
            }
        }
        if (!items.isEmpty()) compress(items, true);
    }

    /** A picked item: file URIs are used as they are, content URIs are copied into the cache. */
    private void addUri(Uri uri, ArrayList<ImageItem> items) {
        if (uri == null) return;
        ImageItem item = new ImageItem();
        item.addTime = System.currentTimeMillis();
        if ("file".equals(uri.getScheme())) {
            item.path = uri.getPath();
        } else {
            File out = new File(getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + items.size());
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) return;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                item.path = out.getAbsolutePath();
            } catch (IOException e) {
                return;
            }
        }
        items.add(item);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    // ---- ICombineView ----

    @Override
    public ArrayList<FileBean> getValue() {
        return new ArrayList<>(mImageList);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        setValue("".equals(value) ? null : (ArrayList<FileBean>) value);
    }

    public void setValue(ArrayList<FileBean> value) {
        mImageList.clear();
        photo_layout.setData(new ArrayList<>());
        if (value != null) addImages(value);
        updateLengthIndicator(mImageList.size(), false);
    }

    @Override
    public Type getValueType() {
        return ArrayList.class;
    }

    @Override
    public String getValidateName() {
        return tv_left.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "张";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
        photo_layout.setEditable(enable && !mReadOnly);
        photo_layout.setPlusEnable(enable && !mReadOnly);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
        setEnable(!readOnly);
    }

    @Override
    public void setErrorText(String errorText) {
        tv_error.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        tv_error.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setHint(String hint) {
        if (tv_hint == null) return;
        tv_hint.setText(hint);
        tv_hint.setVisibility(hint == null || hint.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void showHint(boolean show) {
        if (tv_hint != null && tv_hint.length() > 0) tv_hint.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setHintTextSize(int sp) {
        if (tv_hint != null) tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setHintTextColor(int colorRes) {
        if (tv_hint != null) tv_hint.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setTextViewName(String name) {
        tv_left.setText(name);
    }

    @Override
    public void setTitleTextSize(int sp) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        tv_left.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        photo_layout.setMaxItemCount(maxLimit);
        updateLengthIndicator(mImageList.size(), false);
    }

    @Override
    public void setVideoParameters(double quality, int duration) {
        mVideoQuality = quality;
        mVideoDuration = duration;
    }
}
