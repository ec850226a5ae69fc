/*
 * Login screen that puts a sliding-puzzle captcha in front of the inherited login when the device
 * has a connection and is not in offline mode. The dialog does its network work through a
 * RequestProxy backed by VerifyRepository, which fetches a puzzle and then checks the user's
 * answer against the SSO captcha endpoints. When the puzzle is solved, the listener hands the
 * token to the login method and calls the parent login directly, so the captcha step is not shown
 * again.
 */
package com.ixderio.agmobile.house;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.login.NewAgSsoAccountLoginMethod;
import com.ixderio.common.mine.source.VerifyRepository;
import com.aurgrit.agmobile.captcha.BlockPuzzleDialog;
import com.aurgrit.agmobile.captcha.RequestProxy;
import com.aurgrit.agmobile.captcha.model.CaptchaGetIt;
import com.aurgrit.agmobile.captcha.model.Point;

import io.reactivex.functions.Consumer;

/**
 * 带滑动拼图验证码的登录界面
 */
public class LoginVerifyActivity extends LoginActivity {

    private BlockPuzzleDialog captchaDialog;
    private VerifyRepository verifyRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the proxy is set, because the proxy's callbacks use it whenever the
        // dialog asks for a puzzle or a check.
        verifyRepository = new VerifyRepository();
        captchaDialog = new BlockPuzzleDialog(this);
        captchaDialog.setRequestProxy(new RequestProxy() {
            @Override
            public void getAsync(String requestUrl) {
                verifyRepository.getCaptcha("agcloud-sso/captcha/get",requestUrl).subscribe(new Consumer<ApiResult<CaptchaGetIt>>() {
                    @Override
                    public void accept(ApiResult<CaptchaGetIt> result) throws Exception {
                        // A response that arrives but is not successful is reported with a null
                        // throwable, while the error consumer below passes the exception itself.
                        if (result.isSuccess()){
                            captchaDialog.onGetAsyncSuccess(result.getData());
                        }else {
                            captchaDialog.onGetAsyncFailure(null,"获取验证码失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        captchaDialog.onGetAsyncFailure(throwable,"获取验证码失败");
                    }
                });
            }



            @Override
            public void checkAsync(Point clickPoint, String requestUrl, String secretKey, String token) {
                // Forwards the point the user chose, together with the secret key and token that
                // the dialog supplies for this puzzle.
                verifyRepository.checkCaptcha("agcloud-sso/captcha/check",requestUrl,secretKey,clickPoint,token).subscribe(new Consumer<ApiResult<CaptchaGetIt>>() {
                    @Override
                    public void accept(ApiResult<CaptchaGetIt> result) throws Exception {
                        if (result.isSuccess()){
                            captchaDialog.onCheckAsyncSuccess(result.getData());
                        }else {
                            captchaDialog.onCheckAsyncFailure(null,"获取验证码失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        captchaDialog.onCheckAsyncFailure(throwable,"获取验证码失败");
                    }
                });
            }
        });
        captchaDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            // Assumes mLoginMethod is a NewAgSsoAccountLoginMethod; any other type makes the cast
            // throw.
            @Override
            public void onResultsClick(String token) {
                // The solved puzzle's token goes with this login, which then runs past the puzzle.
                ((NewAgSsoAccountLoginMethod) mLoginMethod).setCaptchaToken(token);
                LoginVerifyActivity.super.login();
            }

            // Cancelling does nothing, so no login runs until the user starts it again.
            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void login() {
        // Without a connection, or in offline mode, the captcha cannot be fetched, so login goes
        // straight to the parent.
        if (NetConnectionUtil.isConnected(this) && !HouseUrlManager.OFFLINE){
            captchaDialog.show();
        }else {
            super.login();
        }
    }
}
