package com.ixderio.agmobile.house;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.house.webmap.moudle.CoverInterceptor;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.login.AgTokenInterceptor;
import com.zhouyou.http.EasyHttp;

/**
 * The app's application: sets up the server addresses, the HTTP client and the login manager
 * before the first screen (LaunchActivity) opens.
 */
public class HouseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The addresses first: the HTTP client, the login settings and the update check read them.
        HouseUrlManager.initUrl(HouseUrlManager.DEFAULT_ENVIRONMENT, this);
        EasyHttp.init(this);
        EasyHttp.getInstance()
                .setBaseUrl(HouseUrlManager.getBaseUrl())
                // An ended session (codes 2007/2017/2021) sends the user back to the login screen.
                .addInterceptor(new AgTokenInterceptor())
                // Encrypts requests when the server asks for it and shows the captcha it may require.
                .addInterceptor(new CoverInterceptor());
        // The login manager keeps the current user and the saved login settings.
        LoginManager.getInstance();
    }
}
