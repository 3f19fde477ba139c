package app.base2;

import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Base of the screens with a toolbar: after setContentView a subclass calls
 * applyToolbarAndBackground() (or initViews()), which makes R.id.toolbar the action bar with a back
 * arrow drawn for the theme style (0 light arrow on a dark bar, 1 dark arrow on a light bar). The
 * back key and the arrow both go to handleBackPress(). The subclasses name their screen (tag) in
 * initContent() or in one of its other names, setActivityTag() and setupTitle().
 */
public abstract class BaseActivity2 extends BaseActivity {
	public int themeStyle = 0;
	public String screenName = "";
	// Off when a screen leaves without the closing fade (BaseBindingActivity fades when on).
	public boolean animateTransitions = true;
	public boolean recreateOnResize = true;

	@Override
	public void initContent() {
		setActivityTag();
		setupTitle();
		if (tag.equals("")) {
			tag = screenName;
		}
	}

	public void setActivityTag() {
	}

	public void setupTitle() {
	}

	public void applyToolbarAndBackground() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar == null) {
			return;
		}
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		if (bar == null) {
			return;
		}
		bar.setDisplayHomeAsUpEnabled(true);
		if (themeStyle == 0) {
			bar.setHomeAsUpIndicator(R.drawable.white_back_btn);
		} else if (themeStyle == 1) {
			bar.setHomeAsUpIndicator(R.drawable.gray_back_btn);
		}
	}

	// Full screen for the screens drawn edge to edge (the opening animation).
	public void initWindow() {
		app.util2.ViewExtensionsKt.applyImmersiveFlags(this, getWindow(), true);
	}

	public void initViews() {
		applyToolbarAndBackground();
	}

	public void handleBackPress() {
		finish();
	}

	/** The sign-in flow's parameters, as the sign-in entry point put them in the intent. */
	public model.Service readFlowParams() {
		return getIntent().getParcelableExtra(model.Service.EXTRA);
	}

	/**
	 * A sign-in went through for user: hands the response back to the screen that opened this
	 * one and closes. There are no stored credentials to save (password is unused here).
	 */
	public void onAuthResult(com.google.firebase.auth.FirebaseUser user, auth.SignInResponse response, String password) {
		setResult(RESULT_OK, response.toIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			handleBackPress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
