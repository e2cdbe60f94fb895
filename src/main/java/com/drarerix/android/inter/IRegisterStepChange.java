package com.drarerix.android.inter;

public interface IRegisterStepChange {
	/**
	 * What each page value means is left to the implementing class.
	 */
	public void nextPage(int page);
}
