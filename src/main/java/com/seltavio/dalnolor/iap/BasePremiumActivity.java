/*
 * A base activity whose lifecycle callbacks and method H are all native. The static block calls
 * EntryPoint.stub(21) when the class loads, so it runs before any of those methods can be called.
 */
package com.seltavio.dalnolor.iap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import billing.BillingManager;
import com.seltavio.dalnolor.ToolbarActivity;

import np.dcc.protect.EntryPoint;

public abstract class BasePremiumActivity extends ToolbarActivity{

	static {
		EntryPoint.stub(21);
	}

	private BillingManager billingManager;

	@Override
	public native void onResume();

	@Override
	public native void onCreate(Bundle savedInstanceState);

	public final native void H(AppCompatActivity activity, int skuIndex);

	@Override
	protected native void onDestroy();

}
