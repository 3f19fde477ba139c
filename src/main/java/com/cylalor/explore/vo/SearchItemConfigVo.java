/*
 * Describes one search result as either a workout list (type 0) or a workout (type 1) by id, with
 * a flag for bolding the matched keyword. Factories set type and id, the data object is attached
 * later through the chaining setters, and check reports whether the data for the declared type is
 * present.
 */
package com.cylalor.explore.vo;

import java.io.Serializable;

public class SearchItemConfigVo implements Serializable{
    /*WorkoutListData or WorkoutData*/
    private long id;
    /*
    * 0:WorkoutListData
    * 1:WorkoutData
    * */
    private int type ;
    private WorkoutListData workoutListData;
    private WorkoutData workoutData;
    /*
    * 是否需要加粗关键字
    * */
    private boolean isBoldView;

    /**
     * The type is not checked; any value other than 0 or 1 makes isWorkout, isWorkoutList and
     * check all false.
     */
    public SearchItemConfigVo(int type, long id, boolean isBoldView) {
        this.id = id;
        this.type = type;
        this.isBoldView = isBoldView;
    }
    public static SearchItemConfigVo workout(long workoutId){
        return new SearchItemConfigVo(1,workoutId, false);
    }
    public static SearchItemConfigVo workout(long workoutId, boolean isBoldView){
        return new SearchItemConfigVo(1,workoutId, isBoldView);
    }
    public static SearchItemConfigVo workoutList(long workoutListId){
        return new SearchItemConfigVo(0,workoutListId, false);
    }
    public static SearchItemConfigVo workoutList(long workoutListId, boolean isBoldView){
        return new SearchItemConfigVo(0,workoutListId, isBoldView);
    }

    /**
     * True only when the data matching the type is attached; a workout item carrying only list
     * data fails.
     */
    public boolean check(){
        return checkWorkout() || checkWorkoutList();
    }

    public boolean checkWorkout(){
        return isWorkout() && getWorkoutData() != null;
    }
    public boolean checkWorkoutList(){
        return isWorkoutList() && getWorkoutListData() != null;
    }

    public long getId(){
        return id;
    }

    /**
     * The type prefix keeps ids of the two kinds apart: workout 42 gives "1_42" and list 42 gives
     * "0_42".
     */
    public String getKey(){
        return type + "_" + id;
    }


    public WorkoutData getWorkoutData() {
        return workoutData;
    }

    public WorkoutListData getWorkoutListData() {
        return workoutListData;
    }

    public boolean isBoldView() {
        return isBoldView;
    }

    public boolean isWorkout(){
        return type == 1;
    }
    public boolean isWorkoutList(){
        return type == 0;
    }

    /**
     * Returns this so workout(42).setWorkoutData(data) builds the item in one expression.
     */
    public SearchItemConfigVo setWorkoutData(WorkoutData workoutData) {
        this.workoutData = workoutData;
        return this;
    }

    public SearchItemConfigVo setWorkoutListData(WorkoutListData workoutListData) {
        this.workoutListData = workoutListData;
        return this;
    }
}
