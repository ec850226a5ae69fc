/*
 * Shows the signed-in user's profile and password form, fills it from cached shared preferences,
 * checks the ID card number and new-password strength as the user types, and submits the changes
 * in two chained requests. The base form calls initArguments first; onFormLoaded then fills the
 * fields, hides the save button and attaches the watchers. submit runs local checks, asks for
 * confirmation, sends updateUserInfo, writes the accepted values back to the cache and, only when
 * a new password was typed, chains resetUserPassword. The watchers and submit share the flags
 * oldPasswordStrong and newPasswordStrong, and disposables holds both requests until onDestroy
 * clears it.
 */
package com.ixderio.common.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.mine.model.UserInfo;
import com.ixderio.common.mine.source.RoleUtil;
import com.ixderio.common.mine.source.UserInfoRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.regex.Pattern;

/**
 * @describe 个人信息表单
 */
public class SelfProActivity extends AgFormActivity {

    /**
     * Created in initArguments, and created again in the confirm handler if it is null by then.
     */
    private UserInfoRepository userInfoRepository;
    /**
     * A new dialog is made for each confirmed submit; whichever callback ends the request chain
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in the confirm handler just before the profile request, so resetUserPassword, which only
     * runs after that request succeeds, always finds it set.
     */
    private User currentUser;
    /**
     * Created in fillFormFields, so submit and every callback depend on onFormLoaded having run
     * first.
     */
    private SharedPreferencesUtil sharedPrefs;
    private View view_net_error;
    /**
     * Read from the "oldPassWordStrong" intent extra, defaulting to true; when false, submit
     * refuses to go on until a new password is typed.
     */
    private boolean oldPasswordStrong;
    /**
     * checkPasswordStrength sets it to false on a failed match, and clearing the field sets it
     * back to true; under the encrypt configuration no check runs, so it never turns false.
     */
    private boolean newPasswordStrong = true;///修改后的密码强度默认为true
    /**
     * Collects both request subscriptions so onDestroy can drop any that are still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void initArguments() {
        super.initArguments();
        // Dismissed at the end of onFormLoaded, so it covers the wait for the form definition.
        ProgressDialogUtil.showProgressDialog(this, false);
        mFormCode = "FORM_SELFPRO";
        mIsCheckForm = false;
        mTitleText = "用户信息修改";
        userInfoRepository = new UserInfoRepository();

        oldPasswordStrong = getIntent().getBooleanExtra("oldPassWordStrong", true);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Runs before the text watchers below are attached, so pre-filled values never pass
        // through them.
        fillFormFields();
        // Only the submit button remains, so every change goes through submit().
        btn_save.setVisibility(View.GONE);
        view_net_error = findViewById(R.id.view_net_error);
        //离线模式，不能修改用户信息
        if (HouseUrlManager.OFFLINE) {
            // In offline mode the error view shows the offline message with its icon hidden, the
            // form state is changed and the submit button is disabled.
            view_net_error.setVisibility(View.VISIBLE);
            TextView view = view_net_error.findViewById(com.ixderio.common.R.id.tv_error);
            view_net_error.findViewById(com.ixderio.common.R.id.iv_error).setVisibility(View.GONE);
            view.setText("现在为离线模式，不能进行用户信息修改");
            mFormPresenter.setFormState(3);
            btn_submit.setEnabled(false);
        }

        //非国土表单时，“自我描述”不显示必填标记
        if (!HouseUrlManager.IS_COUNTRY_FORM){
            // This lookup is null-checked, while the password and ID card lookups below are not
            // and expect those widgets to exist.
            BaseFormWidget userDescribe = mFormPresenter.getWidget("userDescribe");
            if (userDescribe != null) {
                userDescribe.setRequiredVisiable(false);
            }
        }
        //修改密码
        TagAGEditText etNewPassword = (TagAGEditText) mFormPresenter.getWidget("wechatId").getView();
        TagAGEditText etOldPassword = (TagAGEditText) mFormPresenter.getWidget("wechat").getView();
        TagAGEditText etNewPassword2 = (TagAGEditText) mFormPresenter.getWidget("wechatId2").getView();

        etNewPassword.setTvTagColor(Color.RED);
        etNewPassword.removeEmojiFilter();
        etOldPassword.removeEmojiFilter();
        etNewPassword2.removeEmojiFilter();
        // The hint matches the rule actually applied: a configured hint under encryption, where no
        // local check runs, otherwise the text of the forced or the basic regex in
        // checkPasswordStrength.
        String hint2;
        if (HouseUrlManager.isEncrypt()){
            hint2 = HouseUrlManager.PWD_CONFIG_HINT;
        }else if (HouseUrlManager.IS_FORCE_PASSWROD){
            hint2 = "(密码至少8位，必须含有大写字母、小写字母、特殊符号和数字)";
        }else {
            hint2 = "(密码至少8位，必须含有一个大写字母、一个小写字母和一位数字)";
        }
        etNewPassword.setTvTag(hint2, true);

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field means no password change, so the flag goes back to true and
                // cannot block submit; under encryption the check is skipped.
                if (TextUtils.isEmpty(s)) {
                    newPasswordStrong = true;
                } else if (!HouseUrlManager.isEncrypt()) {
                    checkPasswordStrength(etNewPassword, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //身份证输入框内容变化时进行校验
        TagAGEditText etIdCard = (TagAGEditText) mFormPresenter.getWidget("dingtalkId").getView();
        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; any exception from the check becomes a format-error tag
                // instead of escaping the watcher.
                try {
                    validateIdCard(etIdCard, s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    etIdCard.setTvTag("身份证号格式错误", true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ProgressDialogUtil.dismissProgressDialog();
    }


    /**
     * 填充表单内的值
     */
    private void fillFormFields() {
        // Every value defaults to "" when the key is missing; the "moible" key must stay spelled
        // the same here, in submit and in the success write-back.
        String orgRoleName = RoleUtil.getRoleName(); //获取角色
        sharedPrefs = new SharedPreferencesUtil(this);
        mFormPresenter.getWidget("loginName").setValue(sharedPrefs.getString("loginName", ""));//登录账号
        mFormPresenter.getWidget("userName").setValue(sharedPrefs.getString("userName", ""));//用户姓名
        mFormPresenter.getWidget("dingtalkId").setValue(sharedPrefs.getString("idCardNo", ""));//身份证号码
        mFormPresenter.getWidget("dingtalkAccount").setValue(sharedPrefs.getString("moible", ""));//电话号码
        mFormPresenter.getWidget("userDescribe").setValue(sharedPrefs.getString("userDescribe", ""));//自我描述
        mFormPresenter.getWidget("orgAllPath").setValue(sharedPrefs.getString("orgAllPath", ""));//组织名称
        mFormPresenter.getWidget("orgRole").setValue(orgRoleName);//机构角色
    }


