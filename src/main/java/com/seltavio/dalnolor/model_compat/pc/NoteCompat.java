package com.seltavio.dalnolor.model_compat.pc;

import app.common.AppSettings;

import com.seltavio.dalnolor.model.pc.Note;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteCompat extends Note {
	private static final long serialVersionUID = -8076270414473307171L;
	private boolean isStartDate = false;
	private long db_time = 0;

	private double height;
	private double neck;
	private double waist;
	private double hip;
	private String neWeight = "";
	private int ovulation_test;
	private int fertility_test;
	private int pregnancy_test;
	private String cervicalFluid = "0,0,0,0,0,0,"; // none,dry,sticky,creamy,watery,egg
	private String lastTestInput = "0:0";
	private String lastCMInput = "0:0";
	private int cervicalPosition;
	private int cervicalTexture;
	private int cervix;
	private int type;
	private int none;
	private int dry;
	private int sticky;
	private int creamy;
	private int watery;
	private int egg;
	private String pillNew = "";
	private String frequencyTaken = "";
	private String frequency_taken_id = "";
	private int sextimes = 1;
	private long creatDate;
	private boolean isFixDate = false;
	private int organsm = 0;
	public static final int ORG_NONE = 0;
	public static final int ORG_NO = 1;
	public static final int ORG_YES = 2;
	private long db_id = -1;

    private int isMasturbation = -1; //0: no, 1: yes, -1: not set;
    private int isPillAfter = -1; //0: no, 1: yes, -1: not set;
    private String water = "";
    private String sleep = "";
    private String cm_fpc = "";

    private int lochia = -1;

    private String intercourse_fpc = "";
    private String breast = "";
	private String sportInfo = "";
	private String workout = "";

	public NoteCompat(JSONObject jsonObject) {
			String dateStr = jsonObject.optString("date_str", "");
			if (!dateStr.equals("")) {
				setDate(AppSettings.instance.parseDate(dateStr));
			} else {
				setDate(AppSettings.instance.withHour(jsonObject.optLong("date"), 12));
			}
			setIntimate(jsonObject.optBoolean("intimate"));
			String moods = jsonObject.optString("mood");
			if (jsonObject.optBoolean("condom")) {
				moods = "#" + moods;
			}
			setMoods(moods);
			setNote(jsonObject.optString("note"));
			setPill(jsonObject.optString("pill"));
			setSymptoms(jsonObject.optString("symptom") + jsonObject.optString("symptom_fpc"));
			setTemperature(jsonObject.optDouble("temperature"));
			setUid(jsonObject.optInt("uid"));
			setWeight(jsonObject.optDouble("weight"));
			setHeight(jsonObject.optDouble("height"));
			setNeck(jsonObject.optDouble("neck"));
			setWaist(jsonObject.optDouble("waist"));
			setHip(jsonObject.optDouble("hip"));
			setNeWeight(jsonObject.optString("neWeight"));
			setOvulation_test(jsonObject.optInt("ovulation_test"));
			setFertility_test(jsonObject.optInt("fertilityTest"));
			setPregnancy_test(jsonObject.optInt("pregnancyTest"));
			setCervicalFluid(jsonObject.optString("cervicalFluid", "0,0,0,0,0,0,"));
			setLastCMInput(jsonObject.optString("lastCMInput", "0:0"));
			setLastTestInput(jsonObject.optString("lastTestInput", "0:0"));
			setCervicalPosition(jsonObject.optInt("cervicalPosition"));
			setCervicalTexture(jsonObject.optInt("cervicalTexture"));
			setCervix(jsonObject.optInt("cervix"));
			setPillNew(jsonObject.optString("pill_new", ""));
			setFrequencyTaken(jsonObject.optString("frequencyTaken", ""));
			setFrequencyTakenId(jsonObject.optString("frequency_taken_id", ""));
			setSextimes(jsonObject.optInt("sextimes", 1));
			setOrgansm(jsonObject.optInt("organsm"));
			setCreatDate(jsonObject.optLong("creatDate", 0));
			setMasturbation(jsonObject.optInt("masturbate", 0) == 1);
			setPillAfter(jsonObject.optInt("pillAfter", 0) == 1);
            setWater(jsonObject.optString("water", ""));
            setSleep(jsonObject.optString("sleep", ""));
            setCmFpc(jsonObject.optString("cm_fpc", ""));
            setLochia(jsonObject.optInt("lochia", -1));
            setIntercourseFPC(jsonObject.optString("intercourse_fpc", ""));
			setWorkout(jsonObject.optString("workout", ""));
	}

	public NoteCompat(int date, long time, boolean intimate, String word,
					  String note, double temperature, double weight, String pill,
					  String symptoms) {
		super(date, time, intimate, word, note, temperature, weight, pill,
				symptoms);
		this.db_time = time;
	}

	public NoteCompat(long db_id, int date, long time, boolean intimate,
					  String word, String note, double temperature, double weight,
					  String pill, String symptoms, String json) {
		super(date, time, intimate, word, note, temperature, weight, pill,
				symptoms);
		this.db_id = db_id;
		this.db_time = time;
		setTemp1(json);
	}

	public NoteCompat() {
		super();
	}

	public String getBreast() {
		return breast;
	}

	public String getCervicalFluid() {
		cervicalFluid = none + "," + dry + "," + sticky + "," + creamy + "," + watery + "," + egg + ",";
		return cervicalFluid;
	}

	public int getCervicalPosition() {
		return cervicalPosition;
	}

	public int getCervicalTexture() {
		return cervicalTexture;
	}

	public int getCervix() {
		return cervix;
	}

	public String getCmFpc() {
        return cm_fpc;
    }

	public int getCreamy() {
		return creamy;
	}

	public long getCreatDate() {
		return creatDate;
	}

	public long getDb_id() {
		return db_id;
	}

	public long getDb_time() {
		return db_time;
	}

	public int getDry() {
		return dry;
	}

	public int getEgg() {
		return egg;
	}

	public int getFertility_test() {
		return fertility_test;
	}

	public String getFrequencyTaken() {
		return frequencyTaken;
	}

	public String getFrequencyTakenId() {
		return frequency_taken_id;
	}

	public double getHeight() {
		return height;
	}

	public double getHip() {
		return hip;
	}

	public String getIntercourseFPC() {
		return intercourse_fpc;
	}

	public String getLastCMInput() {
		if (lastCMInput.equals("")) {
			lastCMInput = "0:0";
		}
		return lastCMInput;
	}

	public String getLastTestInput() {
		if (lastTestInput.equals("")) {
			lastTestInput = "0:0";
		}
		return lastTestInput;
	}

	public int getLochia() {
		return lochia;
	}

	public String getNeWeight() {
		return neWeight;
	}

	public double getNeck() {
		return neck;
	}

	public int getNone() {
		return none;
	}

	public int getOrgansm() {
		return organsm;
	}

	public int getOvulation_test() {
		return ovulation_test;
	}

	public String getPillNew() {
		return pillNew;
	}

	/**
	 * 
	 * @return return PillTakeAction list;
	 */
	public ArrayList<PillTakeAction> getPillRecordList() {
		ArrayList<PillTakeAction> pillRecordArray = new ArrayList<PillTakeAction>();

		if (getPillNew() != null && !getPillNew().equals("") && !getPillNew().equals("[]")) {
			if (getPillNew().startsWith("[") && getPillNew().endsWith("]")){
				try {
					JSONArray productArrayJson = new JSONArray(getPillNew());
					for (int i = 0; i < productArrayJson.length(); i++) {
						JSONObject recordJson = productArrayJson.getJSONObject(i);
						PillTakeAction pillTakeAction = new PillTakeAction();
						pillTakeAction.pill_id = recordJson.optLong("id");
						pillTakeAction.pill_name = recordJson.optString("pill_name", "").trim();
						pillTakeAction.take_type = recordJson.optInt("take_type", 1);
						pillRecordArray.add(pillTakeAction);
					}
				} catch (Exception e) {
					e.printStackTrace();
					StringTokenizer tokenizer = new StringTokenizer(getPill(), ",");
					while (tokenizer.hasMoreElements()) {
						PillTakeAction pillTakeAction = new PillTakeAction();
						pillTakeAction.pill_name = "" + tokenizer.nextElement().toString().trim();
						pillRecordArray.add(pillTakeAction);
					}
				}
			}
		} else {
			StringTokenizer tokenizer = new StringTokenizer(getPill(), ",");
			while (tokenizer.hasMoreElements()) {
				PillTakeAction pillTakeAction = new PillTakeAction();
				pillTakeAction.pill_name = "" + tokenizer.nextElement().toString().trim();
				pillRecordArray.add(pillTakeAction);
			}
		}
		return pillRecordArray;
	}
	/**
	 * 
	 * @return pill names, each followed by a comma
	 */
	public String getPillString() {
		StringBuilder pillStr = new StringBuilder();
		ArrayList<PillTakeAction> recordArray = getPillRecordList();
		for (int i = 0; i< recordArray.size(); i++) {
			PillTakeAction pillTakeAction = recordArray.get(i);
			pillStr.append("" + pillTakeAction.pill_name);
			pillStr.append(",");
		}
		return pillStr.toString();
	}

	public int getPregnancy_test() {
		return pregnancy_test;
	}

	public int getSextimes() {
		return sextimes;
	}

	public String getSleep() {
        return sleep;
    }

	public String getSportInfo() {
		return sportInfo;
	}

	public int getSticky() {
		return sticky;
	}

	public String getTemp1() {
		JSONObject object = new JSONObject();
		try {
            object.put("date_str", AppSettings.instance.formatDate(getDate()));

			if (Double.isNaN(height) == false && height != 0) {
				object.put("height", height);
			}
			if (Double.isNaN(neck) == false && neck != 0) {
				object.put("neck", neck);
			}
			if (Double.isNaN(waist) == false && waist != 0) {
				object.put("waist", waist);
			}
			if (Double.isNaN(hip) == false && hip != 0) {
				object.put("hip", hip);
			}
			object.put("neWeight", neWeight);
			if (Double.isNaN(ovulation_test) == false && ovulation_test != 0) {
				object.put("ovulation_test", ovulation_test);
			}
			if (fertility_test != 0) {
				object.put("fertilityTest", fertility_test);
			}
			if (pregnancy_test != 0) {
				object.put("pregnancyTest", pregnancy_test);
			}
			object.put("cervicalFluid", getCervicalFluid());
			object.put("lastTestInput", lastTestInput);
			object.put("lastCMInput", lastCMInput);
			if (cervicalPosition != 0) {
				object.put("cervicalPosition", cervicalPosition);
			}
			if (cervicalTexture != 0) {
				object.put("cervicalTexture", cervicalTexture);
			}
			if (cervix != 0) {
				object.put("cervix", cervix);
			}
			object.put("type", type);

			object.put("pill_new", pillNew);
			object.put("frequencyTaken", frequencyTaken);
			object.put("frequency_taken_id", frequency_taken_id);
			object.put("sextimes", sextimes);
			object.put("organsm", organsm);
			object.put("creatDate", creatDate);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public int getType() {
		return type;
	}

	public double getWaist() {
		return waist;
	}

	public String getWater() {
        return water;
    }

	public int getWatery() {
		return watery;
	}

	public String getWorkout() {
		return workout;
	}

	public boolean hasData() {
		if (!(!getMoods().equals("") && !getMoods().equals("#"))
				&& getSymptoms().equals("")
				&& getTemperature() == 0
				&& getWeight() == 0
				&& getNote().equals("")
				&& getOvulation_test() == 0) {
			return false;
		} else {
			return true;
		}
    }

	public boolean isFixDate() {
		return isFixDate;
	}

	public boolean isMasturbation() {
		return isMasturbation == 1;
	}

	public boolean isPillAfter() {
		return isPillAfter == 1;
	}

	public boolean isStartDate() {
		return isStartDate;
	}

	public void setBreast(String breast) {
		this.breast = breast;
	}

	public void setCervicalFluid(String fluid) {
		this.cervicalFluid = fluid;
		try {
			int none = Integer.parseInt(fluid.split(",")[0]);
			setNone(none);
			int dry = Integer.parseInt(fluid.split(",")[1]);
			setDry(dry);
			int sticky = Integer.parseInt(fluid.split(",")[2]);
			setSticky(sticky);
			int creamy = Integer.parseInt(fluid.split(",")[3]);
			setCreamy(creamy);
			int watery = Integer.parseInt(fluid.split(",")[4]);
			setWatery(watery);
			int egg = Integer.parseInt(fluid.split(",")[5]);
			setEgg(egg);

		} catch (Exception e) {
			e.printStackTrace();
			this.cervicalFluid = "0,0,0,0,0,0,";
			setNone(0);
			setDry(0);
			setSticky(0);
			setCreamy(0);
			setWatery(0);
			setEgg(0);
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

	public void setCmFpc(String cm_fpc) {
        this.cm_fpc = cm_fpc;
    }

	public void setCreamy(int creamy) {
		this.creamy = creamy;
	}


	public void setCreatDate(long creatDate) {
		this.creatDate = creatDate;
	}

	@Override
	public void setDate(long date) {
		super.setDate(date);
		this.db_time = date;
	}

	public void setDb_id(long db_id) {
		this.db_id = db_id;
	}

	public void setDb_time(long db_time) {
		this.db_time = db_time;
	}

	public void setDry(int dry) {
		this.dry = dry;
	}

	public void setEgg(int egg) {
		this.egg = egg;
	}

	public void setFertility_test(int fertility_test) {
		this.fertility_test = fertility_test;
	}

	public void setFrequencyTaken(String frequencyTaken) {
		this.frequencyTaken = frequencyTaken;
	}

	public void setFrequencyTakenId(String frequency_taken_id) {
		this.frequency_taken_id = frequency_taken_id;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setHip(double hip) {
		this.hip = hip;
	}

	public void setIntercourseFPC(String intercourse_fpc) {
		this.intercourse_fpc = intercourse_fpc;
	}

	public void setLastCMInput(String lastCMInput) {
		this.lastCMInput = lastCMInput;
	}

	public void setLastTestInput(String lastTestInput) {
		this.lastTestInput = lastTestInput;
	}

	public void setLochia(int lochia) {
		this.lochia = lochia;
	}

	public void setMasturbation(boolean isMasturbation) {
		this.isMasturbation = isMasturbation ? 1 : 0;
	}

	public void setNeWeight(String neWeight) {
		this.neWeight = neWeight;
	}

	public void setNeck(double neck) {
		this.neck = neck;
	}

	public void setNone(int none) {
		this.none = none;
	}

	public void setOrgansm(int organsm) {
		this.organsm = organsm;
	}

	public void setOvulation_test(int ovulation_test) {
		this.ovulation_test = ovulation_test;
	}

	public void setPillAfter(boolean isPillAfter) {
		this.isPillAfter = isPillAfter ? 1 : 0;
	}

	public void setPillNew(String pill_new) {
		this.pillNew = pill_new;
	}

	public void setPregnancy_test(int pregnancy_test) {
		this.pregnancy_test = pregnancy_test;
	}

	public void setSextimes(int sextimes) {
		this.sextimes = sextimes;
	}

	public void setSleep(String sleep) {
        this.sleep = sleep;
    }

	public void setSportInfo(String sportInfo) {
		this.sportInfo = sportInfo;
	}

	public void setStartDate(boolean isStartDate) {
		this.isStartDate = isStartDate;
	}

	public void setSticky(int sticky) {
		this.sticky = sticky;
	}

	public void setTemp1(String temp1) {
		if (temp1 != null && !temp1.equals("") && !temp1.equals("null")) {
			try {
				JSONObject object = new JSONObject(temp1);

				height = object.optDouble("height", 0);
				neck = object.optDouble("neck", 0);
				waist = object.optDouble("waist", 0);
				hip = object.optDouble("hip", 0);
				// getTemp1 writes "neWeight"; "newWeight" is still read as a fallback
				neWeight = object.optString("neWeight", object.optString("newWeight"));
				ovulation_test = object.optInt("ovulation_test", 0);
				fertility_test = object.optInt("fertilityTest", 0);
				pregnancy_test = object.optInt("pregnancyTest", 0);

				setCervicalFluid(object.optString("cervicalFluid", "0,0,0,0,0,0,"));
				setLastCMInput(object.optString("lastCMInput", "0:0"));
				setLastTestInput(object.optString("lastTestInput", "0:0"));
				cervicalPosition = object.optInt("cervicalPosition", 0);
				cervicalTexture = object.optInt("cervicalTexture", 0);
				cervix = object.optInt("cervix", 0);

				type = object.optInt("type", 0);

				pillNew = object.optString("pill_new", "");
				frequencyTaken = object.optString("frequencyTaken", "");
				frequency_taken_id = object.optString("frequency_taken_id", "");

				sextimes = object.optInt("sextimes", 1);
				organsm = object.optInt("organsm", 0);

				setCreatDate(object.optLong("creatDate", 0));

				String date = object.optString("date_str", "");
				if (!date.equals("")) {
					isFixDate = true;
					setDate(AppSettings.instance.parseDate(date));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public void setWater(String water) {
        this.water = water;
    }

	public void setWatery(int watery) {
		this.watery = watery;
	}

	public void setWorkout(String workout) {
		this.workout = workout;
	}



}
