// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm needs its native library; not usable here).
// The stand-in store uses the annotated field as the row key for copyToRealm/copyToRealmOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
