/*
 * Declares a method annotation that is kept at runtime, so it can be read by reflection; its value
 * says whether the marked method enables a form widget, checks it, or sets its content.
 */
package com.ixderio.common.common.view.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解标记在方法上，指明使用哪个方法对控件进行控制
 * <p>
 * 被标记的方法，如果要设置FormPluginType.CHECKED类型，其参数只能为boolean型，或者不设置参数
 * 被标记的方法，如果要设置FormPluginType.ENABLE类型，其参数只能为boolean型，或者不设置参数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableFormPlugin {
    /**
     * Required, with no default, so every use must name one of the three types.
     */
    FormPluginType value();

    enum FormPluginType {
        /**
         * 表示该类型方法为设置表单的可操作性
         */
        ENABLE,
        /**
         * 表示该类型方法为设置表单是否被选中
         */
        CHECKED,
        /**
         * 表示该类型方法为设置表单内容的方法
         */
        SET
    }
}
