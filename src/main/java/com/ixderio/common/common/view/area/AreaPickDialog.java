/*
 * Presents a bottom-sheet style picker that walks a five-level area hierarchy (province, city,
 * xzqdm, town, village) and reports the chosen items through OnSelectCallback. A row of tab
 * TextViews shows the path picked so far, and each tab's look and behaviour is driven by a state
 * number kept in its view tag. One RecyclerView list is reused for every level: item clicks
 * descend a level, and tab clicks climb back up. Lists below city level are fetched through the
 * dictionary repositories, with subscriptions collected in one CompositeDisposable. The user's org
 * rank locks the upper tabs, and the show level limits the lower ones.
 */
package com.ixderio.common.common.view.area;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.WebDictRepository;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Also listens to the adapter so the letter bar can be rebuilt each time the list data changes.
 */
public class AreaPickDialog extends Dialog implements AreaPickAdapter.OnDataUpdateListener {

    /**
     * Tab states, stored as Integer tags on the tab TextViews by setTextViewState and read back by
     * getTextViewState.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;
    public static final int STATE_SELECTED = 2;
    public static final int STATE_SELECTING = 3;
    public static final int STATE_GONE = 4;

    private TextView mProvinceTv;
    private TextView mCityTv;
    private TextView mXzqdmTv;
    private LetterBar mLetterBar;
    private TextView mTownTv;
    private TextView mVillageTv;
    private RecyclerView mRecyclerView;
    private Button mFinishBtn;

    private AgDictRepository mAgDictRepository;
    private CompositeDisposable mCompositeDisposable;
    private final OnSelectCallback mOnSelectCallback;
    private AreaPickAdapter mAdapter;

    /**
     * Parsed from UserConstant.orgRank in onCreate; a non-numeric rank throws
     * NumberFormatException there.
     */
    private int mUserRank;
    /**
     * Deepest level the picker offers, from 3 to 5 when set through setShowLevel; read in
     * onCreate, so it must be set before the first show().
     */
    private int mMaxLevel = 5;
    /**
     * Depth of the deepest item chosen so far: 0 for none, 1 for province, up to 5 for village.
     */
    private int mCurrentLevel = 0;
    private IDictItem mCurrentProvince;
    private IDictItem mCurrentCity;
    private IDictItem mCurrentXzqdm;
    private IDictItem mCurrentTown;
    private IDictItem mCurrentVillage;
    private List<IDictItem> mProvinceList;
    private List<IDictItem> mCityList;

    /**
     * Finish is refused with this toast text while mCurrentLevel is below mLimitLevel; the level
     * defaults to 0, so no limit applies unless setLimit is called.
     */
    private String mLimitText;
    private int mLimitLevel;

    /**
     * Supplies the preselected items that loadData restores.
     */
    private AddressBean addressBean;

    public AreaPickDialog(@NonNull Context context, AddressBean addressBean, OnSelectCallback mOnSelectCallback) {
        super(context);
        this.addressBean=addressBean;
        this.mOnSelectCallback = mOnSelectCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_pick);
        mAgDictRepository = new AgDictRepository();
        mCompositeDisposable = new CompositeDisposable();
        // Steps run in dependency order: views must exist before roles and show level change their
        // states, and roles must disable tabs before loadData, because setTextViewState ignores
        // disabled tabs.
        mUserRank = Integer.parseInt(UserConstant.orgRank);

