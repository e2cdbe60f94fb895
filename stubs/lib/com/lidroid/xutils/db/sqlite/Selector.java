// Stand-in for xUtils 2's Selector: names the entity class DbUtils.findAll reads and the WHERE
// terms (a WhereBuilder) its rows must match.
package com.lidroid.xutils.db.sqlite;

/**
 * Offers only where and and; xUtils's Selector also has or, orderBy and limit.
 */
public class Selector<T> {

	private final Class<T> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<T> entityType) {
		this.entityType = entityType;
	}

	public static <T> Selector<T> from(Class<T> entityType) {
		return new Selector<T>(entityType);
	}

	public Selector<T> where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector<T> and(String columnName, String op, Object value) {
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Class<T> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}
