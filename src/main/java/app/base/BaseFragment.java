package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the main tabs: each tab names its page in initPageName() through setPageName(); the
 * name is set when the fragment is created, before its views.
 */
public abstract class BaseFragment extends Fragment {
    public String pageName = "";

    public void initPageName() {
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPageName();
    }
}
