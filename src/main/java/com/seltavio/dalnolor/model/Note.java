/*
 * Holds one day of cycle-tracking entries (flow and other symptoms, moods, intercourse, tests,
 * cervical observations, body measurements, sleep, water and pills), converts it between a JSON
 * backup, database columns and a DailyRecord, and builds some of it into display text. Core values
 * sit in plain fields. Many extra values live as keys of the JSON string temp1: each setter for
 * such a value rewrites its own key in temp1 and keeps a cached field, and the matching getter
 * reads the key back, either lazily when the cache is empty or on every call. Symptoms and moods
 * are each split across two strings, and toJSONObject joins them again. Cervical fluid exists both
 * as five int fields and as a comma string rebuilt from those ints. Ovulation test records are
 * stored as one entry inside the workout JSON array.
 */
package com.seltavio.dalnolor.model;

import app.model.IntercourseRecord;
import app.model.Reminder;
import app.model.TimeRange;
import app.model.CycleSetting;

import model.DailyRecord;

import android.content.Context;
import android.text.TextUtils;

import com.seltavio.dalnolor.R;

import app.backup2.LocaleStrings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import app.util2.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;
import app.prediction.PeriodPredictor;
import testresult.TestResult;
import ovulation.scan.OvulationTestScanType;

/**
 * Serializable, so every field, including the temp1 JSON string and the cached copies of its keys,
 * travels with a serialized Note.
 */
public class Note implements Serializable {
    /**
     * Stays -1 until a constructor or setDb_id assigns it; the JSON constructor never sets it, so
     * a note restored from JSON keeps -1.
     */
    private long db_id = -1;
    private int uid;
    /**
     * date and db_date are a pair kept in step by setDate and setDBDate through
     * AppSettings.dateMath; the copy constructor copies both directly.
     */
    private long date;
    private long db_date;
    private boolean intimate;
    private String note = "";
    private String pill = "";
    private String pill_new = "";
    private double temperature;
    private double weight;
    private String symptoms = "";
    private String moods = "";
    private String pcsymptoms = "";
    private String pcmoods = "";
    private int sextimes = 1;
    private int organsm = 0;
    private int condom;
    private double height;
    private int ovulation_test;
    private int fertility_test;
    private int pregnancy_test;
    /**
     * Five comma-separated counts in the order dry, sticky, creamy, watery, egg, matching the
     * indices setCervicalFluid parses. The initializer does not fill the int fields, which start
     * at 0 anyway.
     */
    private String cervicalFluid = "0,0,0,0,0,";
    /**
     * Each is a "type:level" string where "0:0" means nothing; the getters put "0:0" back whenever
     * one of these becomes empty.
     */
    private String lastTestInput = "0:0", lastCMInput = "0:0", lastCMSympInput = "0:0";
    private int cervicalPosition;
    private int cervicalTexture;
    private int cervix;
    private String frequencyTaken = "";
    private String frequency_taken_id = "";
    private String temp1; // JSON object holding the extra fields (water, sleep, workout, ...)
    private long editTime;
    private String cm_fpc = "";
    /**
     * -1 means no lochia entry; hasData treats any other value as data.
     */
    private int lochia = -1;
    private String intercourse_fpc = "";
    private String breast = "";
    private String sportInfo = "";
    private String workout = "";
    // -1 means not read from temp1 yet
    private int isMasturbation = -1;
    /**
     * Same convention as isMasturbation: -1 not read yet, 1 true, 0 false.
     */
    private int isPillAfter = -1;

    /**
     * 0 means unset, and their getters then try temp1; a real 0 therefore causes a temp1 lookup on
     * every call.
     */
    private double neck, waist, hip;
    private String neWeight = "";
    private int egg, dry, sticky, creamy, watery; /// for the cervical fluid purpose

    /**
     * Copies field by field through the source's getters, so values the source keeps only in temp1
     * are resolved on the way. Fields not assigned here, such as pill_new, cm_fpc, neck, waist,
     * hip, neWeight and the two intercourse flags, start at their defaults and their getters later
     * find them in the copied temp1.
     */
    public Note(Note note) {
        this.db_id = note.getDb_id();
        this.date = note.getDate();
        this.db_date = note.getDBDate();
        this.uid = note.getUid();
        this.intimate = note.isIntimate();
        this.note = note.getNote();
        this.pill = note.getPill();
        this.temperature = note.getTemperature();
        this.weight = note.getWeight();
        this.symptoms = note.getSymptoms();
        this.moods = note.getMoods();
        this.pcsymptoms = note.getPCSymptoms();
        this.pcmoods = note.getPCMoods();
        this.sextimes = note.getSextimes();
        this.organsm = note.getOrgansm();
        this.condom = note.getCondom();
        this.height = note.getHeight();
        this.ovulation_test = note.getOvulation_test();
        this.fertility_test = note.getFertility_test();
        this.pregnancy_test = note.getPregnancy_test();
        // The source's getter rebuilds the string from its five ints, and setCervicalFluid parses
        // it back into this note's ints.
        this.setCervicalFluid(note.getCervicalFluid());
        this.lastTestInput = note.getLastTestInput();
        this.lastCMInput = note.getLastCMInput();
        this.lastCMSympInput = note.getLastCMSympInput();
        this.cervicalPosition = note.getCervicalPosition();
        this.cervicalTexture = note.getCervicalTexture();
        this.cervix = note.getCervix();
        this.frequencyTaken = note.getFrequencyTaken();
        this.frequency_taken_id = note.getFrequencyTakenId();
        // temp1 is copied before setIntercourseFPC runs below, so that call edits the copied JSON
        // rather than starting a new object.
        this.temp1 = note.getTemp1();
        this.editTime = note.getEditTime();
        this.lochia = note.getLochia();
        // The source's getIntercourseFPC loads the value from its temp1 when its field is empty;
        // setting it here rewrites the same key in the just-copied temp1.
        this.setIntercourseFPC(note.getIntercourseFPC());
        this.breast = note.getBreast();
        this.sportInfo = note.getSportInfo();
        this.workout = note.getWorkout();
    }

