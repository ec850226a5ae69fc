// Stand-in for the maker's captcha interface com.aurgrit.agmobile.captcha.RequestProxy
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha;

import com.aurgrit.agmobile.captcha.model.Point;

/**
 * The network side of BlockPuzzleDialog, supplied by the app. Each call answers asynchronously
 * through the dialog's onGetAsync... / onCheckAsync... methods (from any thread).
 */
public interface RequestProxy {

    /** Fetch a new puzzle of this captcha type. */
    void getAsync(String captchaType);

    /** Check the slide: the point, AES-encoded with secretKey, goes to the server with the token. */
    void checkAsync(Point point, String captchaType, String token, String secretKey);
}
