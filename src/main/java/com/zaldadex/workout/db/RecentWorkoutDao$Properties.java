/*
 * greenDAO column descriptors for the recent-workout table. Each Property gives its ordinal, Java
 * type, field name, primary-key flag and column name.
 */
package com.zaldadex.workout.db;

import org.greenrobot.greendao.Property;

public class RecentWorkoutDao$Properties {
   /**
    * The only key: workoutId is stored in the _id column.
    */
   public static final Property WorkoutId = new Property(0, Long.class, "workoutId", true, "_id");
   public static final Property Day = new Property(1, Integer.TYPE, "day", false, "DAY");
   public static final Property LastTime = new Property(2, Long.class, "lastTime", false, "LAST_TIME");
   public static final Property WorkedCount = new Property(3, Integer.TYPE, "workedCount", false, "WORKED_COUNT");
   public static final Property Progress = new Property(4, Float.class, "progress", false, "PROGRESS");
   public static final Property LeftDayCount = new Property(5, Integer.TYPE, "leftDayCount", false, "LEFT_DAY_COUNT");
}