    /**
     * Rebuilds a note from the object toJSONObject produces. offset is added only to the plain
     * date: with no "db_date" key, date 1000 and offset 500 give setDate(1500) and db_date is
     * derived from that; with "db_date" present the offset is ignored.
     */
    public Note(JSONObject o, long offset) {
        this.setUid(o.optInt("uid"));
        if (o.has("db_date")) {
            this.setDBDate(o.optLong("db_date"));
        } else {
            this.setDate(o.optLong("date") + offset);
        }
        this.setIntimate(o.optBoolean("intimate"));
        this.setNote(o.optString("note"));
        this.setPill(o.optString("pill"));
        this.setTemperature(o.optDouble("temperature"));
        this.setWeight(o.optDouble("weight"));
        // The two symptom keys are joined and stored whole in symptoms without going through
        // setPCSymptoms, so pcsymptoms stays empty for a note built this way.
        this.setSymptoms(o.optString("symptom") + o.optString("symptom_fpc"));
        // Also stored whole: moods is not split, so pcmoods stays empty.
        this.setMoods(o.optString("mood"));
        this.setSextimes(o.optInt("sextimes", 1));
        this.setOrgansm(o.optInt("organsm", 0));
        // A missing key gives -1, as the no-arg constructor uses; getIntercourseItemText adds a
        // condom label only for 0 or 1.
        this.setCondom(o.optInt("condom", -1));
        this.setHeight(o.optDouble("height"));
        this.setOvulation_test(o.optInt("ovulation_test"));
        this.setFertility_test(o.optInt("fertilityTest"));
        this.setPregnancy_test(o.optInt("pregnancyTest"));
        this.setCervicalFluid(o.optString("cervicalFluid", "0,0,0,0,0,"));
        this.setLastCMInput(o.optString("lastCMInput", "0:0"));
        // setCmFpc already writes a fresh temp1 holding cm_fpc, and the field keeps this value
        // even if temp1 is replaced below.
        this.setCmFpc(o.optString("cm_fpc", ""));
        this.setLastCMSympInput(o.optString("lastCMSympInput", "0:0"));
        this.setLastTestInput(o.optString("lastTestInput", "0:0"));
        this.setCervicalPosition(o.optInt("cervicalPosition"));
        this.setCervicalTexture(o.optInt("cervicalTexture"));
        this.setCervix(o.optInt("cervix"));
        this.setFrequencyTaken(o.optString("frequencyTaken", ""));
        this.setEditTime(o.optLong("editTime"));

        // A backup with temp1 takes it whole, replacing the JSON setCmFpc built above; getCmFpc
        // still returns the value set above because its cached field is non-empty. Without temp1
        // the extras are rebuilt from the flat keys toJSONObject writes, each setter adding its
        // own key to temp1.
        if (o.has("temp1")) {
            this.setTemp1(o.optString("temp1", ""));
        } else {
            // toJSONObject writes masturbate as 1 or 0, so only 1 counts as true.
            this.setMasturbation(o.optInt("masturbate") == 1);
            this.setPillAfter(o.optInt("pillAfter") == 1);
            ArrayList<CycleSetting> tempList = new ArrayList<>();
            try {
                // A missing or malformed "water" value makes the JSONArray constructor throw, the
                // catch leaves the list empty or holding the items parsed before the failure, and
                // setWaterItems with an empty list removes the water key.
                JSONArray jsonArray = new JSONArray(o.optString("water", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    CycleSetting item = new CycleSetting(jsonObject);
                    tempList.add(item);
                }
            } catch (JSONException ignored) {

            }
            this.setWaterItems(tempList);

            ArrayList<TimeRange> sleepItems = new ArrayList<>();
            JSONArray sleepArray;

            try {
                sleepArray = new JSONArray(o.optString("sleep", ""));
                for (int tt = 0; tt < sleepArray.length(); tt++) {
                    JSONObject jsonObject = (JSONObject) sleepArray.get(tt);
                    TimeRange range = new TimeRange(jsonObject);
                    sleepItems.add(range);
                }

            } catch (JSONException ignored) {

            }
            // TimeRange must be Comparable for this sort; setSleepItems sorts again before
            // storing.
            Collections.sort(sleepItems);
            this.setSleepItems(sleepItems);
            this.setFrequencyTakenId(o.optString("frequency_taken_id", ""));
            this.setPill_new(o.optString("pill_new", ""));
            this.setNeck(o.optDouble("neck"));
            this.setWaist(o.optDouble("waist"));
            this.setHip(o.optDouble("hip"));
            this.setNeWeight(o.optString("neWeight", ""));
            // optInt gives 0 when the key is absent, not the -1 the no-arg constructor uses for no
            // lochia entry.
            this.setLochia(o.optInt("lochia"));
            this.setIntercourseFPC(o.optString("intercourse_fpc", ""));
            this.setBreast(o.optString("breast"));
            this.setSportInfo(o.optString("sportInfo"));
            this.setWorkout(o.optString("workout"));
        }
    }

    /**
     * Builds a note from stored column values. date is derived from db_date, and symptoms and
     * moods are passed through setPCSymptoms and setPCMoods so each is split into its own two
     * fields.
     */
    public Note(long db_id, int uid, long db_date, boolean intimate,
                String note, String pill, double temperature, double weight,
                String symptoms, String moods, int sextimes, int organsm, int condom,
                double height, int ovulationtest, int fertilitytest, int pregnancytest,
                String cervicalFluid, String lastTestInput, String lastCMInput,
                String lastCMSympInput, int cervicalPosition, int cervicalTexture,
                int cervix, String frequencyTaken, String temp1, long editTime) {
        this.db_id = db_id;
        this.setUid(uid);
        this.db_date = db_date;
        this.date = AppSettings.dateMath.fromDbDate(db_date);
        this.setIntimate(intimate);
        this.setNote(note);
        this.setPill(pill);
        this.setTemperature(temperature);
        this.setWeight(weight);
        this.setPCSymptoms(symptoms);
        this.setPCMoods(moods);
        this.setSextimes(sextimes);
        this.setOrgansm(organsm);
        this.setCondom(condom);
        this.setHeight(height);
        this.setOvulation_test(ovulationtest);
        this.setFertility_test(fertilitytest);
        this.setPregnancy_test(pregnancytest);
        this.setCervicalFluid(cervicalFluid);
        this.setLastCMInput(lastCMInput);
        this.setLastCMSympInput(lastCMSympInput);
        this.setLastTestInput(lastTestInput);
        this.setCervicalPosition(cervicalPosition);
        this.setCervicalTexture(cervicalTexture);
        this.setCervix(cervix);
        this.setFrequencyTaken(frequencyTaken);
        // This writes a frequency_taken_id key into a temp1 that is replaced whole on the next
        // line, so the stored temp1 wins; the field stays empty and getFrequencyTakenId later
        // reads the key from that temp1.
        this.setFrequencyTakenId("");
        this.setTemp1(temp1);
        this.setEditTime(editTime);
    }

    public Note(DailyRecord dailyRecord) {
        this.db_id = dailyRecord.getLastCycleDate();
        this.date = dailyRecord.getDateMillis();
        // date is the record's millisecond date and db_date is derived from it, the reverse of the
        // column constructor.
        this.db_date = AppSettings.dateMath.toDbDate(date);
        this.uid = dailyRecord.getUid();
        this.intimate = dailyRecord.isIntimate();
        this.note = dailyRecord.getNote();
        this.pill = "";
        this.temperature = dailyRecord.getTemperature();
        this.weight = dailyRecord.getWeight();
        this.setPCSymptoms(dailyRecord.getPcSymptoms());
        String moods = dailyRecord.getMoods();
        // A leading "#" on the mood string is stripped before splitting and also sets condom
        // below. Example: "#2,5," becomes setPCMoods("2,5,"), giving moods "2," and pcmoods "5,",
        // with condom 1.
        if (moods.startsWith("#")) {
            if (moods.length() > 1) {
                this.setPCMoods(moods.substring(1));
            } else {
                // A mood string of just "#" leaves no codes, so both mood fields are cleared
                // directly.
                this.moods = "";
                this.pcmoods = "";
            }
        } else {
            this.setPCMoods(moods);
        }
        this.sextimes = dailyRecord.getSextimes();
        this.organsm = dailyRecord.getOrganismCount();
        // The condom value comes from the "#" prefix of the mood string, not from a separate
        // record field: 1 with the prefix, 0 without.
        this.condom = moods.startsWith("#") ? 1 : 0;
        this.height = dailyRecord.getHeight();
        this.setNeck(dailyRecord.getNeck());
        this.setWaist(dailyRecord.getWaist());
        this.setHip(dailyRecord.getHip());
        this.setNeWeight(dailyRecord.getWeightNote());
        this.ovulation_test = dailyRecord.getOvulationTest();
        this.fertility_test = dailyRecord.getFertilityTest();
        this.pregnancy_test = dailyRecord.getPregnancyTest();

        // The record's string is read at indices 1 to 5, so it must have at least six parts, and
        // index 0 is skipped. Example: "x,1,0,2,0,0" gives dry 1, sticky 0, creamy 2, watery 0,
        // egg 0 and the stored string "1,0,2,0,0,". A short or non-numeric string lands in the
        // catch, which zeroes every count, including any set before the failing part.
        String cmString = dailyRecord.getCervicalFluid();
        try {
            this.setDry(Integer.parseInt(cmString.split(",")[1]));
            this.setSticky(Integer.parseInt(cmString.split(",")[2]));
            this.setCreamy(Integer.parseInt(cmString.split(",")[3]));
            this.setWatery(Integer.parseInt(cmString.split(",")[4]));
            this.setEgg(Integer.parseInt(cmString.split(",")[5]));
            this.cervicalFluid = dry + "," + sticky + "," + creamy + "," + watery + "," + egg + ",";
        } catch (Exception e) {
            e.printStackTrace();
            this.cervicalFluid = "0,0,0,0,0,";
            this.setDry(0);
            this.setSticky(0);
            this.setCreamy(0);
            this.setWatery(0);
            this.setEgg(0);
        }

        this.lastTestInput = dailyRecord.getLastTestInput();
        this.lastCMInput = dailyRecord.getLastCmInput();
        // Always reset to "0:0" here; the record supplies no value for it.
        this.lastCMSympInput = "0:0";
        this.cervicalPosition = dailyRecord.getCervicalPosition();
        this.cervicalTexture = dailyRecord.getCervicalTexture();
        this.cervix = dailyRecord.getCervix();
        this.frequencyTaken = dailyRecord.getFrequencyTaken();
        this.setFrequencyTakenId(dailyRecord.getFrequencyTakenId());
        this.setPill_new(dailyRecord.getNewPill());

        // Both flags go into one intercourse entry of temp1; setPillAfter runs second and rewrites
        // that entry with both current values.
        this.setMasturbation(dailyRecord.isMasturbate());
        this.setPillAfter(dailyRecord.isPillAfter());
        this.setCmFpc(dailyRecord.getCmFpc());

        // Same parsing as in the JSON constructor: a malformed water string leaves the items
        // parsed so far, possibly none.
        ArrayList<CycleSetting> tempList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(dailyRecord.getWater());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                CycleSetting item = new CycleSetting(jsonObject);
                tempList.add(item);
            }
        } catch (JSONException ignored) {

        }
        this.setWaterItems(tempList);

        ArrayList<TimeRange> sleepItems = new ArrayList<>();
        JSONArray sleepArray;

