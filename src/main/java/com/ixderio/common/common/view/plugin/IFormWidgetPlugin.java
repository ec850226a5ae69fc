/*
 * Contract for a form item mark that can be checked and queried.
 */
package com.ixderio.common.common.view.plugin;

public interface IFormWidgetPlugin {

    void setFormItemChecked(boolean isChecked);

    boolean isFormItemChecked();
}
