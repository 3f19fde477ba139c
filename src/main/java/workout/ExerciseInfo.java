package workout;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One exercise as the language files describe it: name, unit ("s" for timed, else repetitions),
 * tips, picture sets per gender and calories.
 */
public class ExerciseInfo implements Serializable {
    public int id;
    public String name;
    public String unit;
    public String videoUrl;
    public String introduce;
    public List<ExerciseAction> benefit;
    public String imagePath;
    public boolean alternation;
    public int speed;
    public List<ExerciseAction> tips;
    public String muscle;
    public int wmSpeed;
    public boolean repeatable = true;
    public List<SpeedOption> manSpeeds = new ArrayList<>();
    public List<SpeedOption> womanSpeeds = new ArrayList<>();
    public List<Integer> groupActions = new ArrayList<>();
    public List<Integer> replaceActions = new ArrayList<>();
    public int classId;
    public double kaluli;
    public boolean hasKaluli;
    public double manKaluli;
    public double womanKaluli;
    public int eType;
    public List<String> qiCai = new ArrayList<>();
    public String levelId;

    /**
     * Called once the description fields are read: a timed exercise is not counted in
     * repetitions.
     */
    public void finishParsing() {
        repeatable = !TextUtils.equals(unit, "s");
    }

    public ExerciseInfo copy() {
        ExerciseInfo info = new ExerciseInfo();
        info.id = id;
        info.name = name;
        info.unit = unit;
        info.videoUrl = videoUrl;
        info.introduce = introduce;
        info.benefit = benefit != null ? new ArrayList<>(benefit) : null;
        info.imagePath = imagePath;
        info.alternation = alternation;
        info.speed = speed;
        info.tips = tips != null ? new ArrayList<>(tips) : null;
        info.muscle = muscle;
        info.wmSpeed = wmSpeed;
        info.repeatable = repeatable;
        info.manSpeeds = new ArrayList<>(manSpeeds);
        info.womanSpeeds = new ArrayList<>(womanSpeeds);
        info.groupActions = new ArrayList<>(groupActions);
        info.replaceActions = new ArrayList<>(replaceActions);
        info.classId = classId;
        info.kaluli = kaluli;
        info.hasKaluli = hasKaluli;
        info.manKaluli = manKaluli;
        info.womanKaluli = womanKaluli;
        info.eType = eType;
        info.qiCai = new ArrayList<>(qiCai);
        info.levelId = levelId;
        return info;
    }
}
