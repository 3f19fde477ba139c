package com.seltavio.dalnolor.mvvmbase;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * View model of the guide and setting screens built on data binding; the screens use it as it is
 * when they keep no state of their own. sendMessage hands a message to the screen, which gets it
 * in onMessage.
 */
public class BaseViewModel extends ViewModel {
    public final MutableLiveData<Message> message = new MutableLiveData<>();

    protected void sendMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        message.setValue(msg);
    }
}
