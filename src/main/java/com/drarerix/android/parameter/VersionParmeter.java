/*
 * An empty public class with no state and no methods.
 */
package com.drarerix.android.parameter;

public class VersionParmeter {
	
}
