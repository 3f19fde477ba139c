package entity;

/**
 * A user as a backup of the older format holds it.
 */
public class ValueEntry {
    private int uid;
    private String username = "";
    private String password = "";
    private String email = "";
    private String question = "";
    private String answer = "";
    private String setting = "";
    private int pwdType;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }
}
