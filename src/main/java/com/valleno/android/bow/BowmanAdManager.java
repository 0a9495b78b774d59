/*
 * Supplies the ad manager with the default ad id passed in, returned unchanged, so no other id is
 * chosen.
 */
package com.valleno.android.bow;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.common.AdManager;

public class BowmanAdManager extends AdManager {

	public BowmanAdManager(BaseActivity activity, String defaultId) {
		super(activity, defaultId);
	}

	@Override
	protected String getAdId(String defaultId) {
		return defaultId;
	}

}