        initDialog();
        initView();
        initRole();
        initShowLevel();
        loadData();
    }

    private void initDialog() {
        if (getWindow() != null) {
            // A colour of 0 makes the window background fully transparent, so only the layout's
            // own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();

            final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            attributes.width = displayMetrics.widthPixels;
            // Takes 90% of the screen height, pinned to the bottom; for example, a 2000px-tall
            // display gives a 1800px window.
            attributes.height = (int) (displayMetrics.heightPixels * 0.9f);
            attributes.gravity = Gravity.BOTTOM;

            getWindow().setAttributes(attributes);
        }
    }

    private void initView() {
        mLetterBar = findViewById(R.id.letter_bar);
        mProvinceTv = findViewById(R.id.tv_province);
        mCityTv = findViewById(R.id.tv_city);
        mXzqdmTv = findViewById(R.id.tv_xzqdm);
        mTownTv = findViewById(R.id.tv_town);
        mVillageTv = findViewById(R.id.tv_village);
        mFinishBtn = findViewById(R.id.btn_finish);
        mRecyclerView = findViewById(R.id.rv_area);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AreaPickAdapter(getContext(), this);
        mRecyclerView.setAdapter(mAdapter);

        // Each bean type is one level. Picking it records the item, sets the tab label and moves
        // the prompt to the next tab. At the last level allowed by mMaxLevel it instead stays on
        // the current list and marks the picked value through setSelectCode.
        mAdapter.setOnItemClickListener((view, position, bean) -> {
            if (bean instanceof ProvinceBean) {
                mCurrentLevel = 1;
                mCurrentProvince = bean;
                mProvinceTv.setText(bean.getLabel());
                // City children come straight from the province item, so no fetch is needed at
                // this level.
                mCityList = (List<IDictItem>) bean.getChildren();
                mAdapter.setDatas(mCityList);
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_SELECTING);
            } else if (bean instanceof CityBean) {
                mCurrentLevel = 2;
                mCurrentCity = bean;
                mCityTv.setText(bean.getLabel());
                setTextViewState(mCityTv, STATE_NORMAL);
                setTextViewState(mXzqdmTv, STATE_SELECTING);
                getNextRegionList(bean);
            } else if (bean instanceof XzqdmBean) {
                mCurrentLevel = 3;
                mCurrentXzqdm = bean;
                mXzqdmTv.setText(bean.getLabel());
                // Set to SELECTED first, then overwritten with NORMAL below when a deeper level
                // still follows.
                setTextViewState(mXzqdmTv, STATE_SELECTED);
                if (mMaxLevel > 3) {
                    setTextViewState(mXzqdmTv, STATE_NORMAL);
                    setTextViewState(mTownTv, STATE_SELECTING);
                    getNextRegionList(bean);
                } else if (mMaxLevel == 3) {
                    mAdapter.setSelectCode(bean.getValue());
                    mAdapter.newNotifyDataSetChanged();
                }
            } else if (bean instanceof TownBean) {
                mCurrentLevel = 4;
                mCurrentTown = bean;
                mTownTv.setText(bean.getLabel());
                setTextViewState(mTownTv, STATE_SELECTED);
                if (mMaxLevel > 4) {
                    setTextViewState(mTownTv, STATE_NORMAL);
                    setTextViewState(mVillageTv, STATE_SELECTING);
                    getNextRegionList(bean);
                } else if (mMaxLevel == 4) {
                    mAdapter.setSelectCode(bean.getValue());
                    mAdapter.newNotifyDataSetChanged();
                }
            } else if (bean instanceof VillageBean) {
                mCurrentLevel = 5;
                mCurrentVillage = bean;
                mVillageTv.setText(bean.getLabel());
                setTextViewState(mVillageTv, STATE_SELECTED);
                mAdapter.setSelectCode(bean.getValue());
                mAdapter.newNotifyDataSetChanged();
            }
        });

        // The tab click handlers share one pattern. On a tab already in SELECTED, the click clears
        // that level's item and turns the tab back into a prompt. On any other state, it clears
        // every deeper item, hides the deeper tabs, marks this tab SELECTED and reloads this
        // level's list.
        mProvinceTv.setOnClickListener(v -> {
            if (getTextViewState(mProvinceTv) == STATE_SELECTED) {
                mCurrentProvince = null;
                mCurrentLevel = 0;
                setTextViewState(mProvinceTv, STATE_SELECTING);
                return;
            }

            mCurrentCity = null;
            mCurrentXzqdm = null;
            mCurrentTown = null;
            mCurrentVillage = null;
            mCurrentLevel = 1;
            mAdapter.setDatas(mProvinceList);
            setTextViewState(mCityTv, STATE_GONE);
            setTextViewState(mXzqdmTv, STATE_GONE);
            setTextViewState(mTownTv, STATE_GONE);
            setTextViewState(mVillageTv, STATE_GONE);
            setTextViewState(mProvinceTv, STATE_SELECTED);
        });

        mCityTv.setOnClickListener(v -> {
            if (getTextViewState(mCityTv) == STATE_SELECTED) {
                mCurrentCity = null;
                mCurrentLevel = 1;
                setTextViewState(mCityTv, STATE_SELECTING);
                return;
            }

            mCurrentXzqdm = null;
            mCurrentTown = null;
            mCurrentVillage = null;
            mCurrentLevel = 2;
            mAdapter.setDatas(mCityList);
            setTextViewState(mXzqdmTv, STATE_GONE);
            setTextViewState(mTownTv, STATE_GONE);
            setTextViewState(mVillageTv, STATE_GONE);
            setTextViewState(mCityTv, STATE_SELECTED);
        });

        mXzqdmTv.setOnClickListener(v -> {
            if (getTextViewState(mXzqdmTv) == STATE_SELECTED) {
                mCurrentXzqdm = null;
                mCurrentLevel = 2;
                setTextViewState(mXzqdmTv, STATE_SELECTING);
                return;
            }

            mCurrentTown = null;
            mCurrentVillage = null;
            mCurrentLevel = 3;
            setTextViewState(mTownTv, STATE_GONE);
            setTextViewState(mVillageTv, STATE_GONE);
            setTextViewState(mXzqdmTv, STATE_SELECTED);
            // The xzqdm list is the children of the current city, so the city is what gets fetched
            // again.
            getNextRegionList(mCurrentCity);
        });

        mTownTv.setOnClickListener(v -> {
            if (getTextViewState(mTownTv) == STATE_SELECTED) {
                mCurrentTown = null;
                mCurrentLevel = 3;
                setTextViewState(mTownTv, STATE_SELECTING);
                return;
            }

            mCurrentVillage = null;
            mCurrentLevel = 4;
            setTextViewState(mVillageTv, STATE_GONE);
            setTextViewState(mTownTv, STATE_SELECTED);
            // The town list is the children of the current xzqdm.
            getNextRegionList(mCurrentXzqdm);
        });

        // The village tab only has the clear-selection case; there is no deeper level to hide.
        mVillageTv.setOnClickListener(v -> {
            if (getTextViewState(mVillageTv) == STATE_SELECTED) {
                mCurrentVillage = null;
                mCurrentLevel = 4;
                setTextViewState(mVillageTv, STATE_SELECTING);
                return;
            }
        });

        mFinishBtn.setOnClickListener(v -> {
            // For example, with setLimit(3, text) and only a city chosen (level 2), the toast
            // shows and the dialog stays open.
            if (mLimitLevel > mCurrentLevel) {
                ToastUtil.shortToast(getContext(), mLimitText);
                return;
            }
            if (mOnSelectCallback != null) {
                // Levels that were never picked or were cleared are passed as null.
                mOnSelectCallback.onFinish(mCurrentProvince, mCurrentCity, mCurrentXzqdm, mCurrentTown, mCurrentVillage);
            }
            dismiss();
        });

        mLetterBar.setLetterBarBackground(R.drawable.shape_letter_bar);
        mLetterBar.setLetterBarTextColor(R.color.agmobile_text_body);
        // Tapping a letter jumps the list to the adapter's position for that letter.
        mLetterBar.setOnLetterSelectListener(letter -> mRecyclerView.scrollToPosition(mAdapter.getLetterPosition(letter)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the letter bar highlight in step with the letter of the first visible row
                // while scrolling.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                final String letter = mAdapter.getLetterByPosition(firstVisibleItemPosition);
                if (letter != null) {
                    mLetterBar.setSelectLetter(letter);
                }
            }
        });

    }

    /**
     * A rank of n locks the top n tabs; for example, rank 2 disables province and city. Because
     * setTextViewState returns early for disabled views, later state changes leave those tabs as
     * they are.
     */
    private void initRole() {
        if (mUserRank > 0) {
            setTextViewState(mProvinceTv, STATE_DISABLE);
        }
        if (mUserRank > 1) {
            setTextViewState(mCityTv, STATE_DISABLE);
        }
        if (mUserRank > 2) {
            setTextViewState(mXzqdmTv, STATE_DISABLE);
        }
        if (mUserRank > 3) {
            setTextViewState(mTownTv, STATE_DISABLE);
        }
        if (mUserRank > 4) {
            setTextViewState(mVillageTv, STATE_DISABLE);
        }
    }

    private void initShowLevel() {
        // With the default of 5 every tab stays visible; 4 hides village; 3 hides town and
        // village.
        if (mMaxLevel < 5) {
            setTextViewState(mVillageTv, STATE_GONE);
        }
        if (mMaxLevel < 4) {
            setTextViewState(mTownTv, STATE_GONE);
        }
    }

    private void loadData() {
        // Provinces are read from the local dictionary; lower levels are loaded on demand by
        // getNextRegionList.
        mProvinceList = mAgDictRepository.getDicItemFromLocal(ProvinceBean.class);

        // Each restore check below is independent, so mCurrentLevel ends at the last non-null item
        // that is checked. Town and village only count when mMaxLevel reaches their level. For
        // example, a bean with province and city set yields level 2.
        mCurrentProvince=addressBean.getProvince();
        mCurrentCity=addressBean.getCity();
        mCurrentXzqdm=addressBean.getXzqdm();
        mCurrentTown=addressBean.getTown();
        mCurrentVillage=addressBean.getVillage();

        if (mCurrentProvince != null) {
            mCurrentLevel = 1;
            mProvinceTv.setText(mCurrentProvince.getLabel());
        }
        if (mCurrentCity != null) {
            mCurrentLevel = 2;
            mCityTv.setText(mCurrentCity.getLabel());
        }
        if (mCurrentXzqdm != null) {
            mCurrentLevel = 3;
            // Each deeper restored item overwrites the select code, so the deepest one counted
            // wins.
            mAdapter.setSelectCode(mCurrentXzqdm.getValue());
            mXzqdmTv.setText(mCurrentXzqdm.getLabel());
        }
        if (mCurrentTown != null && mMaxLevel > 3) {
            mCurrentLevel = 4;
            mAdapter.setSelectCode(mCurrentTown.getValue());
            mTownTv.setText(mCurrentTown.getLabel());
        }
        if (mCurrentVillage != null && mMaxLevel > 4) {
            mCurrentLevel = 5;
            mAdapter.setSelectCode(mCurrentVillage.getValue());
            mVillageTv.setText(mCurrentVillage.getLabel());
        }
        if (mCurrentProvince != null) {
            mCityList = (List<IDictItem>) mCurrentProvince.getChildren();
        }

        // Rebuilds the tabs for the restored depth. When a deeper level remains, the next tab
        // becomes the prompt and the list shows the restored item's children. When the depth is
        // the last allowed level, that tab is marked SELECTED and the list shows its siblings,
        // that is, the parent's children.
        switch (mCurrentLevel) {
            case 1:
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_SELECTING);
                mCityList = (List<IDictItem>) mCurrentProvince.getChildren();
                mAdapter.setDatas(mCityList);
                break;
            case 2:
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_NORMAL);
                setTextViewState(mXzqdmTv, STATE_SELECTING);
                getNextRegionList(mCurrentCity);
                break;
            case 3:
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_NORMAL);
                if (mMaxLevel > 3) {
                    setTextViewState(mTownTv, STATE_SELECTING);
                    setTextViewState(mXzqdmTv, STATE_NORMAL);
                    getNextRegionList(mCurrentXzqdm);
                    break;
                } else {
                    setTextViewState(mXzqdmTv, STATE_SELECTED);
                }
                getNextRegionList(mCurrentCity);
                break;
            case 4:
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_NORMAL);
                setTextViewState(mXzqdmTv, STATE_NORMAL);
                if (mMaxLevel > 4) {
                    setTextViewState(mTownTv, STATE_NORMAL);
                    setTextViewState(mVillageTv, STATE_SELECTING);
                    getNextRegionList(mCurrentTown);
                    break;
                } else {
                    setTextViewState(mTownTv, STATE_SELECTED);
                }
                getNextRegionList(mCurrentXzqdm);
                break;
            case 5:
                setTextViewState(mProvinceTv, STATE_NORMAL);
                setTextViewState(mCityTv, STATE_NORMAL);
                setTextViewState(mXzqdmTv, STATE_NORMAL);
                setTextViewState(mTownTv, STATE_NORMAL);
                setTextViewState(mVillageTv, STATE_SELECTED);
                getNextRegionList(mCurrentTown);
                break;
            // Nothing restored: start from the full province list with the province tab prompting.
            default:
                setTextViewState(mProvinceTv, STATE_SELECTING);
                mAdapter.setDatas(mProvinceList);
                break;
        }
    }

    /**
     * Resolves the item's children and shows them once loaded. If the item already has an id, it
     * calls saveNextLevelAreaDic for that id. Otherwise it uses the item's value to look up the
     * area, stores the returned id on the item, and then saves the next level by that id. On
     * success the list takes item.getChildren() and scrolls to the top. Errors are printed and
     * shown as a toast.
     */
    private void getNextRegionList(IDictItem item) {
        String parentId = null;
        if (item instanceof CityBean) {
            parentId = ((CityBean) item).getId();
        } else if (item instanceof XzqdmBean) {
            parentId = ((XzqdmBean) item).getId();
        } else if (item instanceof TownBean) {
            parentId = ((TownBean) item).getId();
        }

        if (parentId != null) {
            mCompositeDisposable.add(mAgDictRepository.saveNextLevelAreaDic(parentId)
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            // The list shows the item's own children collection once the save
                            // reports success.
                            mAdapter.setDatas((List<IDictItem>) item.getChildren());
                            mRecyclerView.scrollToPosition(0);
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtil.shortToast(getContext().getApplicationContext(), "获取下一级列表失败");
                    }));
        } else if (StringUtil.isNotEmpty(item.getValue())) {
            // No id known yet: look the area up by its code first, then load its children
            Disposable disposable = new WebDictRepository().getListSelfAndChildrenAreaDic(item.getValue())
                    .flatMap(result -> {
                        if (result.isSuccess() && result.getData() != null) {
                            if (item instanceof CityBean) {
                                ((CityBean) item).setId(((CommonAreaBean) result.getData()).getId());
                            } else if (item instanceof XzqdmBean) {
                                ((XzqdmBean) item).setId(((CommonAreaBean) result.getData()).getId());
                            } else if (item instanceof TownBean) {
                                ((TownBean) item).setId(((CommonAreaBean) result.getData()).getId());
                            }
                            return mAgDictRepository.saveNextLevelAreaDic(((CommonAreaBean) result.getData()).getId());
                        } else {
                            // A fresh ApiResult stands in for a failed lookup, so the downstream
                            // success check decides and no list update happens.
                            return Observable.just(new ApiResult());
                        }
                    })
                    .subscribe(result -> {
                        if (result.isSuccess() && result.getData() != null) {
                            mAdapter.setDatas((List<IDictItem>) item.getChildren());
                            mRecyclerView.scrollToPosition(0);
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtil.shortToast(getContext().getApplicationContext(), "获取下一级列表失败");
                    });
            // Added to the shared container so onDetachedFromWindow can cancel it.
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Returns -1 for a tab whose state was never set, which matches none of the STATE constants.
     */
    private int getTextViewState(TextView textView) {
        if (textView.getTag() == null) {
            return -1;
        }
        return (int) textView.getTag();
    }

    private void setTextViewState(TextView textView, int state) {
        // A disabled tab keeps its state for good; this is what makes the role locks from initRole
        // permanent.
        if (!textView.isEnabled()) {
            return;
        }
        // Any state other than GONE makes the tab visible again, so a hidden tab reappears once it
        // is given a new state.
        textView.setVisibility(View.VISIBLE);
        final Resources resources = getContext().getResources();
        // Index 2 is the right-hand compound drawable, which the layout must supply, since it is
        // tinted without a null check.
        final Drawable drawable = textView.getCompoundDrawables()[2];
        // Mutating gives this tab its own drawable state, so tinting does not spread to other
        // views sharing the same resource.
        drawable.mutate();
        switch (state) {
            case STATE_NORMAL:
                textView.setTextColor(Color.parseColor("#FF333333"));
                drawable.setTint(Color.parseColor("#FF333333"));
                break;
            case STATE_DISABLE:
                textView.setEnabled(false);
                textView.setTextColor(resources.getColor(R.color.agmobile_text_caption));
                drawable.setTint(resources.getColor(R.color.agmobile_text_caption));
                break;
            case STATE_SELECTED:
                textView.setTextColor(resources.getColor(R.color.agmobile_primary));
                drawable.setTint(resources.getColor(R.color.agmobile_primary));
                break;
            case STATE_SELECTING:
                // The prompt state replaces the tab's label with a fixed prompt text.
                textView.setText("请选择");
                textView.setTextColor(resources.getColor(R.color.agmobile_primary));
                drawable.setTint(resources.getColor(R.color.agmobile_primary));
                break;
            case STATE_GONE:
                textView.setVisibility(View.GONE);
                break;
        }
        // The tag is written on every path, GONE included, so getTextViewState always reflects the
        // last call that was not ignored.
        textView.setTag(state);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes pending loads so their callbacks do not touch the views after dismissal,
        // and it leaves the container usable if the dialog is shown again.
        mCompositeDisposable.clear();
    }

    @Override
    public void onDataUpdate(List<IDictItem> dataList, String[] letterArray) {
        // The letter bar is rebuilt from the letter array that comes with each new list.
        mLetterBar.setLetterSet(letterArray);
    }

    /**
     * Returns this so it can be chained with setShowLevel before show().
     */
    public AreaPickDialog setLimit(int level, String text) {
        mLimitLevel = level;
        mLimitText = text;
        return this;
    }

    public AreaPickDialog setShowLevel(int level) {
        mMaxLevel = level;
        // Values below 3 are raised to 3, so province, city and xzqdm are always offered; for
        // example, setShowLevel(1) gives 3.
        if (mMaxLevel < 3) {
            mMaxLevel = 3;
        }
        return this;
    }

    @Override
    public void show() {
        // Shows only if some level below the user's rank remains selectable. For example, rank 3
        // with show level 3 means every shown tab would be locked, so nothing is displayed.
        if (Integer.parseInt(UserConstant.orgRank) < mMaxLevel) {
            super.show();
        }
    }

    public interface OnSelectCallback {
        /**
         * Receives one item per level, with null for any level not chosen.
         */
        void onFinish(IDictItem provinceItem, IDictItem cityItem, IDictItem xzqdmItem, IDictItem townItem, IDictItem villageItem);
    }

}