    @Override
    protected void submit() {
        // The checks run in a fixed order and each stops at the first failure with a toast:
        // required fields and confirmation match, weak old password, new account, new-password
        // strength, ID card, then password reuse.
        if (!validate()) {
            return;
        }
        if (!oldPasswordStrong){ //原密码强度较弱
            //原密码强度弱时必须设置新密码
            if (TextUtils.isEmpty(String.valueOf(mFormPresenter.getWidget("wechatId").getValue()))){
                ToastUtil.shortToast(this,"原密码强度弱请重设新密码");
                return;
            }
        }
        // ID card and phone come from the cache, not the form; for example, cached "" and "" with
        // only the new password typed (confirmation empty) is treated as an unactivated account
        // and stopped here.
        String dingtalkId = sharedPrefs.getString("idCardNo", "");//身份证号码
        String dingtalkAccount = sharedPrefs.getString("moible", "");//电话号码
        String confirmPassword = String.valueOf(mFormPresenter.getWidget("wechatId2").getValue());
        String newPassword = String.valueOf(mFormPresenter.getWidget("wechatId").getValue());

        //身份证号和电话号码都为空 并且 密码未填写完整的情况则是新建账号
        if (StringUtil.isEmpty(dingtalkId) && StringUtil.isEmpty(dingtalkAccount)
                && (StringUtil.isEmpty(confirmPassword) || StringUtil.isEmpty(newPassword))) {
            ToastUtil.shortToast(this, "该账号为新建账号，需要通过填写实名认证信息并修改初始密码激活");
            return;
        }
        if (!newPasswordStrong) {//新密码强度不过关
            ToastUtil.shortToast(this, "新密码强度弱，重设新密码");
            return;
        }
        //校验身份证号是否正确
        TagAGEditText etIdCard = (TagAGEditText) mFormPresenter.getWidget("dingtalkId").getView();
        String idCardNo = etIdCard.getValue();//身份证号
        boolean checkRight = validateIdCard(etIdCard, idCardNo);
        if (!checkRight) {
            ToastUtil.shortToast(this, "请输入正确的身份证号");
            return;
        }
        //修改密码的时候，新密码和现有密码一致
        if (StringUtil.isTwoStringEqual(String.valueOf(mFormPresenter.getWidget("wechat").getValue()),
                String.valueOf(mFormPresenter.getWidget("wechatId2").getValue()))) {
            ToastUtil.shortToast(this, "新密码与现有密码一致，请更换新密码。");
            return;
        }


        // Everything below runs only when the positive button is clicked; the negative handler
        // does nothing and leaves the form as it was.
        DialogUtil.MessageBox(this, "提醒", "是否更新当前用户信息？", new DialogInterface.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //校验原密码是否输入正确
                if (!StringUtil.isTwoStringEqual(String.valueOf(mFormPresenter.getWidget("wechat").getValue())
                        , sharedPrefs.getString("userPassWord", ""))) {
                    ToastUtil.shortToast(SelfProActivity.this, "原密码错误请重新输入!");
                    return;
                }
                currentUser = LoginManager.getInstance().getCurrentUser();
                //真正提交数据
                //获取数据
                UserInfo userInfo = new UserInfo();
                userInfo.setNickName(String.valueOf(mFormPresenter.getWidget("userName").getValue()));//用户姓名
                userInfo.setUserId(currentUser.getUserId());
                userInfo.setUserName(currentUser.getLoginName());
                userInfo.setMobile(String.valueOf(mFormPresenter.getWidget("dingtalkAccount").getValue()));//手机号码
                userInfo.setIdCardNo(String.valueOf(mFormPresenter.getWidget("dingtalkId").getValue()));//身份证号码
                userInfo.setOldLoginPwd(String.valueOf(mFormPresenter.getWidget("wechat").getValue()));//原密码
                userInfo.setUserDescribe(String.valueOf(mFormPresenter.getWidget("userDescribe").getValue()));//自我描述
                //有修改密码的情况，才设置新密码值
                if (StringUtil.isNotNull(String.valueOf(mFormPresenter.getWidget("wechatId").getValue()))) {
                    userInfo.setNewLoginPwd(String.valueOf(mFormPresenter.getWidget("wechatId").getValue()));
                }

                progressDialog = new ProgressDialog(SelfProActivity.this);
                progressDialog.setMessage("提交中");
                progressDialog.show();
                if (userInfoRepository == null) {
                    userInfoRepository = new UserInfoRepository();
                }
                // observeOn moves the callbacks to the main thread, where they update dialogs,
                // toasts and preferences.
                disposables.add(userInfoRepository.updateUserInfo(userInfo).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApiResult<String>>() {
                            @Override
                            public void accept(ApiResult<String> result) throws Exception {
                                if (result != null && result.isSuccess()) {
                                    // The cache is written only after the server accepts the
                                    // change, so the next fillFormFields shows what was saved.
                                    sharedPrefs.setString("loginName", userInfo.getUserName());//登录账号
                                    sharedPrefs.setString("userName", userInfo.getNickName());//用户姓名
                                    sharedPrefs.setString("idCardNo", userInfo.getIdCardNo());//身份证号码
                                    sharedPrefs.setString("moible", userInfo.getMobile());//电话号码
                                    sharedPrefs.setString("userDescribe", userInfo.getUserDescribe());//自我描述

                                    //有修改密码的情况，才继续修改密码
                                    if (StringUtil.isNotNull(String.valueOf(mFormPresenter.getWidget("wechatId").getValue()))) {
                                        userInfo.setNewLoginPwd(String.valueOf(mFormPresenter.getWidget("wechatId").getValue()));
                                        resetUserPassword(userInfo);
                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        ToastUtil.shortToast(SelfProActivity.this, "用户信息修改成功!");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } else {
                                    // On failure the activity stays open with the form intact so
                                    // the user can retry.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtil.shortToast(SelfProActivity.this, "用户信息修改失败:" + result.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // Network or mapping errors land here, and the form stays
                                // editable.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                throwable.printStackTrace();
                                ToastUtil.shortToast(SelfProActivity.this, "用户信息修改失败!");
                            }
                        }));

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }

    //修改密码
    @SuppressLint("CheckResult")
    private void resetUserPassword(UserInfo userInfo) {
        // Reached only from the profile-update success path, so progressDialog and currentUser are
        // already set.
        disposables.add(userInfoRepository.resetPassword(userInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            //更新成功替换本地缓存

                            if (sharedPrefs.getBoolean("isRemenber", false)) {
                                currentUser.setLoginPwd(userInfo.getNewLoginPwd());
                                LoginManager.getInstance().saveUser(currentUser);
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            //密码修改成功
                            sharedPrefs.setString("userPassWord", String.valueOf(mFormPresenter.getWidget("wechatId").getValue()));//密码
                            ToastUtil.shortToast(SelfProActivity.this, "用户信息和密码修改成功!");
                            //修改成功后返回上一页面
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The profile is already saved by this point, so the message reports
                            // partial success and the activity stays open.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtil.shortToast(SelfProActivity.this, "用户信息修改成功密码修改失败!");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        throwable.printStackTrace();
                        ToastUtil.shortToast(SelfProActivity.this, "用户信息修改成功密码修改失败!");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so their callbacks do not touch views or finish an activity
        // that is being destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * @describe 检查表单必填项是否填写以及新密码是否与确认密码一致
     */
    public boolean validate() {
        //调用formPresenter的检查是否空方法
        if (mFormPresenter.validate() == false) {
            // The presenter's required-field check runs first; the password comparison below only
            // runs if it passes.
            return false;
        }

        //如果新密码不为空，必须和确认新密码的值相同
        String wechatId = String.valueOf(mFormPresenter.getWidget("wechatId").getValue());
        String wechatId2 = String.valueOf(mFormPresenter.getWidget("wechatId2").getValue());
        // The confirmation is ignored when the new password is empty; "Abc12345" with confirmation
        // "Abc1234" fails here.
        if (StringUtil.isNotNull(wechatId) && (!StringUtil.isTwoStringEqual(wechatId, wechatId2))) {
            ToastUtil.shortToast(this, "修改密码与确认密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 验证身份证是否合规
     *
     * @param et      需要设置错误提示的editText
     * @param idCards 身份证号
     * @return 是否合规
     */
    private boolean validateIdCard(TagAGEditText et, String idCards) {
        // An empty message from checkSFZ means valid; the tag is then cleared, otherwise it shows
        // the returned message in red.
        String errMsg = SfzUtils.checkSFZ(idCards);
        if (StringUtil.isEmpty(errMsg)) {
            et.setTvTagColor(Color.RED);
            et.setTvTag("", false);
            return true;
        } else {
            et.setTvTagColor(Color.RED);
            et.setTvTag(errMsg, true);
            return false;
        }
    }


    /**
     * 判断身份证号码是否有效
     *
     * @param IDCardNum 用户填写的身份证号码
     * @return true:有效:false:无效
     */
    public static boolean checkIDCard(String IDCardNum) {
        //校验码
        char[] check = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

        //加权求和
        int sum = 0;
        // Expects exactly 18 characters with the first 17 being digits: a shorter input throws
        // ArrayIndexOutOfBoundsException at index 17, and a non-digit throws
        // NumberFormatException.
        char[] Chars = IDCardNum.toCharArray();
        for (int i = 0; i < Chars.length - 1; i++) {
            // The weight is 2^(17-i) mod 11, computed as a double and cast back to int by the
            // compound assignment; for example i=0 gives 131072 mod 11 = 7 and i=16 gives 2.
            sum += Integer.parseInt(String.valueOf(Chars[i])) * ((Math.pow(2, (17 - i)) % 11));
        }
        // The remainder 0–10 indexes the check array, and the last character is upper-cased so a
        // lowercase 'x' compares equal to 'X'.
        int result = sum % 11;
        //末位校验码按大写比较
        String newCheck = String.valueOf(Chars[17]).toUpperCase();
        return newCheck.equals(String.valueOf(check[result]));
    }

    /**
     * 根据配置的规则校验新密码强度，并更新提示文字与强度标记
     *
     * @param editText 新密码输入框
     * @param pwd      新密码
     */
    private boolean checkPasswordStrength(TagAGEditText editText, String pwd) {
        // Pattern.matches must match the whole string: the forced rule needs a digit, an upper-
        // and a lower-case letter and a non-alphanumeric character within 8–30 characters, and the
        // basic rule needs lower, upper and digit in 8 or more.
        String regx = HouseUrlManager.IS_FORCE_PASSWROD ?
                "(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=.*[^a-zA-Z0-9]).{8,30}"
                : "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}";
        boolean match = Pattern.matches(regx, pwd);
        // "Abcdefg1" passes the basic rule but fails the forced one for lack of a symbol, while
        // "Abcdef1!" passes both; the outcome is stored in newPasswordStrong, which submit reads.
        if (match) {
            editText.setTvTagColor(Color.GREEN);
            editText.setTvTag("当前密码强度:强", true);
            newPasswordStrong = true;
        } else {
            editText.setTvTagColor(Color.RED);
            editText.setTvTag("新密码强度弱，重设新密码", true);
            newPasswordStrong = false;
        }
        return match;
    }


}
