/*
 * Opens a block-puzzle captcha dialog whose network calls go through a VerifyRepository. The
 * dialog asks its RequestProxy to fetch a puzzle or check a placed point, the proxy calls the
 * "captcha/get" or "captcha/check" endpoint, and each outcome goes back to the dialog's success or
 * failure callback. The caller's listener receives the dialog's result.
 */
package com.ixderio.agmobile.house.utils;

import android.app.Activity;

import com.ixderio.common.mine.source.VerifyRepository;
import com.aurgrit.agmobile.captcha.BlockPuzzleDialog;
import com.aurgrit.agmobile.captcha.RequestProxy;
import com.aurgrit.agmobile.captcha.model.Point;

public class CaptchaUtil {

    public static void captcha(Activity activity, BlockPuzzleDialog.OnResultsListener listener) {
        BlockPuzzleDialog blockDialog = new BlockPuzzleDialog(activity);
        VerifyRepository verifyRepository = new VerifyRepository();
        blockDialog.setRequestProxy(new RequestProxy() {
            @Override
            public void getAsync(String appName) {
                verifyRepository.getCaptcha("captcha/get", appName)
                        .subscribe(result -> {
                                    // A response that arrives but is not marked successful is
                                    // reported as a failure with no throwable. A stream error
                                    // passes its throwable along, and both cases use the same
                                    // message.
                                    if (result.isSuccess()) {
                                        blockDialog.onGetAsyncSuccess(result.getData());
                                    } else {
                                        blockDialog.onGetAsyncFailure(null, "获取验证码失败");
                                    }
                                }
                                , throwable -> {
                                    throwable.printStackTrace();
                                    blockDialog.onGetAsyncFailure(throwable, "获取验证码失败");
                                });

            }

            @Override
            public void checkAsync(Point pointArr, String captchaId, String clientUid, String captchaType) {
                verifyRepository.checkCaptcha("captcha/check", captchaId, clientUid, pointArr, captchaType)
                        .subscribe(result -> {
                                    if (result.isSuccess()) {
                                        blockDialog.onCheckAsyncSuccess(result.getData());
                                    } else {
                                        // The check path reports its failures with the same
                                        // message text as the fetch path.
                                        blockDialog.onCheckAsyncFailure(null, "获取验证码失败");
                                    }
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                    blockDialog.onCheckAsyncFailure(throwable, "获取验证码失败");
                                });

            }
        });
        // The proxy and the listener are both in place before show() is called.
        blockDialog.setOnResultsListener(listener);
        blockDialog.show();
    }
}
