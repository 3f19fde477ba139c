package model;

import android.os.Parcel;
import android.os.Parcelable;

import auth.GoogleSignInBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (FirebaseUI is not served): the sign-in screen's flow parameters, as
 * GoogleSignInBuilder's intent builder sets them; they travel in the intent under EXTRA.
 */
public class Service implements Parcelable {
    public static final String EXTRA = "extra_flow_params";

    public final int mode;
    public final List<GoogleSignInBuilder.IdpConfig> providers;
    public final int logoId;
    public final boolean showImport;
    public final String title;
    public final String actionTitle;
    public final String entryTitle;

    public Service(int mode, List<GoogleSignInBuilder.IdpConfig> providers, int logoId, boolean showImport,
                   String title, String actionTitle, String entryTitle) {
        this.mode = mode;
        this.providers = providers;
        this.logoId = logoId;
        this.showImport = showImport;
        this.title = title;
        this.actionTitle = actionTitle;
        this.entryTitle = entryTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mode);
        ArrayList<String> ids = new ArrayList<>();
        for (GoogleSignInBuilder.IdpConfig c : providers) ids.add(c.getProviderId());
        out.writeStringList(ids);
        out.writeInt(logoId);
        out.writeInt(showImport ? 1 : 0);
        out.writeString(title);
        out.writeString(actionTitle);
        out.writeString(entryTitle);
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            int mode = in.readInt();
            ArrayList<String> ids = new ArrayList<>();
            in.readStringList(ids);
            List<GoogleSignInBuilder.IdpConfig> providers = new ArrayList<>();
            for (String id : ids) providers.add(new GoogleSignInBuilder.IdpConfig(id));
            return new Service(mode, providers, in.readInt(), in.readInt() != 0, in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