        try {
            sleepArray = new JSONArray(dailyRecord.getSleep());
            for (int tt = 0; tt < sleepArray.length(); tt++) {
                JSONObject jsonObject = (JSONObject) sleepArray.get(tt);
                TimeRange range = new TimeRange(jsonObject);
                sleepItems.add(range);
            }

        } catch (JSONException ignored) {

        }
        Collections.sort(sleepItems);
        this.setSleepItems(sleepItems);
        // editTime is taken from the record's creation date.
        this.editTime = dailyRecord.getCreationDate();
        this.lochia = dailyRecord.getLochia();
        this.setIntercourseFPC(dailyRecord.getIntercourseFpc());
        // breast and sportInfo are assigned directly and not written into temp1; getBreast and
        // getSportInfo return these fields as long as temp1 has no key of that name.
        this.breast = dailyRecord.getActivity();
        this.sportInfo = dailyRecord.getExtraNote();
        this.setWorkout(dailyRecord.getWorkout());
    }

    /**
     * An empty note: db_id stays -1, date 0, and temp1 is "", so the first temp1-backed setter
     * creates a new JSON object.
     */
    public Note() {
        this.uid = 0;
        this.intimate = false;
        this.note = "";
        this.pill = "";
        this.temperature = 0;
        this.weight = 0;
        this.symptoms = "";
        this.moods = "";
        this.pcsymptoms = "";
        this.pcmoods = "";
        this.sextimes = 1;
        this.organsm = 0;
        // -1 makes getIntercourseItemText add neither condom label.
        this.condom = -1;
        this.height = 0;
        this.ovulation_test = 0;
        this.fertility_test = 0;
        this.pregnancy_test = 0;
        // This string has six zeros, but setCervicalFluid is not called, so the ints stay 0 and
        // getCervicalFluid returns the five-part "0,0,0,0,0," form.
        this.cervicalFluid = "0,0,0,0,0,0,";
        this.lastTestInput = "0:0";
        this.lastCMInput = "0:0";
        this.lastCMSympInput = "0:0";
        this.cervicalPosition = 0;
        this.cervicalTexture = 0;
        this.cervix = 0;
        this.frequencyTaken = "";
        this.frequency_taken_id = "";
        this.temp1 = "";
        lochia = -1;
        this.intercourse_fpc = "";
        this.breast = "";
        this.sportInfo = "";
        this.workout = "";
    }

    /**
     * Loads the field from temp1 only while it is empty; once set it is returned without looking
     * at temp1 again.
     */
    private String getIntercourseFPC() {
        if (this.intercourse_fpc.equals("") && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("intercourse_fpc")) {
                    this.intercourse_fpc = (String) jsonObject.get("intercourse_fpc");
                }
            } catch (JSONException ignored) {
            }
        }
        return this.intercourse_fpc;
    }

    /**
     * Builds a comma-separated label list for one intercourse entry. Condom, pill and masturbation
     * labels appear only when intercourse detail is enabled in the settings; orgasm 1 or 2 and
     * highDrive always count. Example with detail enabled, condom 1, pillAfter false, masturbation
     * true, organsm 2: the condom, masturbate and no_orgasm strings joined by ", ".
     */
    public static String getIntercourseItemText(Context context, boolean masturbation, int condom,
                                                boolean pillAfter, int organsm, boolean highDrive) {
        StringBuffer text = new StringBuffer();
        if (AppSettings.isIntercourseDetailEnabled(context)) {
            switch (condom) {
                case 0:
                    text.append(context.getString(R.string.no_condom)).append(", ");
                    break;
                case 1:
                    text.append(context.getString(R.string.condom)).append(", ");
                    break;
            }

            if (pillAfter) {
                text.append(context.getString(R.string.pill)).append(", ");
            }

            if (masturbation) {
                text.append(context.getString(R.string.masturbate)).append(", ");
            }
        }

        switch (organsm) {
            case 1:
                text.append(context.getString(R.string.orgasm)).append(", ");
                break;
            case 2:
                text.append(context.getString(R.string.no_orgasm)).append(", ");
                break;
        }

        if (highDrive) {
            text.append(context.getString(R.string.high_sex_drive)).append(", ");
        }

        // Every label is appended with ", ", so the last separator is cut here.
        if (text.toString().endsWith(", ")) {
            text.delete(text.toString().length() - 2, text.toString().length());
        }

        // With no label at all the text falls back to the not_intimate string, so the result is
        // never empty.
        if (text.toString().equals("")) {
            text.append(context.getString(R.string.not_intimate));
        }

        return text.toString();
    }

    /**
     * True when any of the fourteen flags from getPillStatus is set.
     */
    private boolean hasPill() {
        ArrayList<Boolean> list = getPillStatus();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * hasData counts sportInfo only when one of these two locale checks accepts the user's locale.
     */
    private boolean isLocalSupportSport(Locale locale) {
        return AppSettings.isSportLocaleOne(locale) ||
                AppSettings.isSportLocaleTwo(locale);
    }

    /**
     * Stamps the reminder with the current time, appends it to the records read from workout and
     * writes them back; returns the new workout string from setOvulationTestRecords.
     */
    public String addOvulationTestRecord(Reminder reminder) {
        reminder.setUpdatedAt(System.currentTimeMillis());
        ArrayList<Reminder> list = getOvulationTestRecords();
        list.add(reminder);
        return setOvulationTestRecords(list);
    }

    /**
     * Clears the single-value ovulation test, so getOvulationTestRecordsWithOld stops adding the
     * record built from it.
     */
    public void deleteOldOvulationTestRecord() {
        ovulation_test = 0;
    }

    /**
     * Titles act as record keys: every stored record whose title equals the given one is removed,
     * duplicates included. The iterator's remove is used because removing from the list inside a
     * for-each would throw ConcurrentModificationException.
     */
    public String deleteOvulationTestRecord(Reminder reminder) {
        ArrayList<Reminder> list = getOvulationTestRecords();
        for (Iterator<Reminder> iter = list.iterator(); iter.hasNext(); ) {
            Reminder r = iter.next();
            if (r.getTitle().equals(reminder.getTitle())) {
                iter.remove();
            }
        }
        return setOvulationTestRecords(list);
    }

    /**
     * Reads temp1 on every call and overwrites the field when a breast key exists; otherwise
     * returns the field as last set.
     */
    public String getBreast() {
        if (!getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("breast")) {
                    this.breast = (String) jsonObject.get("breast");
                }
            } catch (JSONException e) {
                // Do nothing
            }
        }
        return this.breast;
    }

    /**
     * Expects a JSON array of {"id": n} objects, as setBreast(ArrayList) writes. Example:
     * '[{"id":2},{"id":5}]' gives [2, 5]; an empty or malformed string throws inside the try and
     * yields the ids read so far, possibly none.
     */
    public ArrayList<Integer> getBreastList() {
        ArrayList<Integer> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getBreast());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.optInt("id");
                list.add(id);
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    /**
     * The string is rebuilt from the five ints on every call, so the ints are the real source.
     * Example: dry 1, sticky 0, creamy 2, watery 0, egg 0 gives "1,0,2,0,0,".
     */
    public String getCervicalFluid() {
        this.cervicalFluid = dry + "," + sticky + "," + creamy + "," + watery + "," + egg + ",";
        return this.cervicalFluid;
    }

    public int getCervicalPosition() {
        return this.cervicalPosition;
    }

    public int getCervicalTexture() {
        return this.cervicalTexture;
    }

    public int getCervix() {
        return this.cervix;
    }

    /**
     * Same lazy load as getIntercourseFPC: temp1 is consulted only while the field is empty.
     */
    public String getCmFpc() {
        if (this.cm_fpc.equals("") && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("cm_fpc")) {
                    this.cm_fpc = (String) jsonObject.get("cm_fpc");
                }
            } catch (JSONException ignored) {
            }
        }
        return this.cm_fpc;
    }

    /**
     * Lists indices 0 to 4 for each non-zero dry, sticky, creamy, watery and egg count, then 5
     * when cm_fpc holds an entry of type 0. cm_fpc is "#"-separated "type:level" pairs. Example:
     * sticky 1, egg 2, cm_fpc "0:1#" gives [1, 4, 5].
     */
    public ArrayList<Integer> getCmList() {
        ArrayList<Integer> l = new ArrayList<>();
        if (getDry() != 0) {
            l.add(0);
        }
        if (getSticky() != 0) {
            l.add(1);
        }
        if (getCreamy() != 0) {
            l.add(2);
        }
        if (getWatery() != 0) {
            l.add(3);
        }
        if (getEgg() != 0) {
            l.add(4);
        }

        StringTokenizer st = new StringTokenizer(getCmFpc(), "#");
        HashMap<Integer, Integer> map = new HashMap<>();
        while (st.hasMoreElements()) {
            String symp = st.nextElement().toString();
            if (symp.contains(":")) {
                // The pair is split at its last colon: "3:2" gives type 3 and level 2. A repeated
                // type keeps the last level, but only the presence of type 0 is checked below.
                int type = Integer.valueOf(symp.substring(0, symp.lastIndexOf(":")));
                int level = Integer.valueOf(symp.substring(symp.lastIndexOf(":") + 1));
                map.put(type, level);
            }
        }

        if (map.containsKey(0)) {
            l.add(5);
        }
        return l;
    }

    public int getCondom() {
        return condom;
    }

    public int getCreamy() {
        return this.creamy;
    }

    public long getDBDate() {
        return this.db_date;
    }

    public long getDate() {
        return this.date;
    }

    public long getDb_id() {
        return this.db_id;
    }

    public int getDry() {
        return this.dry;
    }

    public long getEditTime() {
        return editTime;
    }

    public int getEgg() {
        return this.egg;
    }

    /**
     * Keeps the "#"-separated entries whose type PeriodPredictor.isSpecialType accepts, each
     * followed by "#"; entries without a colon are dropped. Any parse failure returns "" for the
     * whole string. toJSONObject writes this as symptom_fpc.
     */
    public String getFPCSymptoms(String symptoms) {
        try {
            StringBuffer newSympString = new StringBuffer();
            StringTokenizer st = new StringTokenizer(symptoms, "#");
            while (st.hasMoreElements()) {
                String symp = st.nextElement().toString();
                if (symp.contains(":")) {
                    String type = symp.substring(0, symp.lastIndexOf(":"));
                    if (PeriodPredictor.isSpecialType(Integer.parseInt(type))) {
                        newSympString.append(symp).append("#");
                    }
                }
            }
            return newSympString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public int getFertility_test() {
        return this.fertility_test;
    }

    /**
     * Returns the level of the first type-24 entry in symptoms, or 0 when there is none. Example:
     * "3:1#24:2#" gives 2.
     */
    public int getFlow() {
        int flow = 0;
        if (getSymptoms() != null) {
            StringTokenizer st = new StringTokenizer(getSymptoms(), "#");
            while (st.hasMoreElements()) {
                String symp = st.nextElement().toString();
                if (symp.contains(":")) {
                    if (Integer.valueOf(symp.substring(0, symp.lastIndexOf(":"))) == 24) {
                        flow = Integer.valueOf(symp
                                .substring(symp.lastIndexOf(":") + 1));
                        break;
                    }
                }
            }
        }
        return flow;
    }

    public String getFrequencyTaken() {
        return this.frequencyTaken;
    }

    /**
     * Lazily loaded from temp1 while the field is empty, like getCmFpc.
     */
    public String getFrequencyTakenId() {
        if (this.frequency_taken_id.equals("") && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("frequency_taken_id")) {
                    this.frequency_taken_id = (String) jsonObject.get("frequency_taken_id");
                }
            } catch (JSONException ignored) {
            }
        }
        return this.frequency_taken_id;
    }

    public double getHeight() {
        return this.height;
    }

    /**
     * Read from temp1 only while the field is 0. toString and trim accept both the number setHip
     * stores and a numeric string; a failure is printed and leaves 0.
     */
    public double getHip() {
        if (this.hip == 0 && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("hip")) {
                    this.hip = Double.valueOf(jsonObject.get("hip").toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.hip;
    }

    /**
     * Stored records in intercourse_fpc take priority. With none and the day marked intimate, one
     * record per sextimes is built from the day-level condom, orgasm, masturbation and pill-after
     * values. Example: intimate, sextimes 2, condom 1 gives two records with condom 1; sextimes 0
     * gives none.
     */
    public ArrayList<IntercourseRecord> getIntercourseFPCItems() {
        ArrayList<IntercourseRecord> items = new ArrayList<>();
        if (!getIntercourseFPC().equals("")) {
            JSONArray jsonArray;
            try {
                // Parses the field directly, which getIntercourseFPC filled from temp1 on the line
                // above.
                jsonArray = new JSONArray(this.intercourse_fpc);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    IntercourseRecord item = new IntercourseRecord(jsonObject);
                    items.add(item);
                }
            } catch (JSONException ignored) {
            }
        }

        if (items.size() == 0) {
            if (isIntimate()) {
                for (int i = 0; i < getSextimes(); i++) {
                    IntercourseRecord item = new IntercourseRecord();
                    item.setCondomUse(getCondom());
                    item.setOrgasms(getOrgansm());
                    item.setMasturbation(isMasturbation());
                    item.setPillAfter(isPillAfter());
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * With sexTimesGreater1 the text begins with the not_intimate string, " - ", the count and its
     * times label. Then it shows either one summary from the day-level values or one line per
     * record, latest stored first. Example with two records and the flag false: record 1's text,
     * "; ", a newline, then record 0's text.
     */
    public String getIntercourseText(Context context, boolean sexTimesGreater1) {
        StringBuffer text = new StringBuffer();
        int detailCount = getIntercourseFPCItems().size();
        if (sexTimesGreater1) {
            text.append(context.getString(R.string.not_intimate));
            text.append(" - ").append(getSextimes()).append(" ").append(LocaleStrings.getTimesLabel(context, getSextimes()));
        }

        // 0 happens only when no record is stored and the day is not intimate or sextimes is not
        // positive.
        if (detailCount == 0) {
            if (sexTimesGreater1) {
                text.append(", ");
            }
            text.append(getIntercourseItemText(context, isMasturbation(), getCondom(), isPillAfter(), getOrgansm(), false));
        } else {
            if (sexTimesGreater1) {
                text.append("; ");
            }
            for (int i = 0; i < detailCount; i++) {
                if (sexTimesGreater1 || i != 0) {
                    text.append("\n");
                }
                // Records are shown in reverse stored order; getIntercourseFPCItems is called
                // again on each pass, which re-parses temp1 each time.
                IntercourseRecord item = getIntercourseFPCItems().get(detailCount - 1 - i);
                text.append(getIntercourseItemText(context, item.isMasturbation(), item.getCondomUse(), item.isPillAfter(), item.getOrgasms(), item.isHighDrive()));
                if (text.toString().endsWith(", ")) {
                    text.delete(text.toString().length() - 2, text.toString().length());
                }
                if (i != detailCount - 1) {
                    text.append("; ");
                }
            }
        }
        return text.toString();
    }

    /**
     * An empty value is replaced by "0:0" in the field itself, not only in the returned string.
     */
    public String getLastCMInput() {
        if (lastCMInput.equals("")) {
            lastCMInput = "0" + ":" + "0";
        }
        return this.lastCMInput;
    }

    public String getLastCMSympInput() {
        if (lastCMSympInput.equals("")) {
            lastCMSympInput = "0" + ":" + "0";
        }
        return this.lastCMSympInput;
    }

    public String getLastTestInput() {
        if (lastTestInput.equals("")) {
            lastTestInput = "0" + ":" + "0";
        }
        return this.lastTestInput;
    }

    /**
     * Re-reads temp1 on every call. The Integer cast matches the int that setLochia puts; with no
     * lochia key the field's value is returned.
     */
    public int getLochia() {
        if (!getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("lochia")) {
                    this.lochia = (Integer) jsonObject.get("lochia");
                }
            } catch (JSONException e) {
                // Do nothing
            }
        }
        return this.lochia;
    }

    public String getMoods() {
        return this.moods;
    }

    /**
     * Lazily loaded from temp1 while the field is empty.
     */
    public String getNeWeight() {
        if (this.neWeight.equals("") && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("neWeight")) {
                    this.neWeight = (String) jsonObject.get("neWeight");
                }
            } catch (JSONException e) {
                // Do nothing
            }
        }
        return this.neWeight;
    }

    /**
     * Same lookup as getHip: temp1 is tried only while the field is 0.
     */
    public double getNeck() {
        if (this.neck == 0 && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("neck")) {
                    this.neck = Double.valueOf(jsonObject.get("neck").toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.neck;
    }

    public String getNote() {
        return this.note;
    }

    public int getOrgansm() {
        return this.organsm;
    }

    /**
     * workout is a JSON array of objects with "id" and "items"; the first entry with id "20000"
     * holds the ovulation test records. Each item becomes a Reminder dated to this note's date,
     * and the list is sorted. A JSON error is logged and returns what was read before it,
     * unsorted.
     */
    public ArrayList<Reminder> getOvulationTestRecords() {
        ArrayList<Reminder> list = new ArrayList<>();
        String record = getWorkout();
        if (!record.isEmpty()) {
            try {
                JSONArray workoutArray = new JSONArray(record);
                for (int i = 0; i < workoutArray.length(); i++) {
                    JSONObject object = workoutArray.getJSONObject(i);
                    if (object.getString("id").equals("20000")) {
                        JSONArray array = object.getJSONArray("items");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            Reminder reminder = new Reminder(obj);
                            reminder.setBaseDate(date);
                            list.add(reminder);
                        }
                        break;
                    }
                }
                Collections.sort(list);
            } catch (JSONException e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return list;
    }

    /**
     * Adds a record built from the single-value ovulation_test when it is non-zero: positive
     * values map to POSITIVE and negative ones to NEGATIVE. It gets a fresh random UUID title on
     * every call, so it never matches a stored record's title, and it is added after the sort, so
     * it comes last.
     */
    public ArrayList<Reminder> getOvulationTestRecordsWithOld() {
        ArrayList<Reminder> list = getOvulationTestRecords();
        if (ovulation_test != 0) {
            int e = TestResult.NEGATIVE.getValue();
            if (ovulation_test > 0) {
                e = TestResult.POSITIVE.getValue();
            }
            Reminder reminder = new Reminder(true, UUID.randomUUID().toString(), "",
                    OvulationTestScanType.STANDARD.getValue(), e, 0, 0);
            reminder.setBaseDate(date);
            list.add(reminder);
        }
        return list;
    }

    public int getOvulation_test() {
        return this.ovulation_test;
    }

    public String getPCMoods() {
        return this.pcmoods;
    }

    public String getPCSymptoms() {
        return this.pcsymptoms;
    }

    public String getPill() {
        return this.pill;
    }

    /**
     * Reads fourteen fixed flags from pill, a JSON object whose keys "3", "5", "6", "7", "8" and
     * "9" each hold a JSON string of an object keyed "0" to "3". Absent keys give false, and a
     * parse error keeps the flags read before it. Output order is fixed, with key "7" index "3"
     * placed ninth. Example: '{"5":"{\"0\":true}"}' gives only the third flag true.
     */
    public ArrayList<Boolean> getPillStatus() {
        ArrayList<Boolean> list = new ArrayList<>();
        boolean one1 = false, one2 = false, one3 = false, one4 = false,
                one5 = false, one6 = false, one7 = false, one8 = false,
                two1 = false, three1 = false, three2 = false,
                four1 = false, four2 = false, four3 = false;

        if (!getPill().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getPill());
                if (jsonObject.has("3")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("3"));
                    one1 = jsonObj.optBoolean("0");
                    one2 = jsonObj.optBoolean("1");
                }

                if (jsonObject.has("5")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("5"));
                    two1 = jsonObj.optBoolean("0");

                }

                if (jsonObject.has("6")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("6"));
                    three1 = jsonObj.optBoolean("0");
                    three2 = jsonObj.optBoolean("1");
                }

                if (jsonObject.has("7")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("7"));
                    four1 = jsonObj.optBoolean("0");
                    four2 = jsonObj.optBoolean("1");
                    four3 = jsonObj.optBoolean("2");
                    one3 = jsonObj.optBoolean("3");
                }

                if (jsonObject.has("8")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("8"));
                    one4 = jsonObj.optBoolean("0");
                    one5 = jsonObj.optBoolean("1");
                    one6 = jsonObj.optBoolean("2");
                }

                if (jsonObject.has("9")) {
                    JSONObject jsonObj = new JSONObject((String) jsonObject.get("9"));
                    one7 = jsonObj.optBoolean("0");
                    one8 = jsonObj.optBoolean("1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        list.add(one1);
        list.add(one2);
        list.add(two1);
        list.add(three1);
        list.add(three2);
        list.add(four1);
        list.add(four2);
        list.add(four3);
        list.add(one3);
        list.add(one4);
        list.add(one5);
        list.add(one6);
        list.add(one7);
        list.add(one8);
        return list;
    }

    public String getPill_new() {
        if (this.pill_new.equals("") && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("pill_new")) {
                    this.pill_new = (String) jsonObject.get("pill_new");
                }
            } catch (JSONException ignored) {
            }
        }
        return this.pill_new;
    }

    public int getPregnancy_test() {
        return this.pregnancy_test;
    }

    public int getSextimes() {
        return this.sextimes;
    }

    /**
     * The sleep key holds a JSON array encoded as a string, so it is parsed twice. No key or a
     * parse error gives an empty or partial list, which is still sorted.
     */
    public ArrayList<TimeRange> getSleepItems() {
        ArrayList<TimeRange> items = new ArrayList<>();
        if (!getTemp1().equals("")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("sleep")) {
                    String sleep = (String) jsonObject.get("sleep");
                    JSONArray jsonArray = new JSONArray(sleep);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        TimeRange item = new TimeRange(jsonObject1);
                        items.add(item);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        Collections.sort(items);
        return items;
    }

    /**
     * Re-reads temp1 on every call when a sportInfo key exists; a JSON error is logged and the
     * field is returned.
     */
    public String getSportInfo() {
        if (!getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("sportInfo")) {
                    this.sportInfo = (String) jsonObject.get("sportInfo");
                }
            } catch (JSONException e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return this.sportInfo;
    }

    public int getSticky() {
        return this.sticky;
    }

    public String getSymptoms() {
        return this.symptoms;
    }

    public String getTemp1() {
        return this.temp1 == null ? "" : this.temp1;
    }

    public double getTemperature() {
        return this.temperature;
    }

    /**
     * Sums getDurationMinutes over the parsed sleep items; 0 when there are none.
     */
    public int getTotalSleepMinutes() {
        ArrayList<TimeRange> list = getSleepItems();
        int result = 0;
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i).getDurationMinutes();
        }
        return result;
    }

    /**
     * Sums getCurrentDay(context) over the water items; 0 when there are none.
     */
    public int getTotalWater(Context context) {
        int result = 0;
        ArrayList<CycleSetting> list = getWaterItems();
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i).getCurrentDay(context);
        }
        return result;
    }

    public int getUid() {
        return uid;
    }

    public double getWaist() {
        if (this.waist == 0 && !getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("waist")) {
                    this.waist = Double.valueOf(jsonObject.get("waist").toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.waist;
    }

    /**
     * Parsed like getSleepItems but not sorted.
     */
    public ArrayList<CycleSetting> getWaterItems() {
        ArrayList<CycleSetting> items = new ArrayList<>();
        if (!getTemp1().equals("")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("water")) {
                    String water = (String) jsonObject.get("water");
                    JSONArray jsonArray = new JSONArray(water);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        CycleSetting item = new CycleSetting(jsonObject1);
                        items.add(item);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return items;
    }

    public int getWatery() {
        return this.watery;
    }

    public double getWeight() {
        return this.weight;
    }

    /**
     * Re-reads temp1 on every call, so the ovulation test records stored inside workout are always
     * taken from temp1 when it has that key.
     */
    public String getWorkout() {
        if (!getTemp1().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("workout")) {
                    this.workout = (String) jsonObject.get("workout");
                }
            } catch (JSONException e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return this.workout;
    }

    /**
     * Each d-flag starts at 1 (shown) and can be turned off by the display settings when
     * checkDisplaySetting is true. The result is true when any shown category has a value.
     */
    public boolean hasData(Context context, boolean checkDisplaySetting) {
        int dMood = 1, dMedication = 1, dTemOrSleepOrWaterOrWeight = 1, dNotes = 1,
                dIntercourse = 1, dOvulationTest = 1, dPregnancyTest = 1, dOvulationTestHave = 1,
                dCervical = 1, dSymptom = 1, dSpotting = 1, dBreast = 1, dFlow = 1;

        if (checkDisplaySetting) {
            String displaySetting = AppSettings.getDisplaySettings(context);
            if (!displaySetting.equals("")) {
                // "#"-separated display ids; a negative id hides that series
                StringTokenizer st = new StringTokenizer(displaySetting, "#");
                while (st.hasMoreElements()) {
                    String series = st.nextElement().toString();
                    try {
                        int seriesId = Integer.parseInt(series);
                        // The absolute value picks the category and the sign decides visibility.
                        // Example: "1#-3#4" keeps flow, hides symptoms and keeps moods. Unknown
                        // ids are skipped, and non-numeric parts are printed and skipped.
                        switch (Math.abs(seriesId)) {
                            case 1:
                                dFlow = seriesId > 0 ? 1 : 0;
                                break;
                            case 2:
                                dNotes = seriesId > 0 ? 1 : 0;
                                break;
                            case 3:
                                dSymptom = seriesId > 0 ? 1 : 0;
                                break;
                            case 4:
                                dMood = seriesId > 0 ? 1 : 0;
                                break;
                            case 5:
                                dTemOrSleepOrWaterOrWeight = seriesId > 0 ? 1 : 0;
                                break;
                            case 6:
                                dOvulationTest = seriesId > 0 ? 1 : 0;
                                break;
                            case 7:
                                dIntercourse = seriesId > 0 ? 1 : 0;
                                break;
                            case 8:
                                dCervical = seriesId > 0 ? 1 : 0;
                                break;
                            case 9:
                                dMedication = seriesId > 0 ? 1 : 0;
                                break;
                            case 12:
                                dSpotting = seriesId > 0 ? 1 : 0;
                                break;
                            case 13:
                                dBreast = seriesId > 0 ? 1 : 0;
                                break;
                            case 14:
                                dPregnancyTest = seriesId > 0 ? 1 : 0;
                                break;
                            case 15:
                                dOvulationTestHave = seriesId > 0 ? 1 : 0;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // && binds tighter than ||, so each line is one condition. Symptoms count only when they
        // are more than the single flow entry "24:n#", which the flow line handles under dFlow.
        // Example: symptoms "24:2#" fails the symptom line and passes the flow line. The last
        // condition, sportInfo with a supported locale, has no display flag.
        return dMood != 0 && !getMoods().equals("")
                || dSymptom != 0 && getSymptoms() != null && !getSymptoms().equals("") && !getSymptoms().trim().equals("24:" + getFlow() + "#")
                || dTemOrSleepOrWaterOrWeight != 0 && getTemperature() != 0
                || dTemOrSleepOrWaterOrWeight != 0 && getWeight() != 0
                || dNotes != 0 && !getNote().equals("")
                || (dOvulationTest != 0 || dOvulationTestHave != 0) && !getOvulationTestRecordsWithOld().isEmpty()
                || dIntercourse != 0 && isIntimate()
                || dCervical != 0 && getCervicalPosition() != 0
                || dCervical != 0 && getCervicalTexture() != 0
                || dPregnancyTest != 0 && getPregnancy_test() != 0
                || dOvulationTest != 0 && getFertility_test() != 0
                || dMedication != 0 && hasPill()
                || dTemOrSleepOrWaterOrWeight != 0 && getTotalSleepMinutes() != 0
                || dTemOrSleepOrWaterOrWeight != 0 && getTotalWater(context) != 0
                || dCervical != 0 && getCmList().size() > 0
                || dSpotting != 0 && getLochia() != -1
                || dFlow != 0 && getFlow() != 0
                || dBreast != 0 && getBreastList().size() > 0
                || getSportInfo().length() > 0
                && isLocalSupportSport(LocaleStrings.loadLocale(context, AppSettings.getLocaleIndex(context)));
    }

    public boolean isIntimate() {
        return this.intimate;
    }

    /**
     * Cached after the first call: temp1's intercourse key holds a JSON string, and its
     * masturbation value is read once. A later setTemp1 does not reset the cache.
     */
    public boolean isMasturbation() {
        if (this.isMasturbation == -1) {
            this.isMasturbation = 0;
            if (!getTemp1().equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(getTemp1());
                    if (jsonObject.has("intercourse")) {
                        JSONObject intercourseJson = new JSONObject((String) jsonObject.get("intercourse"));
                        if (intercourseJson.has("masturbation")) {
                            this.isMasturbation = intercourseJson.optInt("masturbation", 0);
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        }
        return this.isMasturbation == 1;
    }

    public boolean isOvulationTestNotPeak() {
        return !isOvulationTestPeak();
    }

    /**
     * Only the first record counts. The sorted stored records come first, so the record built from
     * ovulation_test decides the result only when no record is stored.
     */
    public boolean isOvulationTestPeak() {
        ArrayList<Reminder> list = getOvulationTestRecordsWithOld();
        return !list.isEmpty() && list.get(0).getSoundId() == TestResult.POSITIVE.getValue();
    }

    public boolean isPillAfter() {
        if (this.isPillAfter == -1) {
            this.isPillAfter = 0;
            if (!getTemp1().equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(getTemp1());
                    if (jsonObject.has("intercourse")) {
                        JSONObject intercourseJson = new JSONObject((String) jsonObject.get("intercourse"));
                        if (intercourseJson.has("pillAfter")) {
                            this.isPillAfter = intercourseJson.optInt("pillAfter", 0);
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        }
        return this.isPillAfter == 1;
    }

    /**
     * Acts only when lastCMInput equals the given value. It then picks the first observation still
     * present, in fixed order: fluid kinds with count 2 as codes 1 to 5, then position, texture
     * and cervix values 1 to 3 under 6, 7 and 8, else "0:0". Example: current equals input, dry 0,
     * sticky 0, creamy 2 gives "3:2".
     */
    public void resetLastCMInput(String input) {
        if (getLastCMInput().equals(input)) {
            if (getDry() == 2) {
                setLastCMInput("1" + ":" + "2");
            } else if (getSticky() == 2) {
                setLastCMInput("2" + ":" + "2");
            } else if (getCreamy() == 2) {
                setLastCMInput("3" + ":" + "2");
            } else if (getWatery() == 2) {
                setLastCMInput("4" + ":" + "2");
            } else if (getEgg() == 2) {
                setLastCMInput("5" + ":" + "2");
            } else if (getCervicalPosition() == 1) {
                setLastCMInput("6" + ":" + "1");
            } else if (getCervicalPosition() == 2) {
                setLastCMInput("6" + ":" + "2");
            } else if (getCervicalPosition() == 3) {
                setLastCMInput("6" + ":" + "3");
            } else if (getCervicalTexture() == 1) {
                setLastCMInput("7" + ":" + "1");
            } else if (getCervicalTexture() == 2) {
                setLastCMInput("7" + ":" + "2");
            } else if (getCervicalTexture() == 3) {
                setLastCMInput("7" + ":" + "3");
            } else if (getCervix() == 1) {
                setLastCMInput("8" + ":" + "1");
            } else if (getCervix() == 2) {
                setLastCMInput("8" + ":" + "2");
            } else if (getCervix() == 3) {
                setLastCMInput("8" + ":" + "3");
            } else {
                setLastCMInput("0" + ":" + "0");
            }
        }
    }

    /**
     * Same check for the fluid part only, ending in "0:0". It then calls resetLastCMInput with the
     * same value, so lastCMInput is reset too when it also equals expected.
     */
    public void resetLastCMSympInput(String expected) {
        if (getLastCMSympInput().equals(expected)) {
            if (getDry() == 2) {
                setLastCMSympInput("1" + ":" + "2");
            } else if (getSticky() == 2) {
                setLastCMSympInput("2" + ":" + "2");
            } else if (getCreamy() == 2) {
                setLastCMSympInput("3" + ":" + "2");
            } else if (getWatery() == 2) {
                setLastCMSympInput("4" + ":" + "2");
            } else if (getEgg() == 2) {
                setLastCMSympInput("5" + ":" + "2");
            } else {
                setLastCMSympInput("0" + ":" + "0");
            }
            resetLastCMInput(expected);
        }
    }

    /**
     * Writes the ids as {"id": n} objects, the form getBreastList parses, and stores them through
     * the string overload.
     */
    public void setBreast(ArrayList<Integer> list) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", list.get(i));
                array.put(object);
            }
        } catch (JSONException ignored) {
        }
        setBreast(array.toString());
    }

    /**
     * Parses the first five comma parts into the ints; split drops a trailing empty part, so
     * "1,0,2,0,0," gives five values and a six-part string uses its first five. On a failure the
     * ints set before it keep their new values and the rest keep old ones.
     */
    public void setCervicalFluid(String cervicalFluid) {
        this.cervicalFluid = cervicalFluid;
        try {
            this.setDry(Integer.parseInt(cervicalFluid.split(",")[0]));
            this.setSticky(Integer.parseInt(cervicalFluid.split(",")[1]));
            this.setCreamy(Integer.parseInt(cervicalFluid.split(",")[2]));
            this.setWatery(Integer.parseInt(cervicalFluid.split(",")[3]));
            this.setEgg(Integer.parseInt(cervicalFluid.split(",")[4]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCervicalPosition(int cervicalPosition) {
        this.cervicalPosition = cervicalPosition;
    }

    public void setCervicalTexture(int cervicalTexture) {
        this.cervicalTexture = cervicalTexture;
    }

    public void setCervix(int cervix) {
        this.cervix = cervix;
    }

    /**
     * temp1 is updated first and the field after; on a JSON error only the field changes.
     */
    public void setCmFpc(String cmFpc) {
        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("cm_fpc")) {
                    fpcObject.remove("cm_fpc");
                }
            } else {
                fpcObject = new JSONObject();
            }
            fpcObject.put("cm_fpc", cmFpc);
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
        this.cm_fpc = cmFpc;
    }

    public void setCondom(int condom) {
        this.condom = condom;
    }

    public void setCreamy(int creamy) {
        this.creamy = creamy;
    }

    /**
     * Setting either date recomputes the other, so the pair never holds independent values through
     * these setters.
     */
    public void setDBDate(long date) {
        this.db_date = date;
        this.date = AppSettings.dateMath.fromDbDate(date);
    }

    public void setDate(long date) {
        this.date = date;
        this.db_date = AppSettings.dateMath.toDbDate(date);
    }

    public void setDb_id(long db_id) {
        this.db_id = db_id;
    }

    public void setDry(int dry) {
        this.dry = dry;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public void setFertility_test(int fertility_test) {
        this.fertility_test = fertility_test;
    }

    /**
     * Rebuilds symptoms from its tracked types in their original order (LinkedHashMap), then sets
     * or removes type 24. Example, assuming type 3 is tracked: "3:1#24:2#" with flow 0 gives
     * "3:1#", with flow 3 gives "3:1#24:3#". Untracked entries are dropped. Empty or null symptoms
     * become "24:flow#" when flow is non-zero and stay unchanged for 0.
     */
    public void setFlow(int flow) {
        if (getSymptoms() != null) {
            if (!getSymptoms().equals("")) {
                String currentSymptoms = getSymptoms();
                int type = 24;
                int level = flow;
                LinkedHashMap<Integer, Integer> hashMap = new LinkedHashMap<>();

                StringTokenizer st = new StringTokenizer(currentSymptoms, "#");
                while (st.hasMoreElements()) {
                    String symp = st.nextElement().toString();
                    if (symp.contains(":")) {
                        int currentType = Integer.valueOf(symp.substring(0, symp.lastIndexOf(":")));
                        if (PeriodPredictor.isTrackedType(currentType)) {
                            int currentLevel = Integer.valueOf(symp.substring(symp.lastIndexOf(":") + 1));
                            hashMap.put(currentType, currentLevel);
                        }
                    }
                }

                if (level == 0) {
                    hashMap.remove(type);
                } else {
                    hashMap.put(type, level);
                }

                Set<Integer> symptomSet = hashMap.keySet();
                String newSymps = "";
                for (Integer aSymptomSet : symptomSet) {
                    // Each type is written as "type:level#", the format getFlow and setPCSymptoms
                    // read.
                    newSymps = newSymps + aSymptomSet + ":" + hashMap.get(aSymptomSet) + "#";
                }

                setSymptoms(newSymps);
                return;
            }
        }
        if (flow != 0) {
            setSymptoms("24:" + flow + "#");
        }
    }

    public void setFrequencyTaken(String frequencyTaken) {
        this.frequencyTaken = frequencyTaken;
    }

    /**
     * The field is set before temp1, so it keeps the new value even if the temp1 update fails.
     */
    public void setFrequencyTakenId(String frequencyTakenId) {
        this.frequency_taken_id = frequencyTakenId;

        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("frequency_taken_id")) {
                    fpcObject.remove("frequency_taken_id");
                }
            } else {
                fpcObject = new JSONObject();
            }
            fpcObject.put("frequency_taken_id", frequencyTakenId);
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setHeight(double h) {
        this.height = h;
    }

    /**
     * Stored in temp1 as a number; getHip's toString handles both numbers and strings.
     */
    public void setHip(double hip) {
        this.hip = hip;
        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("hip")) {
                    fpcObject.remove("hip");
                }
            } else {
                fpcObject = new JSONObject();
            }
            fpcObject.put("hip", hip);
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * The key is written even for an empty string, unlike setIntercourseFPCItems, which removes
     * it.
     */
    public void setIntercourseFPC(String intercourse_fpc) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("intercourse_fpc")) {
                    object.remove("intercourse_fpc");
                }
            } else {
                object = new JSONObject();
            }
            object.put("intercourse_fpc", intercourse_fpc);
            setTemp1(object.toString());
        } catch (JSONException ignored) {
        }

        this.intercourse_fpc = intercourse_fpc;
    }

    /**
     * An empty list removes the key and clears the field, so getIntercourseFPCItems falls back to
     * records built from the day-level values when the day is intimate.
     */
    public void setIntercourseFPCItems(ArrayList<IntercourseRecord> items) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("intercourse_fpc")) {
                    object.remove("intercourse_fpc");
                }
            } else {
                object = new JSONObject();
            }

            if (items.size() == 0) {
                this.intercourse_fpc = "";
            } else {
                JSONArray array = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    array.put(items.get(i).toJson());
                }
                this.intercourse_fpc = array.toString();
                object.put("intercourse_fpc", this.intercourse_fpc);
            }
            setTemp1(object.toString());
        } catch (JSONException ignored) {

        }
    }

    public void setIntimate(boolean s) {
        this.intimate = s;
    }

    public void setLastCMInput(String lastCMInput) {
        this.lastCMInput = lastCMInput;
    }

    public void setLastCMSympInput(String lastCMSympInput) {
        this.lastCMSympInput = lastCMSympInput;
    }

    public void setLastTestInput(String lastTestInput) {
        this.lastTestInput = lastTestInput;
    }

    /**
     * Only temp1 is written; getLochia reads the value from there on every call.
     */
    public void setLochia(int lochia) {
        try {
            JSONObject jsonObject;
            if (!getTemp1().equals("")) {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("lochia")) {
                    jsonObject.remove("lochia");
                }
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("lochia", lochia);
            setTemp1(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * The intercourse entry is a JSON string holding both flags. pillAfter is written from
     * isPillAfter(), which reads it from temp1 first if it has not been read yet.
     */
    public void setMasturbation(boolean masturbation) {
        this.isMasturbation = masturbation ? 1 : 0;
        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("intercourse")) {
                    fpcObject.remove("intercourse");
                }
            } else {
                fpcObject = new JSONObject();
            }
            JSONObject obj = new JSONObject();
            obj.put("masturbation", this.isMasturbation);
            obj.put("pillAfter", isPillAfter() ? 1 : 0);
            fpcObject.put("intercourse", obj.toString());
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    public void setNeWeight(String neWeight) {
        this.neWeight = neWeight;
        try {
            JSONObject jsonObject;
            if (!getTemp1().equals("")) {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("neWeight")) {
                    jsonObject.remove("neWeight");
                }
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("neWeight", neWeight);
            setTemp1(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setNeck(double neck) {
        this.neck = neck;
        try {
            JSONObject jsonObject;
            if (!getTemp1().equals("")) {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("neck")) {
                    jsonObject.remove("neck");
                }
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("neck", neck);
            setTemp1(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgansm(int organsm) {
        this.organsm = organsm;
    }

    /**
     * Keeps every workout entry whose id is not "20000", then appends one "20000" entry holding
     * all given reminders, so that entry always moves to the end. Example: '[{"id":"1",...}]' plus
     * one reminder gives '[{"id":"1",...},{"id":"20000","items":[...]}]'. On a JSON error, such as
     * an entry without id, nothing is written and the old workout string is returned.
     */
    public String setOvulationTestRecords(ArrayList<Reminder> list) {
        String result = getWorkout();
        try {
            JSONArray workoutArray = new JSONArray();
            if (!TextUtils.isEmpty(result)) {
                workoutArray = new JSONArray(result);
            }
            JSONArray mergeArray = new JSONArray();
            for (int i = 0; i < workoutArray.length(); i++) { // Merge other data
                JSONObject obj1 = workoutArray.getJSONObject(i);
                if (!obj1.getString("id").equals("20000")) {
                    mergeArray.put(obj1);
                }
            }
            JSONObject obj = new JSONObject();
            obj.put("id", "20000");
            JSONArray jsonArray = new JSONArray();
            for (Reminder reminder : list) {
                jsonArray.put(reminder.toJson());
            }
            obj.put("items", jsonArray);
            mergeArray.put(obj);
            result = mergeArray.toString();
            setWorkout(result);
        } catch (JSONException e) {
            LogUtils.logError(e.getMessage());
        }
        return result;
    }

    public void setOvulation_test(int ovulation_test) {
        this.ovulation_test = ovulation_test;
    }

    /**
     * Splits comma-separated mood codes: the listed codes go to moods and all others to pcmoods,
     * each followed by ",". Example: "2,5,10," gives moods "2,10," and pcmoods "5,". Any exception
     * clears both.
     */
    public void setPCMoods(String moods) {
        try {
            StringBuffer newMood = new StringBuffer();
            StringBuffer pcMood = new StringBuffer();
            StringTokenizer st = new StringTokenizer(moods, ",");
            while (st.hasMoreElements()) {
                String mood = String.valueOf(st.nextElement());
                switch (mood) {
                    case "2":
                    case "3":
                    case "10":
                    case "15":
                    case "18":
                    case "30":
                    case "43":
                    case "24":
                    case "35":
                        newMood.append(mood).append(",");
                        break;
                    default:
                        pcMood.append(mood).append(",");
                        break;
                }
            }
            this.moods = newMood.toString();
            this.pcmoods = pcMood.toString();
        } catch (Exception e) {
            this.moods = "";
            this.pcmoods = "";
        }
    }

    /**
     * Splits "#"-separated "type:level" entries by PeriodPredictor.isTrackedType: tracked ones to
     * symptoms, the rest to pcsymptoms; entries without a colon are dropped. Example, if 3 is
     * tracked and 99 is not: "3:1#99:2#" gives "3:1#" and "99:2#". A non-numeric type clears both.
     */
    public void setPCSymptoms(String symp) {
        try {
            StringBuffer newSymp = new StringBuffer();
            StringBuffer pcSymp = new StringBuffer();
            StringTokenizer st = new StringTokenizer(symp, "#");
            while (st.hasMoreElements()) {
                String symptom = st.nextElement().toString();
                if (symptom.contains(":")) {
                    if (PeriodPredictor.isTrackedType(Integer.parseInt(symptom.substring(0, symptom.lastIndexOf(":"))))) {
                        newSymp.append(symptom).append("#");
                    } else {
                        pcSymp.append(symptom).append("#");
                    }
                }
            }
            this.symptoms = newSymp.toString();
            this.pcsymptoms = pcSymp.toString();
        } catch (Exception e) {
            this.symptoms = "";
            this.pcsymptoms = "";
        }
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    /**
     * Mirrors setMasturbation, writing the current masturbation value with the new pillAfter
     * value.
     */
    public void setPillAfter(boolean pillAfter) {
        this.isPillAfter = pillAfter ? 1 : 0;
        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("intercourse")) {
                    fpcObject.remove("intercourse");
                }
            } else {
                fpcObject = new JSONObject();
            }
            JSONObject obj = new JSONObject();
            obj.put("masturbation", isMasturbation() ? 1 : 0);
            obj.put("pillAfter", this.isPillAfter);
            fpcObject.put("intercourse", obj.toString());
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Field first, then temp1, as in setFrequencyTakenId.
     */
    public void setPill_new(String newPill) {
        this.pill_new = newPill;
        try {
            JSONObject fpcObject;
            if (!getTemp1().equals("")) {
                fpcObject = new JSONObject(getTemp1());
                if (fpcObject.has("pill_new")) {
                    fpcObject.remove("pill_new");
                }
            } else {
                fpcObject = new JSONObject();
            }
            fpcObject.put("pill_new", pill_new);
            setTemp1(fpcObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setPregnancy_test(int pregnancy_test) {
        this.pregnancy_test = pregnancy_test;
    }

    public void setSextimes(int sextimes) {
        this.sextimes = sextimes;
    }

    /**
     * Sorts the caller's list in place. An empty list removes the sleep key; otherwise the array
     * is stored as a string, the form getSleepItems parses.
     */
    public void setSleepItems(ArrayList<TimeRange> items) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("sleep")) {
                    object.remove("sleep");
                }
            } else {
                object = new JSONObject();
            }
            if (items.size() != 0) {
                Collections.sort(items);
                JSONArray items_json = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    items_json.put(items.get(i).toJson());
                }
                object.put("sleep", items_json.toString());
            }
            setTemp1(object.toString());
        } catch (JSONException ignored) {

        }
    }

    /**
     * temp1 first, then the field; on a JSON error only the field changes.
     */
    public void setSportInfo(String info) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("sportInfo")) {
                    object.remove("sportInfo");
                }
            } else {
                object = new JSONObject();
            }
            object.put("sportInfo", info);
            setTemp1(object.toString());
        } catch (JSONException ignored) {
        }
        this.sportInfo = info;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    /**
     * Replaces the whole JSON. Cached values such as cm_fpc, pill_new, neck or the intercourse
     * flags are not reset, so getters that load only when their cache is empty or unread keep
     * returning the old values.
     */
    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public void setTemperature(double temp) {
        this.temperature = temp;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWaist(double waist) {
        this.waist = waist;
        try {
            JSONObject jsonObject;
            if (!getTemp1().equals("")) {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("waist")) {
                    jsonObject.remove("waist");
                }
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("waist", waist);
            setTemp1(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Stored unsorted as a string of a JSON array; an empty list removes the water key.
     */
    public void setWaterItems(ArrayList<CycleSetting> items) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("water")) {
                    object.remove("water");
                }
            } else {
                object = new JSONObject();
            }
            if (items.size() != 0) {
                JSONArray items_json = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    items_json.put(items.get(i).toJson());
                }
                object.put("water", items_json.toString());
            }
            setTemp1(object.toString());
        } catch (JSONException ignored) {

        }
    }

    public void setWatery(int watery) {
        this.watery = watery;
    }

    public void setWeight(double w) {
        this.weight = w;
    }

    /**
     * temp1 first, then the field, the order setOvulationTestRecords relies on for getWorkout to
     * see the new value.
     */
    public void setWorkout(String workout) {
        try {
            JSONObject jsonObject;
            if (!getTemp1().equals("")) {
                jsonObject = new JSONObject(getTemp1());
                if (jsonObject.has("workout")) {
                    jsonObject.remove("workout");
                }
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("workout", workout);
            setTemp1(jsonObject.toString());
        } catch (JSONException ignored) {
        }
        this.workout = workout;
    }

    /**
     * Writes the flat form the JSON constructor reads. No temp1 key is written, so that
     * constructor takes its else branch and rebuilds each extra from the flat keys here. A JSON
     * error is printed and returns the keys written so far.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", getUid());
            object.put("date", getDate());
            object.put("db_date", getDBDate());
            object.put("intimate", isIntimate());
            object.put("note", getNote());
            object.put("pill", getPill());
            object.put("temperature", getTemperature());
            object.put("weight", getWeight());
            // symptom holds the tracked, non-special symptoms plus pcsymptoms, and symptom_fpc
            // holds the special ones; the JSON constructor joins the two back into one string.
            String syms = getSymptoms(getSymptoms()) + getPCSymptoms();
            object.put("symptom", syms);
            object.put("symptom_fpc", getFPCSymptoms(getSymptoms()));
            // The two mood halves are joined back into one comma list.
            object.put("mood", getMoods() + getPCMoods());
            object.put("sextimes", getSextimes());
            object.put("organsm", getOrgansm());
            object.put("condom", getCondom());
            object.put("height", getHeight());
            object.put("ovulation_test", getOvulation_test());
            object.put("fertilityTest", getFertility_test());
            object.put("pregnancyTest", getPregnancy_test());
            object.put("cervicalFluid", getCervicalFluid());
            object.put("cm_fpc", getCmFpc());
            object.put("lastTestInput", getLastTestInput());
            object.put("lastCMInput", getLastCMInput());
            object.put("lastCMSympInput", getLastCMSympInput());
            object.put("cervicalPosition", getCervicalPosition());
            object.put("cervicalTexture", getCervicalTexture());
            object.put("cervix", getCervix());
            object.put("frequencyTaken", getFrequencyTaken());
            object.put("frequency_taken_id", getFrequencyTakenId());

            // Written as 1 or 0 to match the constructor's == 1 test.
            object.put("masturbate", isMasturbation() ? 1 : 0);
            object.put("pillAfter", isPillAfter() ? 1 : 0);
            // water and sleep are copied as the raw strings from temp1, and the constructor parses
            // them back into item lists.
            String water = "";
            String sleep = "";
            if (!getTemp1().equals("")) {
                try {
                    JSONObject sleepObject = new JSONObject(getTemp1());
                    if (sleepObject.has("water")) {
                        water = (String) sleepObject.get("water");
                    }
                    if (sleepObject.has("sleep")) {
                        sleep = (String) sleepObject.get("sleep");
                    }
                } catch (JSONException ignored) {

                }
            }
            object.put("water", water);
            object.put("sleep", sleep);

            object.put("editTime", getEditTime());
            object.put("pill_new", getPill_new());
            object.put("neck", getNeck());
            object.put("waist", getWaist());
            object.put("hip", getHip());
            object.put("neWeight", getNeWeight());
            object.put("lochia", getLochia());
            object.put("intercourse_fpc", getIntercourseFPC());
            object.put("breast", getBreast());
            object.put("sportInfo", getSportInfo());
            object.put("workout", getWorkout());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return object;
    }

    /**
     * Stamps the time even when nothing matches. The first record with the same title is replaced
     * and moved to the end; getOvulationTestRecords sorts on read. With no match the record is
     * added, as a test newly entered for the day is.
     */
    public String updateOvulationTestRecord(Reminder reminder) {
        reminder.setUpdatedAt(System.currentTimeMillis());
        ArrayList<Reminder> list = getOvulationTestRecords();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equals(reminder.getTitle())) {
                list.remove(i);
                list.add(reminder);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            list.add(reminder);
        }
        return setOvulationTestRecords(list);
    }

    /**
     * Keeps entries whose type is tracked and not special, the counterpart of getFPCSymptoms among
     * tracked types. Any parse failure returns "".
     */
    public String getSymptoms(String symptoms) {
        try {
            StringBuffer newSympString = new StringBuffer();
            StringTokenizer st = new StringTokenizer(symptoms, "#");
            while (st.hasMoreElements()) {
                String symp = st.nextElement().toString();
                if (symp.contains(":")) {
                    String type = symp.substring(0, symp.lastIndexOf(":"));
                    if (PeriodPredictor.isSpecialType(Integer.parseInt(type)) ||
                            !PeriodPredictor.isTrackedType(Integer.parseInt(type))) {
                        continue;
                    }
                    newSympString.append(symp).append("#");
                }
            }
            return newSympString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * temp1 first, then the field; getBreast prefers the temp1 key when it exists.
     */
    public void setBreast(String breast) {
        try {
            JSONObject object;
            if (!getTemp1().equals("")) {
                object = new JSONObject(getTemp1());
                if (object.has("breast")) {
                    object.remove("breast");
                }
            } else {
                object = new JSONObject();
            }
            object.put("breast", breast);
            setTemp1(object.toString());
        } catch (JSONException ignored) {
        }
        this.breast = breast;
    }
}
