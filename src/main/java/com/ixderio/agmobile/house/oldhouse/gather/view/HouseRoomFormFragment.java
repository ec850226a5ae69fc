/*
 * Drives a house-room form. It reads the room being edited and the list of other rooms from the
 * arguments, checks the room number and the household and resident counts, and lets the user add
 * and remove repeating groups of owner and resident-detail widgets. Each group is a set of form
 * elements whose codes are a group id plus one of the suffix constants; two ordered id lists let
 * groups be inserted, renumbered, read back and removed. setHouseholdsBeans fills the groups from
 * loaded beans and remembers masked ID numbers, and creatHouseholdsList turns the widgets back
 * into beans, rejecting bad or duplicate entries. The count of unit-type owners decides whether
 * the resident-detail section is shown.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseholdsBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.util.UUIDUtils;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.TitleEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HouseRoomFormFragment extends OldHouseBaseFormFragment implements WidgetListener {

    /**
     * Suffix that resolveCertificate appends to a stored original ID number when a field still
     * holds that number's masked form. Callers treat a result containing it as a pass and recover
     * the original with split.
     */
    public static final String ENCRYSFZ = "_ENCRYSFZ";

    /**
     * Suffixes appended to a group id to form the element codes of one owner group.
     * Resident-detail groups reuse only the NAME, CERTIFICATE and HASOTHER suffixes. HASOTHER is
     * the last element of each group, so the next group is anchored at it.
     */
    public static final String CQR_NAME = "_CQR_NAME";
    public static final String CQR_UNTI_NAME = "_CQR_UNTI_NAME";
    public static final String CQR_TYPE = "_CQR_TYPE";
    public static final String CQR_CERTIFICATE = "_CQR_CERTIFICATE";
    public static final String CQR_UNTI_CERTIFICATE = "_CQR_UNTI_CERTIFICATE";
    public static final String CQR_ISHOLDE = "_CQR_ISHOLDE";
    public static final String CQR_HASOTHER = "_CQR_HASOTHER";

    /**
     * Loaded beans whose ID number is shown masked. resolveCertificate matches a group id and
     * field text against them to get the original number back. setHouseholdsBeans clears and
     * refills it.
     */
    private LinkedList<HouseholdsBean> encryHouseholds = new LinkedList<>();
    /**
     * Room being edited, taken from the arguments. While it is null, isPassRoomNum checks the
     * number against every listed room.
     */
    private HouseRoomBean houseRoomBean;
    /**
     * Owner group ids in display order. The first group has its delete button hidden, the last one
     * anchors the next group, and each group's title is its index plus one.
     */
    private LinkedList<String> cqrUnitIds = new LinkedList<>();
    /**
     * Resident-detail group ids, kept like cqrUnitIds but anchored under "tip_zhxq".
     */
    private LinkedList<String> householdIds = new LinkedList<>();
    /**
     * Read from "EXTRA_ISZT" and true when that key is missing. When false, the room number cannot
     * be edited and validate skips the kitchen/toilet check.
     */
    private boolean isNew;
    /**
     * Rooms used for the duplicate room-number check. It stays empty unless the arguments carry a
     * list.
     */
    private ArrayList<HouseRoomBean> gatherRoomNumList = new ArrayList<>();
    /**
     * Count of owner groups of type "2" as last computed by getCqrTypeNum. checkCqr compares this
     * cached value with a fresh count to tell whether a change has just removed the last unit
     * owner.
     */
    private int cqrTypeNum = 0;

    /**
     * Writes the form state into the given bundle and attaches it, so the caller must pass a
     * non-null bundle. initArguments later reads the room data from this same bundle.
     */
    public static HouseRoomFormFragment newInstance(int formState, Bundle bundle) {
        HouseRoomFormFragment fragment = new HouseRoomFormFragment();
        bundle.putInt(EXTRA_FORM_STATE,formState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Registering here routes widget changes to onValueChange. The next line casts the host,
        // so this fragment only works inside HouseRoomFormActivity.
        mFormPresenter.addWidgetListener(this);
        ((HouseRoomFormActivity)getActivity()).onFormLoaded();
        //产权人信息
        BaseFormWidget tipWidget = mFormPresenter.getWidget("tip_jths");
        // The multi-group hint is set only if the form definition contains "tip_jths".
        if (tipWidget != null) {
            TipDivider tipDivider = (TipDivider) tipWidget.getView();
            tipDivider.setErrorText("产权人信息支持填写多组");
        }

        // In form state 3 the add buttons are hidden and no click handlers are set, so only loaded
        // groups are shown. In any other state the hints are set and the buttons append a blank
        // owner or resident-detail group.
        if (mFormState != 3) {
            TipDivider cqrTip = (TipDivider) mFormPresenter.getWidget("tip_zhqk").getView();
            cqrTip.setErrorText("根据实际居住住户情况填写，对于空置房屋住户户数和住户人数填0");

            TipDivider cqrInfoTip = (TipDivider) mFormPresenter.getWidget("tip_zhxq").getView();
            cqrInfoTip.setErrorText("当房屋产权人为单位时，需录入承租人住户详情。产权人为个人时，无需录入");

            //增加产权人、住户详情
            mFormPresenter.getWidget("add_cqr").getButton().setOnClickListener(v -> addCqr());
            mFormPresenter.getWidget("add_households").getButton().setOnClickListener(v -> addHouseholds());
        } else {
            //隐藏添加按钮
            setWidgetVisible("add_cqr", false);
            setWidgetVisible("add_households", false);
        }

        // An existing room (isNew false) keeps its room number fixed.
        if (!isNew) {
            //房间号不允许编辑
            mFormPresenter.getWidget("roomNum").setEnable(false);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "OLDHOUSE_FORM_HOUSEROOM";

        if (getArguments() != null) {
            // Both extras are cast unchecked. A missing key leaves the field defaults in place: an
            // empty room list and a null room bean.
            ArrayList<HouseRoomBean> roomList = (ArrayList<HouseRoomBean>) getArguments().getSerializable("EXTRA_GATHER_ROOMNUM_LIST");
            HouseRoomBean bean = (HouseRoomBean) getArguments().getSerializable("EXTRA_GATHERSAFETYBEAN");
            if (roomList != null) {
                //房间号校验
                gatherRoomNumList = roomList;
            }
            if (bean != null) {
                houseRoomBean = bean;
            }
            isNew = getArguments().getBoolean("EXTRA_ISZT", true);
        }
    }

    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Builds soft warnings for large area, household and resident counts. Each check has its
        // own try, so an empty or non-numeric field skips only that check. Example: area "620"
        // adds a tip, while an empty household count throws in parseInt and adds none.
        ArrayList<WidgetTipsBean> beans = new ArrayList<>();
        try {
            BaseFormWidget houseMeasure = mFormPresenter.getWidget("houseMeasure");//房屋建筑面积
            if (Double.parseDouble(getWidgetStringValue("houseMeasure"))>500) {
                beans.add(new WidgetTipsBean(0, houseMeasure, "房屋建筑面积","房屋建筑面积大于500"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseFormWidget familyQuantity = mFormPresenter.getWidget("familyQuantity");//住户户数
            if (Integer.parseInt(getWidgetStringValue("familyQuantity"))>3) {
                beans.add(new WidgetTipsBean(0, familyQuantity, "住户人数", "住户户数大于3"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseFormWidget residentQuantity = mFormPresenter.getWidget("residentQuantity");//住户人数
            if (Integer.parseInt(getWidgetStringValue("residentQuantity"))>10) {
                beans.add(new WidgetTipsBean(0, residentQuantity, "住户人数", "住户人数大于10"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beans;
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object value2, boolean isRefresh) {
        // value is cast to String for every widget before the element code is tested.
        String elementCode = widget.getElement().getElementCode();
        String string = (String) value;
        if (StringUtil.isTwoStringEqual("roomNum",elementCode)) {
            // 房间号校验
            if (isPassRoomNum(string)) {
                ICombineView combineView = (ICombineView) widget.getView();
                combineView.setErrorText("房间号已存在");
                combineView.showErrorText(true);
            } else {
                ICombineView combineView = (ICombineView) widget.getView();
                combineView.showErrorText(false);
            }
        } else if (StringUtil.isTwoStringEqual("houseType",elementCode)) {
            //房屋类型为其他时显示其他类型
            saveWidgetVisible("houseTypeOther","其他".equals(value) && (isRefresh));
        }
    }

    /**
     *通过房屋主体，构建装载房屋住户的列表
     */
    public void setHouseholdsBeans(List<HouseholdsBean> beans) {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // A null list becomes a new list, and an empty one gets a blank bean added to it, so the
        // loop always creates at least one group. A non-null empty list from the caller is changed
        // in place.
        if (beans.isEmpty()) {
            beans.add(new HouseholdsBean());
        }
        encryHouseholds.clear();
        if (beans != null) {
            for (HouseholdsBean householdsBean : beans) {
                // A bean is treated as masked when it is a resident detail ("2") or a type "1"
                // owner, has a certificate, and has a non-local server id. Its masked number is
                // computed and kept so the field can show it and resolveCertificate can map it
                // back.
                if ((StringUtil.isTwoStringEqual(householdsBean.getHolderOrResident(), "2") ||  StringUtil.isTwoStringEqual(householdsBean.getHouseholderOwnershipType(), "1")) && !StringUtil.isEmpty(householdsBean.getHouseholderCertificate()) && !StringUtil.isEmpty(householdsBean.getResidentDetId()) && !householdsBean.getResidentDetId().contains("local")) {
                    // The masked value is set before the view is added, because both add methods
                    // prefer getEncrySfz over the raw certificate when filling the field.
                    householdsBean.setEncrySfz(SfzUtils.getEncrySfzh(householdsBean.getHouseholderCertificate()));
                    encryHouseholds.add(householdsBean);
                }
                // Holder flag "2" goes to the resident-detail section. Every other value,
                // including none, goes to the owner section.
                if (StringUtil.isTwoStringEqual(householdsBean.getHolderOrResident(), "2")) {
                    addHouseholdsView(householdsBean);
                } else {
                    addHouseCqrView(householdsBean);
                }
            }
        }
    }

    public void addCqr() {
        addHouseCqrView(new HouseholdsBean());
    }

    public void addHouseholds() {
        addHouseholdsView(new HouseholdsBean());
    }

    /**
     * Adds one owner group for the bean, fills its widgets, wires its listeners and renumbers the
     * owner titles. A null bean is ignored.
     */
    public void addHouseCqrView(HouseholdsBean householdsBean) {
        if (householdsBean == null) {
            return;
        }
        //产权人id
        String id = householdsBean.getResidentDetId();
        // Beans without a server id get a generated id with a "local_" prefix. creatHouseholdsList
        // and setHouseholdsBeans use that prefix to tell unsaved groups apart.
        if (StringUtil.isEmpty(id)) {
            id = "local_" + UUIDUtils.getNumUUID();
        }

        int size = cqrUnitIds.size();
        String parentViewId = "tip_jths";
        // The first owner group goes after "tip_jths". Each later group goes after the previous
        // group's HASOTHER element, so groups stack in creation order.
        if (!cqrUnitIds.isEmpty()) {
            parentViewId = cqrUnitIds.getLast() + CQR_HASOTHER;
        }
        // Only the title and type widgets start visible; checkCqrType later shows the fields for
        // the chosen type. The name regex accepts an empty value or any text containing at least
        // one CJK character.
        mFormPresenter.addElements(parentViewId, 0,
                new ElementBuilder(id)
                        .widget(new WidgetBuilder("TITLE_EDITTEXT")
                                .defaultValue("未填写")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_TYPE)
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .isRequired(true)
                                .title("产权人类型")
                                .hintTextColor(R.color.black)
                                .maxLimit(1)
                                .dictTypeCode("dilapidated_householder_ownership_type")
                                .hint("请选择")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_NAME)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("户主姓名")
                                .isRequired(true)
                                .isVisible(false)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("产权人姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_UNTI_NAME)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .title("单位名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("单位名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_CERTIFICATE)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .title("户主身份证号")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_UNTI_CERTIFICATE)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .title("统一社会信用代码")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_ISHOLDE)
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("产权人是否为住户")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_HASOTHER)
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.isHasN())
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("产权人是否有其他住房")
                                .build())
                        .build());
        // This runs before the id is added to the list, so only the first owner group loses its
        // delete button.
        if (cqrUnitIds.isEmpty()) {
            ((TitleEditText)getWidgetView(id)).getDeleteButton().setVisibility(View.GONE);
        }
        cqrUnitIds.add(id);
        if (StringUtil.isNotEmpty(householdsBean.getHouseholder())) {
            setWidgetValue(id, householdsBean.getHouseholder());
        }
        // Type "1" fills the personal name and certificate fields, type "2" fills the unit name
        // and code, and any other type leaves both sets empty.
        String cqrType = householdsBean.getHouseholderOwnershipType();
        setWidgetValue(id + CQR_TYPE, cqrType);
        if (StringUtil.isTwoStringEqual(cqrType,"1")) {
            setWidgetValue(id + CQR_NAME, householdsBean.getHouseholder());
            //有脱敏身份证号时显示脱敏后的号码
            String sfzh;
            // The masked number is shown when one exists, and resolveCertificate later turns it
            // back into the original.
            if (StringUtil.isEmpty(householdsBean.getEncrySfz())) {
                sfzh = householdsBean.getHouseholderCertificate();
            } else {
                sfzh = householdsBean.getEncrySfz();
            }
            setWidgetValue(id + CQR_CERTIFICATE, sfzh);
        } else if (StringUtil.isTwoStringEqual(cqrType,"2")) {
            setWidgetValue(id + CQR_UNTI_NAME, householdsBean.getHouseholder());
            setWidgetValue(id + CQR_UNTI_CERTIFICATE, householdsBean.getHouseholderCertificate());
        }
        setWidgetValue(id + CQR_ISHOLDE, householdsBean.getResidentType());
        setWidgetValue(id + CQR_HASOTHER, householdsBean.getOtherHouse());
        // Listeners are attached only after the initial values are written, and the true flag
        // gives this group the unit fields and the type listener.
        onSelectCqrType(id,true);

        // Sets field visibility and the tag from the loaded type, refreshing the cached unit count
        // and the resident-detail section.
        checkCqrType(id,householdsBean.getHouseholderOwnershipType());

        refreshNum(true);
    }

    /**
     * Shows the personal or the unit fields for a group and sets its tag. An unknown or empty type
     * hides all of them. It then refreshes cqrTypeNum, which also shows or hides the
     * resident-detail section.
     */
    private void checkCqrType(String id,String cqrTypeId) {
        TitleEditText view = (TitleEditText) getWidgetView(id);
        if (StringUtil.isTwoStringEqual(cqrTypeId,"1")) {
            view.setTagText("个人");
            setWidgetVisible(id + CQR_NAME, true);
            setWidgetVisible(id + CQR_CERTIFICATE, true);
            setWidgetVisible(id + CQR_ISHOLDE, true);
            setWidgetVisible(id + CQR_HASOTHER, true);
            setWidgetVisible(id + CQR_UNTI_NAME, false);
            setWidgetVisible(id + CQR_UNTI_CERTIFICATE, false);
        } else if (StringUtil.isTwoStringEqual(cqrTypeId,"2")) {
            view.setTagText("单位");
            setWidgetVisible(id + CQR_NAME, false);
            setWidgetVisible(id + CQR_CERTIFICATE, false);
            setWidgetVisible(id + CQR_ISHOLDE, false);
            setWidgetVisible(id + CQR_HASOTHER, false);
            setWidgetVisible(id + CQR_UNTI_NAME, true);
            setWidgetVisible(id + CQR_UNTI_CERTIFICATE, true);
        } else {
            view.setTagText("");
            setWidgetVisible(id + CQR_NAME, false);
            setWidgetVisible(id + CQR_CERTIFICATE, false);
            setWidgetVisible(id + CQR_ISHOLDE, false);
            setWidgetVisible(id + CQR_HASOTHER, false);
            setWidgetVisible(id + CQR_UNTI_NAME, false);
            setWidgetVisible(id + CQR_UNTI_CERTIFICATE, false);
        }
        cqrTypeNum = getCqrTypeNum();
    }

    /**
     * Wires a group's delete button and text listeners. isUnit is true for owner groups and false
     * for resident-detail groups; it chooses which remove method the delete button calls and
     * whether the unit fields and the type listener are wired.
     */
    private void onSelectCqrType(String id,boolean isUnit) {
        TitleEditText view = (TitleEditText) getWidgetView(id);
        // The button's tag carries the group id, and the confirm handler reads it back to remove
        // the right group.
        view.getDeleteButton().setTag(id);
        view.getDeleteButton().setOnClickListener(v -> {
            //点击删除按钮，删除此组信息
            DialogUtil.MessageBox(getActivity(), "提示", "信息删除后不可恢复，请确认是否删除",
                    (dialog, which) -> {
                        String id1 = String.valueOf(v.getTag());
                        if (isUnit) {
                            removeHouseCqrView(id1);
                        } else {
                            removeHouseholdsView(id1);
                        }
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    });
        });
        // Mirrors the typed name into the group's title widget. The same watcher is shared by the
        // name field and, in owner groups, the unit name field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setWidgetValue(id, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Checks the certificate on every change. A masked original left unchanged resolves to an
        // ENCRYSFZ result and counts as valid, an empty field clears the tag, and any other
        // non-empty result shows the failure tag.
        TagAGEditText cqrCertificate = (TagAGEditText) getWidgetView(id + CQR_CERTIFICATE);
        cqrCertificate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sfzh = s.toString();
                String tip = "";
                if (StringUtil.isNotEmpty(sfzh)) {
                    tip = resolveCertificate(id, sfzh);
                    if (tip.contains(ENCRYSFZ)) {
                        tip = "";
                    }
                }

                if (StringUtil.isNull(tip)) {
                    cqrCertificate.setRedtagText("");
                } else {
                    cqrCertificate.setRedtagText("身份证号校验不通过");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((TagAGEditText) getWidgetView(id + CQR_NAME)).addTextChangedListener(textWatcher);
        // Unit fields and the type listener exist only in owner groups, so resident-detail groups
        // skip them.
        if (isUnit) {
            ((TagAGEditText) getWidgetView(id + CQR_UNTI_NAME)).addTextChangedListener(textWatcher);
            TagAGEditText cqrUntiCertificateEditText = (TagAGEditText) getWidgetView(id + CQR_UNTI_CERTIFICATE);
            // checkJDJG's message is shown as-is. An empty field or an empty result clears the
            // tag.
            cqrUntiCertificateEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String tip = "";
                    String jgdmz = s.toString();
                    if (StringUtil.isNull(jgdmz)) {
                        tip = "";
                    } else {
                        tip = SfzUtils.checkJDJG(jgdmz);
                    }
                    if (StringUtil.isNull(tip)) {
                        cqrUntiCertificateEditText.setRedtagText("");
                    } else {
                        cqrUntiCertificateEditText.setRedtagText(tip);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            NewAGMultiCheck view1 = (NewAGMultiCheck) getWidgetView(id + CQR_TYPE);
            // Selecting "2" switches to the unit layout at once. Deselecting or choosing "1" first
            // asks checkCqr. If that is refused, the type is set back to "2" and the unit count is
            // refreshed, so the resident details keep a unit owner.
            view1.setOnItemSelectedListener((widgetCode, data, position, selected) -> {
                IDictItem iDictItem = (IDictItem) data;
                if (StringUtil.isTwoStringEqual(iDictItem.getValue(), "2") && selected) {
                    checkCqrType(id,"2");
                } else {
                    if (checkCqr(id)) {
                        if (StringUtil.isTwoStringEqual(iDictItem.getValue(), "1") && selected) {
                            checkCqrType(id,"1");
                        } else {
                            checkCqrType(id,"");
                        }
                    } else {
                        setWidgetValue(id + CQR_TYPE, "2");
                        cqrTypeNum = getCqrTypeNum();
                    }
                }
            });
        }
    }

    /**
     * Removes an owner group's seven elements and its id, then refreshes the unit count and
     * renumbers the owner titles. checkCqr can veto the removal, and an empty id does nothing.
     */
    public void removeHouseCqrView(String id) {
        if (StringUtil.isNotEmpty(id)) {
            if (!checkCqr(id)) {
                return;
            }
            mFormPresenter.removeElements(id,
                    id + CQR_TYPE,
                    id + CQR_NAME,
                    id + CQR_UNTI_NAME,
                    id + CQR_CERTIFICATE,
                    id + CQR_UNTI_CERTIFICATE,
                    id + CQR_ISHOLDE,
                    id + CQR_HASOTHER
            );
            if (cqrUnitIds.contains(id)) {
                cqrUnitIds.remove(id);
            }
            // Recounting after removal may hide the resident-detail section when the last unit
            // owner is gone.
            cqrTypeNum = getCqrTypeNum();
            refreshNum(true);
        }
    }

    /**
     * Adds a resident-detail group of four elements, with the same id rules as owner groups. The
     * first group goes after "tip_zhxq" and later ones after the previous group's HASOTHER
     * element.
     */
    public void addHouseholdsView(HouseholdsBean householdsBean) {
        if (householdsBean == null) {
            return;
        }

        String id = householdsBean.getResidentDetId();
        if (StringUtil.isEmpty(id)) {
            id = "local_" + UUIDUtils.getNumUUID();
        }

        int size = householdIds.size();
        String parentViewId = "tip_zhxq";
        if (!householdIds.isEmpty()) {
            parentViewId = householdIds.getLast() + CQR_HASOTHER;
        }
        mFormPresenter.addElements(parentViewId, 0,
                new ElementBuilder(id)
                        .widget(new WidgetBuilder("TITLE_EDITTEXT")
                                .defaultValue("未填写")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_NAME)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("户主姓名")
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("户主姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_CERTIFICATE)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .maxLimit(50)
                                .title("户主身份证号")
                                .build())
                        .build(),
                new ElementBuilder(id + CQR_HASOTHER)
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.isHasN())
                                .isRequired(true)
                                .maxLimit(1)
                                .title("户主是否有其他住房")
                                .build())
                        .build()

        );
        householdIds.add(id);
        // The name fills both the title widget and the name field. An empty name leaves the title
        // at its default text.
        if (StringUtil.isNotEmpty(householdsBean.getHouseholder())) {
            setWidgetValue(id, householdsBean.getHouseholder());
            setWidgetValue(id + CQR_NAME, householdsBean.getHouseholder());
        }
        String sfzh;
        if (StringUtil.isEmpty(householdsBean.getEncrySfz())) {
            sfzh = householdsBean.getHouseholderCertificate();
        } else {
            sfzh = householdsBean.getEncrySfz();
        }
        setWidgetValue(id + CQR_CERTIFICATE, sfzh);
        setWidgetValue(id + CQR_HASOTHER, householdsBean.getOtherHouse());

        // The false flag makes the delete button call removeHouseholdsView and leaves out the unit
        // and type listeners.
        onSelectCqrType(id, false);

        TitleEditText view = (TitleEditText) getWidgetView(id);
        // Resident-detail groups show no tag text.
        view.setTagText("");
        refreshNum(false);
    }

    /**
     * Removes a resident-detail group's four elements and its id, then renumbers the titles. No
     * owner check applies here.
     */
    public void removeHouseholdsView(String id) {
        if (StringUtil.isNotEmpty(id)) {
            mFormPresenter.removeElements(id,
                    id + CQR_NAME,
                    id + CQR_CERTIFICATE,
                    id + CQR_HASOTHER
            );
            if (householdIds.contains(id)) {
                householdIds.remove(id);
            }
            refreshNum(false);
        }
    }

    /**
     * Titles follow list order, so removing the second of three groups renames the third to "2".
     */
    public void refreshNum(boolean isUnit) {
        if (isUnit) {
            for (int i = 0; i < cqrUnitIds.size(); i++) {
                mFormPresenter.getWidget(cqrUnitIds.get(i)).setTitle("" + (i + 1));
            }
        } else {
            for (int i = 0; i < householdIds.size(); i++) {
                mFormPresenter.getWidget(householdIds.get(i)).setTitle("" + (i + 1));
            }
        }
    }

    /**
     * 是否能修改或删除该产权人
     */
    private boolean checkCqr(String departCode) {
        // Returns false, after a toast, when a change would leave resident details without a
        // unit-type owner. The first branch covers a group that still reads "2": refused when it
        // is the only unit owner and details exist. The second compares the cached count with a
        // fresh one; for example, a cached 1, a fresh 0 and one detail group is refused.
        String cqrType = getWidgetStringValue(departCode + CQR_TYPE);
        if (StringUtil.isTwoStringEqual("2", cqrType)) {//当前是单位类型产权人
            if (getCqrTypeNum() == 1) {
                if (!householdIds.isEmpty()) {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "当前已经添住户详情,产权人需有单位类型");
                    return false;
                }
            }
        } else {//当前是个人类型产权人
            if (cqrTypeNum != 0 && getCqrTypeNum() == 0) {
                if (!householdIds.isEmpty()) {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "当前已经添住户详情,产权人需有单位类型");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获得产权人单位类型数量，并据此显示或隐藏住户详情
     */
    private int getCqrTypeNum() {
        // Besides returning the count, every call shows "tip_zhxq" and "add_households" only while
        // at least one owner group has type "2". Callers that only want the number still change
        // this visibility.
        int num = 0;
        for (String id : cqrUnitIds) {
            if (StringUtil.isTwoStringEqual("2",getWidgetStringValue(id + CQR_TYPE))) {
                num++;
            }
        }
        boolean isZhzh;
        if (num > 0) {
            isZhzh = true;
        } else {
            isZhzh = false;
        }
        setWidgetVisible("tip_zhxq",isZhzh);
        setWidgetVisible("add_households",isZhzh);
        return num;
    }

    /**
     * 校验住户户数与产权人、住户详情数量是否匹配
     */
    @Override
    protected int specialValidate(boolean isValue, BaseFormWidget widget) {
        // Only "familyQuantity" gets this check; every other widget goes to the base class. An
        // unparsable count is taken as 0. Returns 2 after a toast when the count does not fit the
        // owner and detail groups.
        String elementCode = widget.getElement().getElementCode();
        if (StringUtil.isTwoStringEqual(elementCode,"familyQuantity")) {
            int familyQuantity = 0;
            try {
                familyQuantity = Integer.parseInt(getWidgetStringValue("familyQuantity"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int zhxZhuhu = 0;//住户详情数量
            boolean isCqrInfo = false;//产权人是否有单位类型
            boolean isGrcqr = false;//是否有个人产权人
            int cqrNum = 0;//产权人为住户的数量
            zhxZhuhu = householdIds.size();
            for (String id : cqrUnitIds) {
                //判断产权人的信息
                if (StringUtil.isTwoStringEqual("1",getWidgetStringValue(id + CQR_TYPE))) {
                    isGrcqr = true;
                    // Only personal owners marked "1" for "is resident" add to cqrNum.
                    if (StringUtil.isTwoStringEqual("1",getWidgetStringValue(id + CQR_ISHOLDE))) {
                        cqrNum = cqrNum + 1;
                    }
                } else if (StringUtil.isTwoStringEqual("2",getWidgetStringValue(id + CQR_TYPE))) {
                    isCqrInfo = true;
                }
            }
            int zhuhuNum = cqrNum + zhxZhuhu;//住户户数数量
            // With no typed owner at all, this returns 0 without calling the base class.
            if (isCqrInfo || isGrcqr) {
                if (isCqrInfo) {
                    if (!isGrcqr) {
                        // Unit owners only: the count must equal the number of detail groups, e.g.
                        // 2 details and a count of 3 fails.
                        if (familyQuantity != zhxZhuhu) {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "产权人信息中只有单位时，住户户数需等于住户详情中对应数量");
                            return 2;
                        }
                    } else {
                        // Mixed owners: the count must be at least the resident owners plus the
                        // details. Example: one resident personal owner and 2 details give 3, so a
                        // count of 2 fails.
                        if (familyQuantity < zhuhuNum) {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), isCqrInfo ? "产权人信息中既有个人又有单位时，住户户数不能小于产权人同为住户的户数+住户详情中对应的数量" : "产权人信息中均为个人时，住户户数不能小于产权人同为住户的户数");
                            return 2;
                        }
                    }
                } else {
                    // Personal owners only: the same lower bound applies. Any leftover detail
                    // groups are still counted.
                    if (familyQuantity < zhuhuNum) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), isCqrInfo ? "产权人信息中既有个人又有单位时，住户户数不能小于产权人同为住户的户数+住户详情中对应的数量" : "产权人信息中均为个人时，住户户数不能小于产权人同为住户的户数");
                        return 2;
                    }
                }
            } else {
                return 0;
            }
        }

        return super.specialValidate(isValue,widget);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: empty room number,
     * duplicate room number, kitchen and toilet both "1" (new rooms only), then the household and
     * resident counts, and finally the base validation.
     */
    @Override
    public boolean validate(boolean isValue, boolean hint) {
        //判断房间号是否重复
        if (StringUtil.isEmpty(getWidgetStringValue("roomNum"))) {
            //房间号不能为空
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房间号不能为空");
            return false;
        }
        if (isPassRoomNum(getWidgetStringValue("roomNum"))) {
            //房间号已存在
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房间号已存在");
            return false;
        }
        //独立厨房、独立卫生间不能同时选有
        if (isNew) {
            if (StringUtil.isTwoStringEqual("1",String.valueOf(mFormPresenter.getWidget("kitchen").getValue())) && StringUtil.isTwoStringEqual("1",String.valueOf(mFormPresenter.getWidget("toilet").getValue()))) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "其他非成套的危旧房，“有无独立厨房”和“有无独立卫生间”不能同时选有");

                return false;
            }
        }

        //住户户数不能大于住户人数，住户人数不为0时，住户户数也不能为0
        try {
            // If either count fails to parse, both count checks are skipped and validation
            // continues.
            int residentQuantity = Integer.parseInt(getWidgetStringValue("residentQuantity"));
            int familyQuantity = Integer.parseInt(getWidgetStringValue("familyQuantity"));

            // A count of 0 households needs 0 residents. More households than residents fails,
            // e.g. 3 households with 2 residents.
            if (familyQuantity == 0 && residentQuantity != 0) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "住户户数为0时，住户人数必须为0");
                return false;
            }

            if (familyQuantity>residentQuantity) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "住户户数不能大于住户人数");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.validate(isValue, hint);
    }

    /**
     * Returns true when another listed room has the same number. The room whose resident id
     * matches the edited room is skipped, so it never conflicts with itself; with no edited room,
     * every entry counts.
     */
    private boolean isPassRoomNum(String roomNum) {
        for (HouseRoomBean roomBean : gatherRoomNumList) {
            if ((houseRoomBean == null || !StringUtil.isTwoStringEqual(houseRoomBean.getResidentId(), roomBean.getResidentId())) && StringUtil.isTwoStringEqual(roomNum, roomBean.getRoomNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成户主/产权人信息列表
     */
    public ArrayList<HouseholdsBean> creatHouseholdsList() {
        // Returns the owners followed by the resident details as beans, or null after a toast when
        // an ID number or unit code fails its check or two entries share a name or number. A null
        // result must abort the caller.
        ArrayList<HouseholdsBean> list = new ArrayList<>();
        if (!cqrUnitIds.isEmpty()) {
            for (String id : cqrUnitIds) {
                HouseholdsBean bean = new HouseholdsBean();
                // Owner groups with a generated "local_" id leave the id unset on the bean.
                if (!id.contains("local")) {
                    bean.setResidentDetId(id);
                }
                //判断产权人类型
                String cqrType = getWidgetStringValue(id + CQR_TYPE);
                bean.setHouseholderOwnershipType(cqrType);
                if (StringUtil.isTwoStringEqual("1",cqrType)) {
                    //个人
                    bean.setHouseholder(getWidgetStringValue(id + CQR_NAME));
                    String sfzh = getWidgetStringValue(id + CQR_CERTIFICATE);//可能为脱敏后的身份证
                    // An empty result means the typed number passed. An ENCRYSFZ result means the
                    // masked number was left unchanged, so the original stored number is used.
                    String chechSfzh = resolveCertificate(id,sfzh);
                    if (StringUtil.isEmpty(chechSfzh)) {//校验通过的未脱敏身份证
                        bean.setHouseholderCertificate(sfzh);
                    } else {
                        if (chechSfzh.contains(ENCRYSFZ)) {
                            // Splitting "<original>_ENCRYSFZ" on the suffix leaves the original
                            // number at index 0.
                            bean.setHouseholderCertificate(chechSfzh.split(ENCRYSFZ)[0]);
                        } else {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), getWidgetStringValue(id + CQR_NAME) + "身份证号校验不通过");
                            return null;
                        }
                    }
                    bean.setResidentType(getWidgetStringValue(id + CQR_ISHOLDE));
                    bean.setOtherHouse(getWidgetStringValue(id + CQR_HASOTHER));
                } else if (StringUtil.isTwoStringEqual("2",cqrType)) {
                    //单位
                    bean.setHouseholder(getWidgetStringValue(id + CQR_UNTI_NAME));
                    String sfzh = getWidgetStringValue(id + CQR_UNTI_CERTIFICATE);
                    if (StringUtil.isNotEmpty(sfzh)) {
                        // A non-empty unit code must pass checkJDJG. An empty code is stored as
                        // empty.
                        String tip = SfzUtils.checkJDJG(sfzh);
                        if (StringUtil.isNotEmpty(tip)) {
                            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), getWidgetStringValue(id + CQR_UNTI_NAME) + tip);
                            return null;
                        }
                    }
                    bean.setHouseholderCertificate(sfzh);
                    // Only unit owners get holder flag "1". Other owner types keep whatever a new
                    // bean holds, and an owner with no type still adds a bean carrying only the
                    // type and id.
                    bean.setHolderOrResident("1");
                }
                list.add(bean);
            }
        }
        if (!householdIds.isEmpty()) {
            for (String id : householdIds) {
                HouseholdsBean bean = new HouseholdsBean();
                // Resident details store their group id as-is, including generated local ids, and
                // get holder flag "2".
                bean.setResidentDetId(id);
                bean.setHouseholder(getWidgetStringValue(id + CQR_NAME));
                String sfzh = getWidgetStringValue(id + CQR_CERTIFICATE);
                String chechSfzh = resolveCertificate(id,sfzh);
                if (StringUtil.isEmpty(chechSfzh)) {
                    bean.setHouseholderCertificate(sfzh);
                } else {
                    if (chechSfzh.contains(ENCRYSFZ)) {
                        bean.setHouseholderCertificate(chechSfzh.split(ENCRYSFZ)[0]);
                    } else {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), getWidgetStringValue(id + CQR_NAME) + "身份证号校验不通过");
                        return null;
                    }
                }
                bean.setHolderOrResident("2");
                bean.setOtherHouse(getWidgetStringValue(id + CQR_HASOTHER));
                list.add(bean);
            }
        }
        // Compares every pair once, owners and details together. Example: with 3 entries, the
        // pairs are (0,1), (0,2) and (1,2). Empty names or numbers are never counted as
        // duplicates.
        for (int i = 0; i < list.size()-1; i++) {
            HouseholdsBean householdsBean = list.get(i);
            for (int i1 = i+1; i1 < list.size(); i1++) {
                HouseholdsBean householdsBean1 = list.get(i1);
                String holder1 = householdsBean.getHouseholder();
                String holder2 = householdsBean1.getHouseholder();
                if (StringUtil.isNotEmpty(holder1) && StringUtil.isNotEmpty(holder2)) {
                    if (StringUtil.isTwoStringEqual(holder1,holder2)) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "同一个房间，户主/产权人姓名/单位名称不能重复");
                        return null;
                    }
                }
                String sfz1 = householdsBean.getHouseholderCertificate();
                String sfz2 = householdsBean1.getHouseholderCertificate();
                if (StringUtil.isNotEmpty(sfz1) && StringUtil.isNotEmpty(sfz2)) {
                    if (StringUtil.isTwoStringEqual(sfz1,sfz2)) {
                        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "同一个房间，户主/产权人身份证号不能重复");
                        return null;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 脱敏身份证号返回原号码加ENCRYSFZ后缀，否则返回身份证校验结果
     */
    private String resolveCertificate(String id, String sfzh) {
        // A field whose group id and text match a remembered masked entry returns that entry's
        // original number plus ENCRYSFZ. A match needs both the id and the text, so an edited
        // number goes through the normal check.
        if (!encryHouseholds.isEmpty()) {
            int size = encryHouseholds.size();
            for (int i = 0; i < size; i++) {
                HouseholdsBean encryHouseholdsBean = encryHouseholds.get(i);
                if (StringUtil.isTwoStringEqual(encryHouseholdsBean.getResidentDetId(), id)) {
                    if (StringUtil.isTwoStringEqual(sfzh,encryHouseholdsBean.getEncrySfz())) {
                        return encryHouseholdsBean.getHouseholderCertificate() + ENCRYSFZ;
                    }
                }
            }
        }
        // Other non-empty text gets checkSFZ's result, whose empty value callers treat as a pass.
        // Empty text returns "".
        if (StringUtil.isNotEmpty(sfzh)) {
            return SfzUtils.checkSFZ(sfzh);
        }
        return "";
    }

    public void setCommonConfig() {

    }



}
