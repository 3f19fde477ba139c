package plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.workout.data.DayProgress;
import app.workout.data.WorkoutProgressStore;
import events.TimerEvent;
import sources.WorkoutSourceBase;
import timer.TimerService;
import tts.audio.TtsContextHolder;
import workout.ExerciseInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionPlanTest {

    private static WorkoutVo workout(long id, int steps) {
        List<ActionListVo> list = new ArrayList<>();
        HashMap<Integer, ExerciseInfo> infos = new HashMap<>();
        for (int i = 0; i < steps; i++) {
            ActionListVo step = new ActionListVo();
            step.actionId = 100 + i;
            step.time = 30;
            step.unit = "s";
            list.add(step);
            ExerciseInfo info = new ExerciseInfo();
            info.id = step.actionId;
            info.name = "exercise " + i;
            info.unit = "s";
            infos.put(step.actionId, info);
        }
        return new WorkoutVo(id, list, new HashMap<Integer, ActionFrames>(), infos);
    }

    @Test
    public void sessionSavesItsProgressPerStep() {
        TtsContextHolder.init(RuntimeEnvironment.getApplication());
        final WorkoutVo vo = workout(71L, 8);
        ActionPlan plan = ActionPlan.create(RuntimeEnvironment.getApplication(), new WorkoutSourceBase() {
            @Override
            public int getSourceType() {
                return 0;
            }

            @Override
            public WorkoutVo getWorkoutVo() {
                return vo;
            }
        });

        plan.setCurrentIndex(3);
        assertTrue(plan.isTimeBased());
        assertEquals("exercise 3", plan.getActionInfo().name);
        plan.saveProgress();

        DayProgress day = WorkoutProgressStore.INSTANCE.loadProgressMap().get(71L).getDayProgress().get(0);
        // 3 of 8 steps done
        assertEquals(37, day.getProgress());
        assertEquals(3, day.getCurActionIndex());
        assertEquals(8, day.getTotalActionCount());
    }

    public static class Ticks {
        final List<TimerEvent> events = new ArrayList<>();

        @Subscribe
        public void onTimerEvent(TimerEvent event) {
            events.add(event);
        }
    }

    @Test
    public void timerTicksEachSecondAndStopsAfterItsLength() {
        Ticks ticks = new Ticks();
        EventBus.getDefault().register(ticks);
        try {
            TimerService.getInstance().reset();
            TimerService.getInstance().start(3000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            assertEquals(3, ticks.events.size());
            assertEquals(3, ticks.events.get(2).count);
            assertEquals(TimerService.TYPE_TICK, ticks.events.get(2).type);
        } finally {
            EventBus.getDefault().unregister(ticks);
            TimerService.getInstance().reset();
        }
    }
}
