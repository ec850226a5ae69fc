package com.ixderio.common.common.widget;

/**
 * Marks a combine view that carries the sample-info icon (rl_sample_info / iv_sample_info), which
 * BaseFormWidget.showSampleInfo finds by field name.
 */
public interface ISampleItemInfoWidget {
}
