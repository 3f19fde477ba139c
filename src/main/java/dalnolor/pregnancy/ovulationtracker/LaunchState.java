/*
 * Holds one public static boolean switch, enabled, that starts as true.
 */
package dalnolor.pregnancy.ovulationtracker;

import app.base.BaseState;

public class LaunchState extends BaseState {
    public static boolean enabled = true;

}
