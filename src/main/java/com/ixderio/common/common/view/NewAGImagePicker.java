/*
 * Provides a form image picker that builds a watermarked, compressed upload copy of each selected
 * photo and shows it in a sortable nine-photo grid. Constructors start a location manager whose
 * callback keeps the latest fix in mLocation. compress runs each selected ImageItem through stages
 * on the io scheduler: a thumbnail is made and EXIF coordinates are read, a coordinate, address
 * and time watermark is drawn, the file is copied or compressed into the cache, and file metadata
 * is filled in. The whole batch then returns to the main thread, where it is appended to
 * mImageList and photo_layout together. mImageList and photo_layout.getData() are kept side by
 * side by addImages, compress and clearAll, and the preview launchers read paths back from
 * mImageList.
 */
package com.ixderio.common.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.bitmap.CompressUtil;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.file.AMFileUtil;
import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.file.FileUrlUtil;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.location.LocationConfiguration;
import com.ixderio.agmobile.common.lib.location.LocationListener;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.bean.ImageItem;
import com.ixderio.agmobile.common.view.imagepicker.loader.GlideImageLoader;
import com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity;
import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.common.view.videopicker.PreviewActivity;
import com.ixderio.agmobile.common.view.videopicker.entity.Media;
import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLocationManager;
import com.ixderio.common.common.util.BitmapUtils;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.WaterMarkUtil;
import com.ixderio.common.common.util.amlog.util.NetUtil;
import com.ixderio.common.common.widget.imagepicker.NewImageGridActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Builds on AGImagePicker's fields (mImageList, photo_layout, compositeDisposable, the request
 * codes) and receives location fixes through LocationListener. Those fixes supply the watermark
 * coordinates for photos that compress treats as captured locally.
 */
public class NewAGImagePicker extends AGImagePicker implements LocationListener {
    protected Context mContext;
    protected HelpInfoPopUp helpInfoPopUp;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    /**
     * Request code passed to startActivityForResult by both jumpToImageView and jumpToVideoView.
     */
    protected int SHOW_PICORVIDIO = 1014;
    protected boolean addWaterMark = true;
    private boolean enable = true;
    private String mMaxLimitTip = "";  //达到最大限制时打开gridviw的提示
    protected boolean isShowWaterMarkTip = true;//是否显示后获取gps信号为弱的提示信息
    protected int selectImageMaxLength = 5;//选择照片最大数量，默认为5张
    protected ArrayList<String> mPaths =new ArrayList<>();//压缩加水印图片前的原图路径
    /**
     * Filled in the first stage of compress and read in the compression stage. Entries are never
     * removed, so the map grows with every photo processed over the view's lifetime.
     */
    protected HashMap<String,String> mSavePaths = new HashMap<>();//缩略图路径为key，压缩加水印前的原图路径为value
    protected LocationConfiguration mConfiguration;
    protected WebLocationManager mLocationManager;
    /**
     * Holds the second argument of the most recent onLocationChanged call. If that is still null
     * when a locally captured photo is watermarked, it is filled from
     * WebLocationManager.sLastLocation.
     */
    Location mLocation;
    protected boolean isShowTvSize = true;//是否添加数量标注

    private View view_widget_divider_top,ll_title;

    private TextView tv_redtag;
    private View rl_sample_info;
    private ImageView iv_sample_info;
    private String hint;

    public NewAGImagePicker(Context context) {
        super(context);
        mContext = context;
        initLocation();
    }

