package com.drarerix.android.inter;

public interface IRegisterStepChange {
	/**
	 * What each type value means is left to the implementing class.
	 */
	public void nextPage(int type);
}
