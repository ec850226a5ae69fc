// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.common.model.JumpItem
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.common.model;

import java.io.Serializable;

/** Describes the activity a widget opens (a widget property; ICombineView.setJumpToActivity takes it). */
public class JumpItem implements Serializable {
}
