/*
 * Replaces Robolectric's getTabHost on TabActivity with a call to TabActivity's own implementation
 * on the real object, so tests get the TabHost the activity set up.
 */
package com.obvanex.mahua;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Robolectric's own TabActivity shadow hands out a detached TabHost; this one keeps the real one. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowTabActivity {
	@RealObject
	private TabActivity realActivity;

	@Implementation
	protected TabHost getTabHost() {
		return reflector(TabActivityReflector.class, realActivity).getTabHost();
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector {
		/**
		 * Direct runs the framework method itself rather than the shadow; without it the call
		 * would come back into getTabHost here and never end.
		 */
		@Direct
		TabHost getTabHost();
	}
}
