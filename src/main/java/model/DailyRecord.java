/*
 * Holds one day's entry on top of DayEntry: body measurements, test results, cervix and cervical
 * fluid observations, and free-text lifestyle values. The JSON constructor fills the fields from
 * named keys with per-key defaults, taking the date from "date_str" when present and otherwise
 * from "date". The six fluid integers are the source of truth: setCervicalFluid splits a comma
 * string into them and getCervicalFluid rebuilds the string from them. masturbate and pillAfter
 * hold -1 until set, then 0 or 1, and their boolean getters report true only for 1.
 */
package model;

import app.common.AppSettings;
import entity.DayEntry;

import org.json.JSONObject;

public class DailyRecord extends DayEntry {
    private int cervicalPosition;
    private int cervicalTexture;
    private int cervix;
    private long creationDate;
    private double height;
    private double neck;
    private double waist;
    private double hip;
    private int ovulationTest;
    private int fertilityTest;
    private int pregnancyTest;
    private int fluidAmount;
    private int fluidSensation;
    private int fluidColor;
    private int fluidTexture;
    private int fluidConsistency;
    private int fluidStretch;
    private String weightNote = "";
    /**
     * Mirror of the six fluid integers, each followed by a comma; overwritten on every
     * getCervicalFluid call.
     */
    private String cervicalFluid = "0,0,0,0,0,0,";
    /**
     * Holds the same "0:0" value that getLastTestInput restores when the field is empty;
     * lastCmInput below works the same way.
     */
    private String lastTestInput = "0:0";
    private String lastCmInput = "0:0";
    private boolean dirty = false;
    private String newPill = "";
    private String frequencyTaken = "";
    private String frequencyTakenId = "";
    /**
     * Defaults to 1, matching the default the JSON constructor uses for "sextimes".
     */
    private int sextimes = 1;
    /**
     * Copy of the last value given to setDate.
     */
    private long dateMillis = 0;
    private boolean intimate = false;
    private int organismCount = 0;
    private long lastCycleDate = -1;
    /**
     * -1 means never set; setMasturbate stores only 1 or 0, so the unset state cannot be restored.
     * pillAfter below uses the same scheme.
     */
    private int masturbate = -1;
    private int pillAfter = -1;
    private String water = "";
    private String sleep = "";
    private String cmFpc = "";
    /**
     * -1 is also the default the JSON constructor uses for a missing "lochia" key.
     */
    private int lochia = -1;
    private String intercourseFpc = "";
    private String activity = "";
    private String extraNote = "";
    private String workout = "";

    public String getFrequencyTaken() {
        return frequencyTaken;
    }

    public void setWaist(double d) {
        this.waist = d;
    }

    public String getFrequencyTakenId() {
        return frequencyTakenId;
    }

    public void setWater(String str) {
        this.water = str;
    }

    public double getHeight() {
        return height;
    }

    public void setFluidConsistency(int i) {
        this.fluidConsistency = i;
    }

    public double getHip() {
        return hip;
    }

    public void setWorkout(String str) {
        this.workout = str;
    }

    public String getIntercourseFpc() {
        return intercourseFpc;
    }

    public String getLastCmInput() {
        // Expects a non-null value: an empty one is replaced by "0:0" and stored back before
        // returning.
        if (this.lastCmInput.equals("")) {
            this.lastCmInput = "0:0";
        }
        return this.lastCmInput;
    }

    public String getLastTestInput() {
        if (this.lastTestInput.equals("")) {
            this.lastTestInput = "0:0";
        }
        return this.lastTestInput;
    }

    public int getLochia() {
        return this.lochia;
    }

    public String getWeightNote() {
        return this.weightNote;
    }

    public double getNeck() {
        return this.neck;
    }

    public int getOrganismCount() {
        return this.organismCount;
    }

    public int getOvulationTest() {
        return this.ovulationTest;
    }

    public String getNewPill() {
        return this.newPill;
    }

    public int getPregnancyTest() {
        return this.pregnancyTest;
    }

    public int getSextimes() {
        return this.sextimes;
    }

    public String getSleep() {
        return this.sleep;
    }

    public String getExtraNote() {
        return this.extraNote;
    }

    public double getWaist() {
        return this.waist;
    }

