package app.drive;

import app.text.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A backup file on Drive: its id, its name (the Drive file's description) and its revisions, each
 * a map of modified time, revision id and size, newest first.
 */
public class DriveFileEntry implements Serializable {
    private static final String KEY_TIME = StringDecoder.decode("", "");

    private String id;
    private String name;
    private ArrayList<HashMap<String, String>> revisions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return getId();
    }

    public void setFileId(String id) {
        setId(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return getName();
    }

    public void setFileName(String name) {
        setName(name);
    }

    public void setDescription(String description) {
        setName(description);
    }

    public List<HashMap<String, String>> getRevisions() {
        return revisions;
    }

    public List<HashMap<String, String>> getEntries() {
        return getRevisions();
    }

    public void setRevisions(List<HashMap<String, String>> revisions) {
        this.revisions = new ArrayList<>(revisions);
    }

    /** The modified time (ms) of revision i. */
    public long getTimeAt(int i) {
        return Long.parseLong(revisions.get(i).get(KEY_TIME));
    }

    public long getValue(int i) {
        return getTimeAt(i);
    }

    public long getRevisionTime(int i) {
        return getTimeAt(i);
    }

    public long getModifiedTime(int i) {
        return getTimeAt(i);
    }
}
