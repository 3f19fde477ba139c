package items;

/** Whether the ads are asked for a new user. */
public class UserTypeItem {
    private final boolean newUser;

    public UserTypeItem(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
