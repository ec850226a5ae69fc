/*
 * Static holder that hands out form dependencies. The widget factory and request address can be
 * registered through the init methods, while the repositories are created fresh on every call.
 */
package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.source.IFormRepository;
import com.ixderio.agmobile.common.lib.location.IRequestAddress;
import com.ixderio.common.common.widget.IWidgetFactory;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.login.source.AgStatisticsRepository;
import com.ixderio.common.login.source.IAgStatisticsRepository;

public class AgInjection  {
    private static IWidgetFactory widgetFactory;
    private static IRequestAddress requestAddress;
    public static void initWidgetFactory(IWidgetFactory widgetFactory){
        AgInjection.widgetFactory = widgetFactory;
    }

    public static void initRequestAddress(IRequestAddress requestAddress){
        AgInjection.requestAddress = requestAddress;
    }
    public static IWidgetFactory provideWidgetFactory(){
        // Without a registered factory, each call returns a new AwWidgetFactory instead of a
        // cached one.
        return widgetFactory == null ? new AwWidgetFactory() : widgetFactory;
    }
    public static IFormRepository provideFormRepository(Context context) {
        return new AgFormRepository(context);
    }

    public static AgDictRepository provideDictRepository(Context context){
        // The context argument is not used.
        return new AgDictRepository();
    }

    public static IAgStatisticsRepository provideStatisticsRepository() {
        return new AgStatisticsRepository();
    }

    public static IRequestAddress provideRequestAddress(){
        // Null until initRequestAddress has been called.
        return requestAddress;
    }
}
