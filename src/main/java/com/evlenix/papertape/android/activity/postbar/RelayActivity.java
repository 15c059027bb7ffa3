/*
 * Hosts PostBarActivity for a result and finishes on any result, whatever its codes. It starts it
 * on a fresh create, on a recreate whose saved state has "switch" true, and on a new intent
 * carrying a true "switch" extra.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.os.Bundle;

import com.evlenix.papertape.android.BaseActivity;

/**
 * Starts PostBarActivity and finishes once it returns.
 */
public class RelayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null
				|| savedInstanceState.getBoolean("switch", false)) {
			startActivityForResult(PostBarActivity.class, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("switch", false)) {
			startActivityForResult(PostBarActivity.class, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

}
