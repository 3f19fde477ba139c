package selfcare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cylalor.workouthelper.ui.ActionInfoActivity;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;
import com.seltavio.dalnolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import workout.ExerciseInfo;

/** The exercise info screen shows the exercise it is handed, out of its workout. */
@RunWith(RobolectricTestRunner.class)
public class ActionInfoTest {

    @Test
    public void showsTheExerciseOfTheWorkout() {
        ActionListVo step = new ActionListVo();
        step.actionId = 7;
        step.time = 30;
        step.unit = "s";
        ExerciseInfo info = new ExerciseInfo();
        info.id = 7;
        info.name = "Bridge";
        info.introduce = "Lift the hips, hold, lower slowly.";
        HashMap<Integer, ExerciseInfo> infos = new HashMap<>();
        infos.put(7, info);
        WorkoutVo workout = new WorkoutVo(3L, new ArrayList<>(Collections.singletonList(step)),
                new HashMap<Integer, ActionFrames>(), infos);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInfoActivity.class)
                .putExtra("action_data", step).putExtra("workout_data", workout);
        ActionInfoActivity screen = Robolectric.buildActivity(ActionInfoActivity.class, intent).setup().get();

        assertEquals("Bridge", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        assertEquals(info.introduce, ((TextView) screen.findViewById(R.id.subtitleText)).getText().toString());
    }
}