    public String getWater() {
        return this.water;
    }

    public String getWorkout() {
        return this.workout;
    }

    public boolean isMasturbate() {
        // Both -1 (unset) and 0 read as false.
        return this.masturbate == 1;
    }

    public boolean isPillAfter() {
        return this.pillAfter == 1;
    }

    // Parses six comma-separated values; any failure resets all of them to 0.
    public void setCervicalFluid(String str) {
        this.cervicalFluid = str;
        try {
            // split drops trailing empty parts, so "2,1,0,3,0,1," yields six values: amount 2,
            // sensation 1, color 0, texture 3, consistency 0, stretch 1. Given "2,1", amount and
            // sensation are set before index 2 throws, and the catch below zeroes all six.
            setFluidAmount(Integer.parseInt(str.split(",")[0]));
            setFluidSensation(Integer.parseInt(this.cervicalFluid.split(",")[1]));
            setFluidColor(Integer.parseInt(this.cervicalFluid.split(",")[2]));
            setFluidTexture(Integer.parseInt(this.cervicalFluid.split(",")[3]));
            setFluidConsistency(Integer.parseInt(this.cervicalFluid.split(",")[4]));
            setFluidStretch(Integer.parseInt(this.cervicalFluid.split(",")[5]));
        } catch (Exception e) {
            e.printStackTrace();
            // A null, short or non-numeric string ends up here, including a NumberFormatException
            // from any one part.
            this.cervicalFluid = "0,0,0,0,0,0,";
            setFluidAmount(0);
            setFluidSensation(0);
            setFluidColor(0);
            setFluidTexture(0);
            setFluidConsistency(0);
            setFluidStretch(0);
        }
    }

    public void setCervicalPosition(int i) {
        this.cervicalPosition = i;
    }

    public void setCervicalTexture(int i) {
        this.cervicalTexture = i;
    }

    public void setCervix(int i) {
        this.cervix = i;
    }

    public void setCmFpc(String str) {
        this.cmFpc = str;
    }

    public void setFluidTexture(int i) {
        this.fluidTexture = i;
    }

    public void setCreationDate(long time) {
        this.creationDate = time;
    }

    public void setFluidSensation(int i) {
        this.fluidSensation = i;
    }

    public void setFluidStretch(int i) {
        this.fluidStretch = i;
    }

    public void setFertilityTest(int i) {
        this.fertilityTest = i;
    }

    public void setFrequencyTaken(String str) {
        this.frequencyTaken = str;
    }

    public void setFrequencyTakenId(String str) {
        this.frequencyTakenId = str;
    }

    @Override // entity.DayEntry
    public void setDate(long time) {
        super.setDate(time);
        // Keeps a local copy next to the date the superclass stores.
        this.dateMillis = time;
    }

    public void setHeight(double d) {
        this.height = d;
    }

    public void setHip(double d) {
        this.hip = d;
    }

    public void setIntercourseFpc(String str) {
        this.intercourseFpc = str;
    }

    public void setLastCmInput(String str) {
        this.lastCmInput = str;
    }

    public void setLastTestInput(String str) {
        this.lastTestInput = str;
    }

    public void setLochia(int i) {
        this.lochia = i;
    }

    public void setMasturbate(boolean z) {
        this.masturbate = z ? 1 : 0;
    }

    public void setWeightNote(String str) {
        this.weightNote = str;
    }

    public void setNeck(double d) {
        this.neck = d;
    }

    public String getActivity() {
        return this.activity;
    }

    public void setFluidAmount(int i) {
        this.fluidAmount = i;
    }

    public String getCervicalFluid() {
        // Built from the current integers, so after setFluidColor(4) with the rest 0 it yields
        // "0,0,4,0,0,0,".
        this.cervicalFluid = this.fluidAmount + "," + this.fluidSensation + "," + this.fluidColor + "," + this.fluidTexture + "," + this.fluidConsistency + "," + this.fluidStretch + ",";
        return this.cervicalFluid;
    }

    public void setOrganismCount(int i) {
        this.organismCount = i;
    }

    public int getCervicalPosition() {
        return this.cervicalPosition;
    }

    public void setOvulationTest(int i) {
        this.ovulationTest = i;
    }

