// Stand-in for xUtils 2's WhereBuilder: builds a WHERE clause of "column op ?" terms joined by AND,
// with the values kept apart as bind arguments. Only the comparison operators below are accepted.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

	private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "like");

	private final StringBuilder clause = new StringBuilder();
	private final List<String> columns = new ArrayList<String>();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		String operator = op.trim().toLowerCase();
		if (!OPERATORS.contains(operator)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		clause.append('"').append(columnName).append('"');
		if (value == null && operator.equals("=")) {
			clause.append(" IS NULL");
		} else if (value == null && (operator.equals("!=") || operator.equals("<>"))) {
			clause.append(" IS NOT NULL");
		} else {
			clause.append(' ').append(operator).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		columns.add(columnName);
		return this;
	}

	/** The column names the clause compares, for DbUtils to check against the table. */
	public List<String> getColumns() {
		return columns;
	}

	public String getClause() {
		return clause.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
