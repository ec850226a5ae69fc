package com.ixderio.common.offline.model;

import io.realm.RealmObject;

/**
 * The state of one base-map download.
 */
public class DownloadStateBean extends RealmObject {
}
