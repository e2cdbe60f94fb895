// Stand-in for xUtils 2's @Id: marks the field of an entity class that DbUtils uses as the
// table's primary key (without it, a field named "id" is the key).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
