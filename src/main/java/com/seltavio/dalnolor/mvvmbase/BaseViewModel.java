package com.seltavio.dalnolor.mvvmbase;

import androidx.lifecycle.ViewModel;

/**
 * View model of the guide and setting screens built on data binding; the screens use it as it is
 * when they keep no state of their own.
 */
public class BaseViewModel extends ViewModel {
}
