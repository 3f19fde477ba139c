/*
 * Mutable, serializable record of one exercise: text, media paths, speeds, calorie figures, muscle
 * and equipment codes, and per-sex frame lists. The muscle string ("x-x-x") becomes muscleTypeList
 * only when setMuscleTypeList is called, so checkMuscle and isStretch see an empty result until
 * then. cloneExerciseVo builds a copy with fresh collections for most lists.
 */
package com.zj.lib.guidetips;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExerciseVo implements Serializable {
    public int id;
    public String name;
    public String introduce;
    public String unit;
    public String imagePath;
    public String videoUrl;
    public boolean alternation;// 交替
    public int speed;
    public int wmSpeed;
    public List<GuideTips> coachTips;
    public String muscle;// 动作的主部位 多个是x-x-x
    public List<Integer> muscleTypeList;
    public int classId;
    public double caloriesWoMan;// 消耗女生
    public double caloriesMan;// 消耗男生
    public double caloriesSecond;//每1秒消耗的卡路里
    public boolean hasCaloriesSecond;//是否有caloriesSecond字段
    public int etype;
    /**
     * Unlike the other list fields, which start null, the frame lists start empty.
     */
    public List<ExerciseFrame> maleExerciseFrameList = new ArrayList<>();
    public List<ExerciseFrame> femaleExerciseFrameList = new ArrayList<>();
    public List<String> qicaiList;//器材列表
    public List<Integer> groupActionList;//包含该动作的组合动作id
    public List<Integer> replaceActionList;//可以替换的动作
    public String levelId;


    /**
     * Some values are shared: MUSCLE_BODY and CLASS_WARM_UP are both 7, and MUSCLE_TRUNK and
     * CLASS_STRETCH are both 8. MUSCLE_ codes are matched against muscleTypeList, and CLASS_ codes
     * against classId.
     */
    public static final int MUSCLE_NONE = -1; //暂无列表
    public static final int MUSCLE_ABDOMEN = 0;
    public static final int MUSCLE_BUTT = 1;
    public static final int MUSCLE_LEG = 2;
    public static final int MUSCLE_CHEST = 3;
    public static final int MUSCLE_ARM = 4;
    public static final int CLASS_MUSCLE = 5;
    public static final int CLASS_CARDIOPULMONARY = 6;
    public static final int MUSCLE_BODY = 7;
    public static final int MUSCLE_TRUNK = 8;
    public static final int CLASS_WARM_UP = 7;

    public static final int MUSCLE_SHOULDER = 16;
    public static final int MUSCLE_BACK = 17;
    public static final int MUSCLE_NECK = 19;
    public static final int MUSCLE_FACE = 20;
    public static final int MUSCLE_JOINT = 24;
    public static final int MUSCLE_CORE = 25;
    public static final int MUSCLE_WAIST = 26; //腰腹
    public static final int CLASS_STRETCH = 8;

    public ExerciseVo() {

    }

    /**
     * Returns false when the list is null or empty. The int is boxed to Integer, so contains
     * compares by value.
     */
    public boolean checkMuscle(int muscize) {
        if (muscleTypeList != null && muscleTypeList.size() > 0) {
            return muscleTypeList.contains(muscize);
        }
        return false;
    }

    public boolean checkClass(int classtype) {
        return classId == classtype;
    }

    /**
     * Equipment codes are strings, so the match is against "13" and "17", not numbers.
     */
    public boolean isDumbbellAction() {
        return qicaiList != null && (qicaiList.contains("13") || qicaiList.contains("17"));
    }

    /**
     * A classId of 0 means no class is set; then the result depends on whether the muscle types
     * include 5. For example, classId 0 with muscle "5-2" gives true, and classId 8 gives true
     * whatever the muscles are.
     */
    public boolean isStretch() {
        if (classId == 0) {
            if (muscleTypeList != null && muscleTypeList.size() > 0) {
                return muscleTypeList.contains(5);
            }
            return false;
        }
        return classId == CLASS_STRETCH;
    }

    /**
     * True only when unit is exactly "s".
     */
    public boolean isTimeExercise() {
        return !TextUtils.isEmpty(unit) && TextUtils.equals("s", unit);
    }

    /**
     * Scalars and strings are copied, and qicaiList is assigned, so both objects share that one
     * list. The other lists are rebuilt, with coach tips and frames recreated item by item; each
     * frame carries over only name and rate. A null frame list in the source leaves the copy with
     * its default empty list.
     */
    public ExerciseVo cloneExerciseVo() {
        ExerciseVo exerciseVo = new ExerciseVo();
        exerciseVo.id = id;
        exerciseVo.name = name;
        exerciseVo.introduce = introduce;
        exerciseVo.unit = unit;
        exerciseVo.imagePath = imagePath;
        exerciseVo.videoUrl = videoUrl;
        exerciseVo.alternation = alternation;
        exerciseVo.speed = speed;
        exerciseVo.wmSpeed = wmSpeed;
        exerciseVo.muscle = muscle;
        exerciseVo.classId = classId;
        exerciseVo.caloriesWoMan = caloriesWoMan;
        exerciseVo.caloriesMan = caloriesMan;
        exerciseVo.caloriesSecond = caloriesSecond;
        exerciseVo.hasCaloriesSecond = hasCaloriesSecond;
        exerciseVo.etype = etype;
        exerciseVo.qicaiList = qicaiList;
        exerciseVo.levelId = levelId;

        if (coachTips != null) {
            exerciseVo.coachTips = new ArrayList<>();
            for (GuideTips tips : coachTips) {
                GuideTips tips1 = new GuideTips(tips.getType(), tips.getTips());
                exerciseVo.coachTips.add(tips1);
            }
        }

        if (muscleTypeList != null) {
            exerciseVo.muscleTypeList = new ArrayList<>();
            exerciseVo.muscleTypeList.addAll(muscleTypeList);
        }
        if (groupActionList != null) {
            exerciseVo.groupActionList = new ArrayList<>();
            exerciseVo.groupActionList.addAll(groupActionList);
        }
        if (replaceActionList != null) {
            exerciseVo.replaceActionList = new ArrayList<>();
            exerciseVo.replaceActionList.addAll(replaceActionList);
        }
        if (maleExerciseFrameList != null) {
            exerciseVo.maleExerciseFrameList = new ArrayList<>();
            for (ExerciseFrame frame : maleExerciseFrameList) {
                ExerciseFrame frame1 = new ExerciseFrame();
                frame1.name = frame.name;
                frame1.rate = frame.rate;
                exerciseVo.maleExerciseFrameList.add(frame1);
            }
        }
        if (femaleExerciseFrameList != null) {
            exerciseVo.femaleExerciseFrameList = new ArrayList<>();
            for (ExerciseFrame frame : femaleExerciseFrameList) {
                ExerciseFrame frame1 = new ExerciseFrame();
                frame1.name = frame.name;
                frame1.rate = frame.rate;
                exerciseVo.femaleExerciseFrameList.add(frame1);
            }
        }
        return exerciseVo;
    }

    /**
     * Always replaces muscleTypeList with a new list. "-1" gives [MUSCLE_NONE], and null or empty
     * gives an empty list. Otherwise the parts split on "-" are kept if they are all digits, so
     * "1-2-x" gives [1, 2] and "2--4" gives [2, 4]. A digit part too large for an int makes
     * parseInt throw NumberFormatException.
     */
    public void setMuscleTypeList() {
        muscleTypeList = new ArrayList<>();
        if (TextUtils.equals("-1", muscle)) {
            muscleTypeList.add(MUSCLE_NONE);
        } else if (!TextUtils.isEmpty(muscle)) {
            String[] mt = muscle.split("-");
            if (mt != null && mt.length > 0) {
                for (String s : mt) {
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                        int mMuscle = Integer.parseInt(s);
                        muscleTypeList.add(mMuscle);
                    }
                }
            }
        }

    }

    /**
     * Only the fields up to coachTips are included; muscle, calorie, class and list fields are
     * left out.
     */
    @Override
    public String toString() {
        return "ExerciseVo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", unit='" + unit + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", alternation=" + alternation +
                ", speed=" + speed +
                ", wmSpeed=" + wmSpeed +
                ", coachTips=" + coachTips +
                '}';
    }
}
