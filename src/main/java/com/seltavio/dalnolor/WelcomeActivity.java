package com.seltavio.dalnolor;

import com.seltavio.dalnolor.activity.guide.welcomenew.NewWelcomeActivity;

/**
 * The welcome screen under its older name: the main page and the app start it by this name.
 */
public class WelcomeActivity extends NewWelcomeActivity {
}