    public int getCervicalTexture() {
        return this.cervicalTexture;
    }

    public void setPillAfter(boolean z) {
        this.pillAfter = z ? 1 : 0;
    }

    public int getCervix() {
        return this.cervix;
    }

    public void setNewPill(String str) {
        this.newPill = str;
    }

    public String getCmFpc() {
        return this.cmFpc;
    }

    public void setPregnancyTest(int i) {
        this.pregnancyTest = i;
    }

    public long getCreationDate() {
        return this.creationDate;
    }

    public void setSextimes(int i) {
        this.sextimes = i;
    }

    public long getLastCycleDate() {
        return this.lastCycleDate;
    }

    public void setSleep(String str) {
        this.sleep = str;
    }

    public int getFertilityTest() {
        return this.fertilityTest;
    }

    public void setFluidColor(int i) {
        this.fluidColor = i;
    }

    public DailyRecord() {
    }

    public DailyRecord(JSONObject json) {
            // A non-empty "date_str" is parsed by AppSettings.DateMath.parseDate; otherwise the
            // numeric "date", 0 when missing, goes to AppSettings.DateMath.atHour with 12.
            String dateStr = json.optString("date_str", "");
            if (!dateStr.equals(""))
                setDate(AppSettings.DateMath.parseDate(dateStr));
             else setDate(AppSettings.DateMath.atHour(json.optLong("date"), 12));
             setIntimate(json.optBoolean("intimate"));
            String mood = json.optString("mood");
            // A missing or non-boolean "condom" value counts as false. When the value is true, the
            // mood is prefixed with "#".
            if (json.optBoolean("condom"))
                mood = "#" + mood;

            setMood(mood);
            setNote(json.optString("note"));
            setPill(json.optString("pill"));
            // Both strings are joined with no separator, and a missing key adds an empty string.
            setSymptom(json.optString("symptom") + json.optString("symptom_fpc"));
            // optDouble gives NaN for a missing or non-numeric key, so the measurements below can
            // be NaN; optInt gives 0.
            setTemperature(json.optDouble("temperature"));
            setUid(json.optInt("uid"));
            setWeight(json.optDouble("weight"));
            setHeight(json.optDouble("height"));
            setNeck(json.optDouble("neck"));
            setWaist(json.optDouble("waist"));
            setHip(json.optDouble("hip"));
            // Read from the "neWeight" key.
            setWeightNote(json.optString("neWeight"));
            setOvulationTest(json.optInt("ovulation_test"));
            setFertilityTest(json.optInt("fertilityTest"));
            setPregnancyTest(json.optInt("pregnancyTest"));
            // A malformed stored value is zeroed by setCervicalFluid instead of failing the load.
            setCervicalFluid(json.optString("cervicalFluid", "0,0,0,0,0,0,"));
            setLastCmInput(json.optString("lastCMInput", "0:0"));
            setLastTestInput(json.optString("lastTestInput", "0:0"));
            setCervicalPosition(json.optInt("cervicalPosition"));
            setCervicalTexture(json.optInt("cervicalTexture"));
            setCervix(json.optInt("cervix"));
            setNewPill(json.optString("pill_new", ""));
            setFrequencyTaken(json.optString("frequencyTaken", ""));
            setFrequencyTakenId(json.optString("frequency_taken_id", ""));
            setSextimes(json.optInt("sextimes", 1));
            // Read from "organsm"; the creation date below comes from "creatDate", 0 when missing.
            setOrganismCount(json.optInt("organsm"));
            setCreationDate(json.optLong("creatDate", 0L));
            // Only an integer 1 maps to true, so after loading both flags hold 0 or 1, never -1.
            setMasturbate(json.optInt("masturbate", 0) == 1);
            setPillAfter(json.optInt("pillAfter", 0) == 1);
            setWater(json.optString("water", ""));
            setSleep(json.optString("sleep", ""));
            setCmFpc(json.optString("cm_fpc", ""));
            setLochia(json.optInt("lochia", -1));
            setIntercourseFpc(json.optString("intercourse_fpc", ""));
            // activity, extraNote and lastCycleDate are left at their field defaults.
            setWorkout(json.optString("workout", ""));
    }
}
