// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.bpm.dict.IDictRepository
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.dict;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;

import java.util.List;

/** Dictionary lookup the forms and map pages use. */
public interface IDictRepository {

    /** The items of the dictionary type typeCode (its children by parent type code), never null. */
    List<DictItem> getDictItemByParentTypeCode(String typeCode);
}