    public NewAGImagePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLocation();
    }

    public NewAGImagePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLocation();
    }

    public NewAGImagePicker(Context context,AttributeSet attrs,boolean enable) {
        super(context, attrs, enable);
        mContext = context;
        initLocation();
    }

    /**
     * Unlike the other constructors, this one does not call initLocation, so no location manager
     * is started. Watermarks for locally captured photos then rely only on
     * WebLocationManager.sLastLocation.
     */
    public NewAGImagePicker(Context context,boolean addWaterMark){
        super(context);
        this.addWaterMark = addWaterMark;
        mContext = context;
    }

    public boolean isShowWaterMarkTip() {
        return isShowWaterMarkTip;
    }

    public void setShowWaterMarkTip(boolean showWaterMarkTip) {
        isShowWaterMarkTip = showWaterMarkTip;
    }

    public void setMaxLimitTip(String maxLimitTip) {
        this.mMaxLimitTip = maxLimitTip;

    }
    public void setSelectImageMaxLength(int selectImageMaxLength){
        this.selectImageMaxLength = selectImageMaxLength;
    }
    public BGASortableNinePhotoLayout getPhotoLayout(){
        return photo_layout;
    }

    public void updatePlusEnable() {
        photo_layout.setPlusEnable(true);
    }

    public void updateLengthIndicator(){
        updateLengthIndicator(mImageList.size());
    }

    /**
     * Overwrites addWaterMark with the overridable isAddWaterMark hook. A location request is
     * started, with this view as listener, only when the hook returns true. It runs only from
     * constructors, so a view that is detached (which destroys the manager) and re-attached
     * receives no further fixes.
     */
    private void initLocation(){
        addWaterMark = isAddWaterMark();
        if(addWaterMark){
            mConfiguration = LocationConfiguration.getDefaultConfiguration(AppUtils.getApp());
            mLocationManager = new WebLocationManager();
            mLocationManager.init(AppUtils.getApp(), mConfiguration);
            mLocationManager.startLocate(mConfiguration,this,null);
        }
    }

    @Override
    protected void initView(final Context context, AttributeSet attrs, int defStyle) {
        View view = SkinManager.getInstance().inflate(context, defStyle, this);
        tv_left = (TextView) view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        photo_layout = (BGASortableNinePhotoLayout) view.findViewById(R.id.photo_layout);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        btn_more = view.findViewById(R.id.btn_more);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        view_widget_divider_top = view.findViewById(R.id.view_widget_divider_top);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_size = (TextView) view.findViewById(R.id.tv_indicator);
        tv_redtag = (TextView) view.findViewById(R.id.tv_redtag);
        iv_sample_info = (ImageView) view.findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        ll_title = findViewById(R.id.ll_title);

        // Reads the title from the imagePickerTextViewName attribute and recycles the TypedArray
        // before using the value. A missing attribute gives a null name.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AGImagePicker);
        String name = ta.getString(R.styleable.AGImagePicker_imagePickerTextViewName);
        ta.recycle();
        tv_left.setText(name);


        // The ImagePicker loader is a process-wide singleton, so Glide is installed only when no
        // other loader has been set. An existing one is never replaced.
        if (ImagePicker.getInstance().getImageLoader() == null) {
            ImagePicker.getInstance().setImageLoader(GlideImageLoader.getInstance());
        }

        // The grid starts editable, with an empty data list and the add button shown. The video
        // badge follows isVideoPicker from the parent.
        photo_layout.setDelegate(mPhotoDelegate);
        photo_layout.setPlusEnable(true);
        photo_layout.setEditable(true); // 设置图片选择控件是否处于可编辑状态
        photo_layout.setData(new ArrayList<String>());
        photo_layout.setVideoTagVisible(isVideoPicker);
        photo_layout.setNestedScrollingEnabled(false);
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        view_paddingLeft = view.findViewById(R.id.view_paddingLeft);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpInfoPopUp == null) {
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);
                }
                helpInfoPopUp.show(v);
            }
        });
        // Runs once after the first layout pass and removes itself straight away. When no hint was
        // set, the title's maximum width becomes the title row width minus the required-tag width.
        // For example, a 300px row with a 20px tag caps the title at 280px. A zero row width
        // leaves the title uncapped.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                measuredWidth = ll_title.getMeasuredWidth();
                int requiredTagWidth =  tv_requiredTag.getMeasuredWidth();
                if (StringUtil.isEmpty(hint)){
                    if (measuredWidth> 0){
                        tv_left.setMaxWidth(measuredWidth-requiredTagWidth);
                    }
                }
            }
        });

    }

    private int measuredWidth;

    @Override
    public void jumpToImage(Activity activity) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        if (imagePicker.getImageLoader() == null) {
            imagePicker.setImageLoader(GlideImageLoader.getInstance());
        }

        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        // The selection limit is the free space left in the grid. For example, a maximum of 9 with
        // 3 photos already present allows 6 more.
        imagePicker.setSelectLimit(photo_layout.getMaxItemCount() - photo_layout.getItemCount());
        imagePicker.setShowCamera(true);
        imagePicker.setEdit(false);
        Intent intent = new Intent(getContext(), NewImageGridActivity.class);
        intent.putExtra("maxLimitTip", mMaxLimitTip);
        intent.putExtra("EXTRA_SELECT_FILE_LIMIT_SIZE",selectImageMaxLength);//默认可选择照片张数
        // Nothing is launched when no Activity is given, because the result must come back to a
        // caller through REQ_IMAGE_PICKER.
        if(activity!=null)
            activity.startActivityForResult(intent, REQ_IMAGE_PICKER);
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        this.enable = enable;
    }



    @Override
    public void addImages(ArrayList<FileBean> fileBeans) {
        if (ListUtil.isEmpty(fileBeans)){
            return;
        }
        for (FileBean fileBean : fileBeans) {
            // A non-null path with no local file is treated as remote and rewritten through
            // GlideTokenImageLoader.getImgUrl. A null path is left as null, and new File("") only
            // keeps the existence check from failing.
            File file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
            if (fileBean.getPath() != null && !file.exists()) {
                fileBean.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getPath()));
            }
        }
        mImageList.addAll(fileBeans);
        updateLengthIndicator(mImageList.size());
        ArrayList<String> list = new ArrayList<>();
        for (FileBean fileBean : fileBeans) {
            // The grid shows the thumbnail when one exists and otherwise the main path. mImageList
            // keeps the full beans in the same order.
            if(StringUtil.isEmpty(fileBean.getThumbPath())){
                list.add(fileBean.getPath());
            }else{
                list.add(fileBean.getThumbPath());
            }
        }
        photo_layout.addMoreData(list);
    }

    public void clearAll(){
        // Clears both lists in place and leaves the length indicator unchanged.
        if(mImageList!=null)
            mImageList.clear();
        if(photo_layout!=null&&photo_layout.getData()!=null)
            photo_layout.getData().clear();
    }

    public void setTextSize(int textSize){
        tv_left.setTextSize(textSize);
    }
    @Override
    public void setTextViewName(String s) {

        // Only full-width parentheses are matched. The span runs from the first '（' to the last
        // '）', both included. For "Photos（max 5）", that whole bracketed part becomes red at 0.6 of
        // the text size. Without both brackets, the parent's plain setter is used instead.
        int openIndex = s.indexOf('（');
        int closeIndex = s.lastIndexOf('）');
        SpannableString spannableString = new SpannableString(s);

        if(openIndex!=-1&&closeIndex!=-1){
            spannableString.setSpan(new RelativeSizeSpan(0.6f),openIndex,closeIndex+1,0);
            spannableString.setSpan(new ForegroundColorSpan(0xffff0000),openIndex,closeIndex+1,0);
            tv_left.setText(spannableString);
        }else {
            super.setTextViewName(s);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_new_imagepicker;
    }

    @Override
    public void setHint(String hint){
        // Storing the hint makes the one-shot layout listener in initView skip its width cap. The
        // title is limited to the fixed widget_key_text_max_width dimension instead.
        this.hint = hint;
        super.setHint(hint);
        tv_left.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.widget_key_text_max_width));
    }


    @Override
    public void compress(final ArrayList<ImageItem> data, final boolean makeTags) {
        // Rejects the whole batch when any selected path equals the uploadDate of a bean already
        // in the list. After a successful compress, uploadDate holds the pre-compression path, so
        // choosing the same source photo twice stops here. In that case no item is processed and
        // no dialog is shown.
        if(mImageList!=null&&data!=null){
            for (ImageItem item:data) {
                for (FileBean fileBean:mImageList) {
                    if(StringUtil.isTwoStringEqual(fileBean.getUploadDate(),item.path)){
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(),"重复上传");
                        return;
                    }
                }
            }
        }
        // The dialog cannot be cancelled. It is shown on subscription and dismissed in both the
        // success handler and the error handler.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.compress_ing));
        progressDialog.setCancelable(false);
        // Stage one, run once per selected item. It writes a thumbnail, copies the picker's
        // metadata onto a new FileBean, and records the original path and any EXIF coordinates.
        Disposable subscribe = Observable.fromIterable(data).flatMap((Function<ImageItem, io.reactivex.ObservableSource<FileBean>>) imageItem -> {
            FileBean fileBean = new FileBean();

            // 如果附件名称超过70个字，则裁剪拿最后70个字符
            File nameFile = new File(imageItem.path);
            String realImageName = nameFile.getName();
            // For example, an 85-character file name keeps only its last 70 characters, so the
            // cached thumbnail name stays bounded.
            if(realImageName.length() > 70){
                realImageName = realImageName.substring(realImageName.length() - 70);
            }
            // 得到附件对应的缩略图路径
            String thumbPath = FileUrlUtil.buildURL(realImageName, new FilePathUtil(getContext()).getImageThumbCachePath());

            // The thumbnail is written before the bean is emitted. Its path becomes the key that
            // links later stages back to the original file.
            CompressUtil.compressThumbPicture(imageItem.path, thumbPath);

            fileBean.setThumbPath(thumbPath);
            fileBean.setPath(imageItem.path);
            // Keyed by thumbnail path so that the compression step can recover the original path
            // after watermarking and compression have replaced fileBean's path.
            mSavePaths.put(fileBean.getThumbPath(),imageItem.path); //压缩加水印图片前的原图路径

            // mimeType and createTime come from the picker. When both are missing, the watermark
            // stage treats the photo as captured by this app.
            fileBean.setOriginal(imageItem.isOriginal);
            fileBean.setCreateTime(imageItem.addTime);
            fileBean.setMimeType(imageItem.mimeType);
            try {
                // Any EXIF read failure is caught and only printed, so a photo without readable
                // metadata still continues with uploadDate unset.
                ExifInterface exif = new ExifInterface(imageItem.path);// 根据图片的filepath获取到一个ExifInterface的对象
                float[] latLong =new float[2] ;//纬度与经度
                exif.getLatLong(latLong);
                // Coordinates count only when both are non-zero. Until the compression step
                // overwrites it, uploadDate carries them as "lat,long" text, which the watermark
                // step splits again.
                if (latLong[0]!=0&&latLong[1]!=0){
                    fileBean.setUploadDate(latLong[0]+","+latLong[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Observable.just(fileBean);
        }).flatMap(new io.reactivex.functions.Function<FileBean, ObservableSource<FileBean>>() {
            @Override
            public ObservableSource<FileBean> apply(@io.reactivex.annotations.NonNull final FileBean fileBean) throws Exception {
                if (addWaterMark) { // 默认添加地址水印
                    boolean isFromLocal;
                    // An empty mime type and a createTime of zero or less mark the photo as
                    // captured locally. Such a photo takes its coordinates from the live location
                    // and its time from the current clock. Any other photo uses the EXIF text and
                    // its own createTime.
                    if(TextUtils.isEmpty(fileBean.getMimeType())&&fileBean.getCreateTime()<=0){//判断是否是本地APP采集
                        isFromLocal = true;
                    }else{
                        isFromLocal = false;
                    }
                    String imagePath = fileBean.getPath();

                    double mWgsLatitude = 0L;
                    double mWgsLongitude = 0L;
                    final long mTime;
                    final List<String> strings = new ArrayList<>(); //水印文件内容集合

                    // The watermarked copy goes into the image cache as the trimmed base name plus
                    // "_watermark" and the original suffix. For example, IMG_1.jpg becomes
                    // IMG_1_watermark.jpg.
                    String filenameWithoutSubffix = FileUtils.getFilenameWithoutSubffix(imagePath);
                    // 如果附件名称超过70个字，则裁剪拿最后70个字符
                    if(filenameWithoutSubffix.length() > 70){
                        filenameWithoutSubffix = filenameWithoutSubffix.substring(filenameWithoutSubffix.length() - 70);
                    }
                    // 得到带水印的图片的路径
                    final String imagePathWithMark = FileUrlUtil.buildURL(filenameWithoutSubffix + "_watermark." + FileUtils.getFileSuffix(imagePath), new FilePathUtil(getContext()).getImageCachePath());

                    // Caching the static fallback into mLocation means every later photo in this
                    // view reuses it until onLocationChanged replaces it.
                    if(isFromLocal){
                        if (mLocation==null){
                            mLocation = WebLocationManager.sLastLocation;
                        }
                        if (mLocation!=null){
                            // The coordinate line puts longitude before latitude. Each value has
                            // at most six decimals, from formatDoubleToString.
                            strings.add("经纬度：" + formatDoubleToString(mLocation.getLongitude()) + "，" + formatDoubleToString(mLocation.getLatitude()));
                            mWgsLatitude = mLocation.getLatitude();
                            mWgsLongitude = mLocation.getLongitude();
                        }
                        // Time is kept in seconds in both branches. Every watermark line
                        // multiplies it by 1000 for Date, so the picker's createTime is treated as
                        // seconds too.
                        mTime = System.currentTimeMillis() / 1000;
                    }else{
                        // Splits the "lat,long" text written in stage one. Anything that does not
                        // give exactly two parts leaves both coordinates at zero.
                        if(!TextUtils.isEmpty(fileBean.getUploadDate())){
                            String[] entity = fileBean.getUploadDate().split(",");
                            if(entity!=null&&entity.length==2){
                                mWgsLatitude = Double.parseDouble(entity[0]);
                                mWgsLongitude = Double.parseDouble(entity[1]);
                                if(mWgsLatitude!=0&&mWgsLongitude!=0){
                                    strings.add("经纬度：" + formatDoubleToString(mWgsLongitude) + "，" + formatDoubleToString(mWgsLatitude));//默认添加经纬度水印
                                }
                            }
                        }
                        mTime = fileBean.getCreateTime();
                    }
                                /**判断是否有网络，无网络或gps信号弱时只显示时间**/
                    if(!(mWgsLatitude!=0&&mWgsLongitude!=0)){
                        // Without a usable coordinate pair, the watermark holds only the time, and
                        // it is skipped entirely when the time is also zero. The tip toast
                        // distinguishes photos from outside the app that have no EXIF coordinates
                        // from a weak local fix.
                        if (mTime != 0) {
                            strings.add("时间：" + TimeUtil.getStringTimeYMDS(new Date(mTime * 1000)));
                        }
                        if (isShowWaterMarkTip){
                            if(TextUtils.isEmpty(fileBean.getUploadDate())&&!isFromLocal)
                                BaseApplication.showLongToast("非调查APP采集的照片，可能没有水印");
                            else
                                BaseApplication.showLongToast("当前gps信号弱，获取图片的经纬度信息失败，请稍后再试");
                        }
                        if (!ListUtil.isEmpty(strings)) {
                            try {
                                fileBean.setPath(WaterMarkUtil.addWaterMark(imagePath, imagePathWithMark, strings));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(fileBean);
                    }else{
                        // With coordinates but no network, the address lookup is skipped. The
                        // watermark holds the coordinate and time lines only.
                        if (!NetUtil.isConnected(BaseApplication.getHouseApplicationContext())) {
                            if (mTime != 0) {
                                strings.add("时间：" + TimeUtil.getStringTimeYMDS(new Date(mTime * 1000)));
                            }
                            if (!ListUtil.isEmpty(strings)) {
                                try {
                                    fileBean.setPath(WaterMarkUtil.addWaterMark(imagePath, imagePathWithMark, strings));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isShowWaterMarkTip){
                                BaseApplication.showLongToast("当前网络信号弱，获取地址信息失败，请稍后再试");
                            }
                            return Observable.just(fileBean);
                        }
                        // This runs on the io scheduler, so an exception from touching the dialog
                        // here is caught and does not stop the item.
                        try {
                            progressDialog.setMessage("地址水印获取中...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reverse-geocodes the WGS-84 coordinates. A failed request is turned into
                        // an empty DetailAddress, so the map below still writes a coordinate and
                        // time watermark.
                        return AgInjection.provideRequestAddress().parseLocation(mWgsLatitude,mWgsLongitude,"wgs84ll")//开始获取地址信息
                                .onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<DetailAddress>>() {
                                    @Override
                                    public ObservableSource<DetailAddress> apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        if (isShowWaterMarkTip){
                                            BaseApplication.showLongToast("地址服务接口异常，获取地址信息失败，请稍后再试");
                                        }
                                        return Observable.just(new DetailAddress());
                                    }
                                })
                                .map(new io.reactivex.functions.Function<DetailAddress, FileBean>() {//处理水印问题
                                    @Override
                                    public FileBean apply(@io.reactivex.annotations.NonNull DetailAddress detailAddress) throws Exception {
                                        if (detailAddress!=null&&StringUtil.isNotNull(detailAddress.getDetailAddress())){
                                            strings.add(StringUtil.isNotEmpty(detailAddress.getDetailAddress())?"地址："+detailAddress.getDetailAddress():"");//拼接经纬度的地址
                                        }else if (isShowWaterMarkTip){
                                            BaseApplication.showLongToast("地址服务接口异常，获取地址信息失败，请稍后再试");
                                        }
                                        // Lines are added in the order coordinates, address, time.
                                        // WaterMarkUtil receives them in that order.
                                        if (mTime != 0) {
                                            strings.add("时间：" + TimeUtil.getStringTimeYMDS(new Date(mTime * 1000)));
                                        }
                                        if (!ListUtil.isEmpty(strings)) {
                                            try {
                                                fileBean.setPath(WaterMarkUtil.addWaterMark(imagePath, imagePathWithMark, strings));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return fileBean;
                                    }
                                }).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<? extends FileBean>>() {
                                    @Override
                                    public ObservableSource<? extends FileBean> apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        return Observable.just(fileBean);
                                    }
                                });
                    }
                }
                // Reached when addWaterMark is false. The bean passes through unchanged, with path
                // still the original file.
                return Observable.just(fileBean);
            }})
                .map(fileBean -> {
                    String imagePath = fileBean.getPath();
                    String filenameWithoutSubffix = FileUtils.getFilenameWithoutSubffix(imagePath);
                    // 如果附件名称超过70个字，则裁剪拿最后70个字符
                    if(filenameWithoutSubffix.length() > 70){
                        filenameWithoutSubffix = filenameWithoutSubffix.substring(filenameWithoutSubffix.length() - 70);
                    }
                    String compressPath  = FileUrlUtil.buildURL(filenameWithoutSubffix + "." + FileUtils.getFileSuffix(imagePath), new FilePathUtil(getContext()).getImageCachePath());
                    // 进行压缩
                    if (makeTags) {
                        // With makeTags set, the file is copied to the cache path without
                        // compression, and copy failures are only printed.
                        try {
                            AMFileOpUtil.copyFile(imagePath, compressPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        /**采用本地压缩**/
                        if(HouseUrlManager.configInfoBean != null && HouseUrlManager.configInfoBean.isUseLocalCompressed()){
                            // The server config flag chooses the app's own compressor. When the
                            // config is absent or the flag is false, Luban is used.
                            BitmapUtils.compressPicture(getContext(),imagePath, compressPath);
                        }else{
                            // Luban writes into the directory part of compressPath, and images
                            // under the ignoreBy threshold (380, in KB) are not compressed. The
                            // first resulting file is then copied to compressPath, so later code
                            // can rely on a fixed name.
                            List<File> files = Luban.with(mContext)
                                    .load(imagePath)                                   // 传入要压缩的图片
                                    .ignoreBy(380)                                  // 忽略不压缩图片的大小
                                    .setTargetDir(compressPath.substring(0,compressPath.lastIndexOf("/")))
                                    .get();
                            if(files!=null&&files.size()>0){
                                AMFileOpUtil.copyFile(files.get(0).getAbsolutePath(),compressPath);
                            }
                        }

                    }
                    // Overwrites the "lat,long" text set from the EXIF data with the original path;
                    // the duplicate check in compress relies on this value.
                    fileBean.setUploadDate( mSavePaths.get(fileBean.getThumbPath()));//压缩前的图片路径
                    fileBean.setPath(compressPath);// 将附件对象内的路径更新成压缩后的路径
                    return fileBean;
                })
                .map(fileBean -> {
                    // Stage four fills name, thumbName, size and an "image/" + suffix mime type
                    // from the compressed file. For example, a .jpg file gives "image/jpg".
                    // createTime is reset to the current time in milliseconds.
                    File file=new File(fileBean.getPath());
                    fileBean.setName(file.getName());

                    File thumbFile = new File(fileBean.getThumbPath());
                    fileBean.setThumbName(thumbFile.getName());

                    fileBean.setMimeType("image/" + FileUtils.getFileSuffix(fileBean.getPath()));
                    fileBean.setSize(AMFileUtil.getFileSize(new File(fileBean.getPath())));
                    fileBean.setCreateTime(System.currentTimeMillis());

                    return fileBean;
                })
                .toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog.show())
                .subscribe(fileBeans -> {
                    // toList delivers the whole batch at once. mImageList and the grid are
                    // therefore extended together on the main thread, and the grid shows the
                    // compressed paths.
                    progressDialog.dismiss();
                    mImageList.addAll(fileBeans);
                    updateLengthIndicator(mImageList.size());
                    // 将图片的路径交给photoLayout组件加载图片
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (FileBean fileBean : fileBeans) {
                        arrayList.add(fileBean.getPath());//上传fileBean路径为图片压缩后的存放路径
                    }
                    photo_layout.addMoreData(arrayList);
                }, error -> {
                    // Any failure in any item drops the whole batch's results. Every selected
                    // original path is added to the grid instead, but beans are built only for
                    // non-empty paths, and those beans have no thumbnail.
                    error.printStackTrace();
                    progressDialog.dismiss();
                    BaseApplication.showToast(getContext().getString(R.string.compress_failed));
                    // 压缩失败时还是把原图的路径加入到photoLayout中
                    ArrayList<String> strings = new ArrayList<>();
                    for (ImageItem s : data) {
                        strings.add(s.path);
                    }
                    // 构建附件对象
                    for (String compressPath : strings) {
                        FileBean fileBean = new FileBean();
                        fileBean.setPath(compressPath);
                            String fileUrl = fileBean.getPath();
                            if (!TextUtils.isEmpty(fileUrl)) {
                                File file = new File(fileUrl);
                                fileBean.setName(file.getName());
                                fileBean.setMimeType("image/" + FileUtils.getFileSuffix(fileBean.getPath()));
                                fileBean.setSize(AMFileUtil.getFileSize(new File(fileBean.getPath())));
                                fileBean.setCreateTime(System.currentTimeMillis());
                                mImageList.add(fileBean);
                                updateLengthIndicator(mImageList.size());
                            }
                    }

                    photo_layout.addMoreData(strings);
                });
        // Registering the subscription lets the parent's composite disposable cancel a running
        // batch.
        compositeDisposable.add(subscribe);
    }


    /**
     * 拿到当前AGImagePicker类中定义的泛型
     * @return 当前AGImagePicker类中定义的泛型
     */
    @Override
    public Type getValueType() {
        try {
            // Reads the first generic interface of the runtime class's superclass and returns that
            // interface's first type argument. A non-parameterized interface returns null. So does
            // a missing interface, because the index error is caught.
            Type type = getClass().getSuperclass().getGenericInterfaces()[0];
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                return parameterizedType.getActualTypeArguments()[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化double，最多保留6位小数
     *
     * @param d
     * @return
     */
    public static String formatDoubleToString(Double d) {
        // Uses the default locale's symbols, drops trailing zeros and rounds to six decimals with
        // DecimalFormat's HALF_EVEN default. For example, 120.1234567 gives "120.123457" and 30.5
        // gives "30.5".
        DecimalFormat df = new DecimalFormat("###.######");
        return df.format(d);
    }

    @Override
    public void onLocationChanged(Location result, Location errorLocation) {
        // Stores the second argument, not the first. The watermark stage reads it later from the
        // io thread.
        mLocation = errorLocation;

    }

    /**
     * 设置红色标签文字
     * @param content
     */
    public void setRedtagText(String content){
        // An empty or null content clears the text and hides the tag. Any other text shows it.
        if (StringUtil.isEmpty(content)){
            tv_redtag.setText("");
            setRedtagVisible(false);
        }else {
            tv_redtag.setText(content);
            setRedtagVisible(true);
        }
    }

    public void setRedtagText(String content,int sp){
        // The size is applied in sp before the text, even when the tag ends up hidden.
        tv_redtag.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);
        if (StringUtil.isEmpty(content)){
            tv_redtag.setText("");
            setRedtagVisible(false);
        }else {
            tv_redtag.setText(content);
            setRedtagVisible(true);
        }
    }

    /**
     * 设置红色标签是否可见
     * @param isVisible
     */
    public void setRedtagVisible(boolean isVisible){
        tv_redtag.setVisibility(isVisible? VISIBLE:GONE);
    }


    @Override
    public void onDestroy() {
        // Releases the location manager and clears the stored fix. Constructors are the only place
        // that starts location, so nothing restarts it after this.
        super.onDestroy();
        mConfiguration = null;
        mLocation = null;
        if(mLocationManager!=null)
            mLocationManager.destroy();
        mLocationManager = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the view triggers the same cleanup as an explicit onDestroy.
        onDestroy();
    }

    public void showHelpInfo(boolean isShow,String msg,boolean isTop){
        // Exactly one of the help icon and the left padding view is visible at a time.
        rl_help.setVisibility(isShow ? VISIBLE : GONE);
        view_paddingLeft.setVisibility(isShow ? GONE : VISIBLE);
        // Replaces any existing popup, so the click listener in initView reuses this one with the
        // given isTop and message rather than creating its own.
        helpInfoPopUp = new HelpInfoPopUp(mContext, isTop);
        helpInfoPopUp.setHelpInfoMessage(msg);
    }

    public void setAddWaterMark(boolean isAddWaterMark){
        addWaterMark = isAddWaterMark;
    }
    @Override
    public void jumpToImageView(int position) {
        // The previewer receives every path in mImageList, and position indexes into that list.
        ArrayList<String> strings = new ArrayList<>();
        for (FileBean fileBean : mImageList) {
            strings.add(fileBean.getPath());
        }
        Intent intent=null;
        intent = ImageViewActivity.newIntent(getContext(), position, strings);
        Activity activity = null;
        Context context = getContext();
        // Only one level of ContextWrapper is unwrapped when looking for the hosting Activity.
        if (context instanceof Activity) {
            activity =  (Activity) context;
        }else if (context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity){
                activity = (Activity) baseContext;
            }
        }
        // With an Activity, the preview result comes back under SHOW_PICORVIDIO. Otherwise the
        // preview is started from the plain context and no result is returned.
        if (activity != null) {
            activity.startActivityForResult(intent,SHOW_PICORVIDIO);
        } else {
            getContext().startActivity(intent);
        }
    }

    @Override
    public void jumpToVideoView(int position) {
        ArrayList<Media> mediaList = new ArrayList<>();
        for (FileBean fileBean : mImageList) {
            // Each entry carries the same position value and the fixed arguments 3 and "". Its
            // duration comes from the bean's timeInterval.
            Media video=new Media(fileBean.getPath(),fileBean.getName(),fileBean.getCreateTime(),3,fileBean.getSize(),position,"");
            video.setDuration(fileBean.getTimeInterval());
            mediaList.add(video);
        }
        // PreviewActivity reads the media list, the "jump_out" label and the start position from
        // these extras.
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putExtra("pre_raw_List", mediaList);
        intent.putExtra("jump_label", "jump_out");
        intent.putExtra("extra_position", position);
        Activity activity = null;
        Context context = getContext();
        if (context instanceof Activity) {
            activity =  (Activity) context;
        }else if (context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            if (baseContext instanceof Activity){
                activity = (Activity) baseContext;
            }
        }
        if (activity != null) {
            activity.startActivityForResult(intent,SHOW_PICORVIDIO);
        } else {
            getContext().startActivity(intent);
        }
    }

    /** 获得改组件的title TextView*/
    public TextView getTitleTv(){
        return this.tv_left;
    }

    /**
     * get ninephotoLayout 数据
     * */
    public FileBean getImage(int item){
        FileBean resultImageBean = null;
        // A negative index or an empty list returns null. Any other index goes straight to
        // mImageList.get.
        if(item < 0||mImageList.size() == 0){
            return resultImageBean;
        }else{
            return mImageList.get(item);
        }
    }

    public void hindTopLine(boolean isShow){
        // Passing true hides the divider and passing false shows it.
        view_widget_divider_top.setVisibility(isShow?View.GONE:View.VISIBLE);
    }

    public void hindTvSize(boolean isHide){
         // isShowTvSize is kept as the inverse of the argument, and the indicator view is shown or
         // hidden to match.
         isShowTvSize = !isHide;
        tv_size.setVisibility(isHide?View.GONE:View.VISIBLE);

    }

    public void setTvNameSize(int size){
        tv_left.setTextSize(size);
    }
    public void setTvNameWi(int size){
        ViewGroup.LayoutParams layoutParams = tv_left.getLayoutParams();
        // The argument is in dp and is converted to pixels with the application context's density.
        layoutParams.width=DensityUtils.dp2px(BaseApplication.getHouseApplicationContext(),size);
        tv_left.setLayoutParams(layoutParams);
    }

    /**
     * Subclasses override this to turn off watermarking and location. initLocation consults it
     * during construction and overwrites addWaterMark with the result.
     */
    protected boolean isAddWaterMark(){
        return true;
    }

}
