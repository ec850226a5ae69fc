package com.ixderio.common.offline.model;

import io.realm.RealmModel;

/**
 * The data-access object of the offline records (SubmitBean and the other offline models). It
 * is ExpandSynDao under the name the newer callers use: one implementation.
 */
public class ExpandSynDao2<T extends RealmModel> extends ExpandSynDao<T> {
}
