/*
 * Builds a WorkoutVo for one workout day on a dedicated HandlerThread and delivers it, or an
 * error, to a listener on the main thread. start() sends message 0, whose handler calls
 * loadWorkout. loadWorkout picks one of three sources in order: action lists given in the params,
 * a day list held in DayListStore, or the files of the locally stored workout version. Both
 * outcomes are posted to the main handler and then call finish(), which quits the thread and fires
 * the Callback.
 */
package workout2;

import workout.NetworkUtils;
import workout.WorkoutEventTracker;
import workout.WorkoutFiles;
import workout.WorkoutLoader;
import data.DayListStore;
import data.WorkoutRepository;
import workout.ExerciseInfo;
import workoutdata.ActionRepository;
import app.exercise.ExerciseMapLoader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;
import com.google.gson.avo.WorkoutVo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutLoadTask extends WorkoutTask{
    private Callback callback;
    private HandlerThread handlerThread;
    private Handler handler;
    private ActionRepository.WorkoutLoadListener listener;

    public WorkoutLoadTask(Context context, LoadParams params, Callback callback) {
        super(context, params);
        this.callback = callback;

        // The thread is named after the workout id; it is started in start() and quit in finish().
        handlerThread = new HandlerThread("load_thread:" + params.getId());
    }

    /**
     * Starts the thread, binds the handler to its looper and queues message 0, so loading runs off
     * the caller's thread.
     */
    @Override
    public void start() {
        if(handlerThread != null){
            handlerThread.start();
            createHandler();
        }

        if(handler != null){
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public LoadParams getParams() {
        return (LoadParams) super.getParams();
    }

    public void clearListener(){
        listener = null;
    }

    public void setListener(ActionRepository.WorkoutLoadListener listener){
        this.listener = listener;
    }

    private void createHandler(){
        if(handlerThread == null){
            return;
        }

        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 0:
                    {
                        WorkoutVo workout = loadWorkout();
                        // A null result needs no report here, because each failing path has
                        // already posted its error.
                        if(workout != null){
                            reportWorkout(workout);
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * Source order: explicit actions win, then a stored day list, then the downloaded files. Only
     * the last reads the local version and may schedule a refresh.
     */
    public WorkoutVo loadWorkout(){
        if (getParams().getActions() != null) {
            //直接解析actions
            WorkoutVo workout = buildWorkout(getParams().getActions(), false);
            return workout;
        } else if (DayListStore.hasDayList(getParams().getId())) {
            WorkoutVo workout = loadFromDayList();
            return workout;
        } else {
            WorkoutVo workout = loadFromLocalStore();
            return workout;
        }
    }

    //====================从DayList中读取数据========================

    private WorkoutVo loadFromDayList() {
        // The retried flag is passed through to the reader. The index must lie in range, e.g. a
        // 3-day list accepts indices 0 to 2.
        List<DayVo> dayVoList = DayListStore.getDayList(context, getParams().getId(), getParams().hasRetried());
        if (dayVoList == null || dayVoList.size() <= getParams().getDayIndex() || getParams().getDayIndex() < 0) {
            //证明数组越位了
            String error = "Native: " + getParams().getId() + ":List<DayVo> error";
            WorkoutEventTracker.logLoadError(getParams().getId(), -1, error);
            reportError(error);
            return null;
        }

        DayVo dayVo = dayVoList.get(getParams().getDayIndex());
        if (dayVo == null) {
            String message = "Native: " + getParams().getId() + ": " + getParams().getDayIndex() + " : DayVo error";
            WorkoutEventTracker.logLoadError(getParams().getId(), -1, message);
            reportError(message);
            return null;
        }

        // true makes buildWorkout log load events for this source, unlike explicit actions.
        WorkoutVo workout = buildWorkout(dayVo.dayList, true);
        return workout;
    }

    /**
     * Reads the workout version recorded locally and loads the day from that version's files. The
     * result is returned even when an update is needed; the newer data is only handed to
     * WorkoutPreloader for later loads.
     */
    private WorkoutVo loadFromLocalStore() {
        if (context == null) {
            //上下文undefine
            String error = "context is null";
            WorkoutEventTracker.logLoadError(getParams().getId(), -1, error);
            reportError(error);
            return null;
        }

        if (!WorkoutRepository.hasLocalWorkout(context, getParams().getId())) {
            //等待服务器数据
            String error = "no service workout in phone. need download";
            WorkoutEventTracker.logLoadError(getParams().getId(), -1, error);
            reportError(error);
            return null;
        }

        // A missing entry for this id would throw NullPointerException while unboxing to int.
        int version = WorkoutRepository.getLocalVersions(context).get(getParams().getId());
        WorkoutVo workout = loadFromFile(version);
        if (workout != null) {
            WorkoutEventTracker.logLoadSuccess(getParams().getId(), version);
        }

        // The refresh check runs whether or not the load above succeeded. It needs refreshable
        // params, an update for this version and a network connection.
        if (getParams().isRefreshable() && WorkoutRepository.needsUpdate(getParams().getId(), version) && NetworkUtils.isNetworkConnected(context)) {
            WorkoutPreloader.getInstance().preload(context, getParams().getId(), WorkoutRepository.getDefaultDayIndex(getParams().getId()), true, false);
        }

        return workout;
    }

    /**
     * Assembles the day from the version's unpacked files: the day list, then the exercise map in
     * the chosen language, then action frames from the man and woman directories. Any missing or
     * empty piece reports an error and returns null.
     */
    private WorkoutVo loadFromFile(int version) {
        if (getParams().getDayIndex() < 0) {
            //证明数组越位了
            String error = "loadFileWorkout: id" + getParams().getId() + " indexDay error";
            WorkoutEventTracker.logLoadError(getParams().getId(), version, error);
            reportError(error);
            return null;
        }

        List<DayVo> workoutDataList = WorkoutRepository.loadDayList(context, getParams().getId(), version, getParams().hasRetried());
        // Range check, e.g. with 5 days loaded, dayIndex 5 fails.
        if (workoutDataList.size() <= getParams().getDayIndex()) {
            String error = "loadFileWorkout: id" + getParams().getId() + " workoutDataList error";
            WorkoutEventTracker.logLoadError(getParams().getId(), version, error);
            reportError(error);
            return null;
        }
        DayVo dayVo = workoutDataList.get(getParams().getDayIndex());
        if (dayVo == null || dayVo.dayList.size() <= 0) {
            String error = "loadFileWorkout: id" + getParams().getId() + " DayVo error";
            WorkoutEventTracker.logLoadError(getParams().getId(), version, error);
            reportError(error);
            return null;
        }

        // The version directory path and "language" are joined without a separator, and the
        // language code names a file inside that directory.
        String languageDir = WorkoutFiles.getVersionDir(context, getParams().getId(), version) + "language";
        String languageCode = app.exercise.ActionRepository.INSTANCE.getLanguageCode();
        final File languageFile = new File(languageDir + File.separator + languageCode);
        //语言文件不存在或为空时使用英文
        if (!languageFile.exists() || languageFile.length() == 0) {
            languageCode = "en";
        }

        Map<Integer, ExerciseInfo> exerciseVoMap = ExerciseMapLoader.loadExerciseMap(context, languageDir, languageCode);
        if (exerciseVoMap == null || exerciseVoMap.size() <= 0) {
            String error = "loadFileWorkout: id" + getParams().getId() + " exerciseVoMap error";
            WorkoutEventTracker.logLoadError(getParams().getId(), version, error);
            reportError(error);
            return null;
        }

        String rootSeriesPath = WorkoutFiles.getManDir(context, getParams().getId(), version);
        String rootSeriesPath2 = WorkoutFiles.getWomanDir(context, getParams().getId(), version);
        Map<Integer, ActionFrames> actionFrames = WorkoutLoader.buildActionFrames(context, getParams().isRemote(), rootSeriesPath, rootSeriesPath2, exerciseVoMap, !getParams().isAllowDownload(), true);
        if (actionFrames == null || actionFrames.size() <= 0) {
            String error = "loadFileWorkout: id" + getParams().getId() + " actionFrames error";
            WorkoutEventTracker.logLoadError(getParams().getId(), version, error);
            reportError(error);
            return null;
        }

        //更新unit数据
        for(DayVo day : Collections.singletonList(dayVo)){
            // The singleton list makes this loop run once, for the chosen day only.
            if(day == null){
                continue;
            }

            for(ActionListVo action : day.dayList){
                if(action == null){
                    continue;
                }

                ExerciseInfo info = exerciseVoMap.get(action.actionId);
                // Units are applied to the entries of exerciseVoMap itself, not to copies as in
                // buildWorkout, so the map returned in the WorkoutVo carries this day's units.
                applyUnit(info, action);
            }
        }

        WorkoutVo workout = new WorkoutVo(getParams().getId(), dayVo.dayList, actionFrames, exerciseVoMap);
        return workout;
    }

    /**
     * Reconciles units both ways: a unit set on the action overrides the exercise's, otherwise the
     * action takes the exercise's unit. A resulting unit of "s" marks the exercise not repeatable;
     * e.g. action unit null with info unit "s" leaves both "s" and repeatable false. repeatable is
     * never set back to true here.
     */
    private void applyUnit(ExerciseInfo info, ActionListVo action){
        if(info == null || action == null){
            return;
        }
        if(action.unit != null){
            info.unit = action.unit;
        }else{
            action.unit = info.unit;
        }
        if(TextUtils.equals(info.unit, "s")){
            info.repeatable = false;
        }
    }

    /**
     * Posts to the main thread, where the listener hears the error and finish() then ends the
     * task.
     */
    private void reportError(String error){
        WorkoutRepository.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onError(error);
                }
                finish();
            }
        });
    }

    private void reportWorkout(WorkoutVo workout){
        WorkoutRepository.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onLoaded(workout);
                }
                finish();
            }
        });
    }

    /**
     * Builds from an action list using the exercise map loaded for the params' language. Each
     * known action gets a copy of its exercise info, so applyUnit changes the copy rather than the
     * loaded entry; actions absent from the map are skipped. refreshable only decides whether load
     * events are logged.
     */
    private WorkoutVo buildWorkout(List<ActionListVo> dayList, boolean refreshable){
        Map<Integer, ExerciseInfo> allExerciseMap = app.exercise.ActionRepository.INSTANCE.loadActions(context, getParams().getLanguage());
        if (allExerciseMap == null) {
            String error = "Native: " + getParams().getId() + ":allExerciseMap error";
            if(refreshable) {
                WorkoutEventTracker.logLoadError(getParams().getId(), -1, error);
            }
            reportError(error);
            return null;
        }
        Map<Integer, ExerciseInfo> workoutExerciseVoMap = new HashMap<>();
        for (ActionListVo vo : dayList) {
            if(vo == null){
                continue;
            }

            int actionId = vo.actionId;
            if (allExerciseMap.containsKey(actionId)) {
                ExerciseInfo info = allExerciseMap.get(actionId);
                if (info != null) {
                    ExerciseInfo copy = info.copy();
                    applyUnit(copy, vo);
                    // A repeated actionId replaces the earlier copy, so the later action's unit
                    // wins.
                    workoutExerciseVoMap.put(actionId, copy);
                }
            }
        }

        // Frames come from the repository's man and woman asset paths, not from a downloaded
        // version's directories.
        Map<Integer, ActionFrames> actionFramesMap = WorkoutLoader.buildFrames(context, getParams().isRemote(), ActionRepository.getInstance().getManAssetPath(), ActionRepository.getInstance().getWomanAssetPath(), workoutExerciseVoMap, !getParams().isAllowDownload());
        if (actionFramesMap == null || actionFramesMap.size() <= 0) {
            //无图片定义
            if(refreshable) {
                WorkoutEventTracker.logLoadError(getParams().getId(), -1, "Native: action image null");
            }
            reportError("Native: action image null");
            return null;
        }

        if(refreshable) {
            WorkoutEventTracker.logLoadSuccess(getParams().getId(), -1);
        }
        WorkoutVo workout = new WorkoutVo(getParams().getId(), dayList, actionFramesMap, workoutExerciseVoMap);
        return workout;
    }

    /**
     * Runs on the main thread after a result or error is delivered. It quits the load thread,
     * tells the Callback the id is done and drops the listener.
     */
    public void finish(){
        if(handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }

        if(callback != null){
            callback.onFinished(getParams().getId());
        }

        clearListener();
    }

    /**
     * Inputs for one load. dayIndex must be non-negative for the day-list and file sources, and a
     * non-null actions list bypasses both.
     */
    public static class LoadParams extends WorkoutTask.Params{
        private long workoutId;
        private boolean remote;
        private int dayIndex;
        private boolean allowDownload;
        private String language;
        private List<ActionListVo> actions;
        private boolean refreshable = true;//是否允许触发离线刷新
        private int retryCount = 0;//重试次数

        /**
         * This constructor leaves refreshable at its default of true.
         */
        public LoadParams(long id, boolean remote, int dayIndex, boolean allowDownload, String language,
                          List<ActionListVo> actions){
            this.remote = remote;
            this.dayIndex = dayIndex;
            this.workoutId = id;
            this.allowDownload = allowDownload;
            this.language = language;
            this.actions = actions;
        }

        public LoadParams(long id, boolean remote, int dayIndex, boolean allowDownload, String language,
                          List<ActionListVo> actions, boolean refreshable){
            this.remote = remote;
            this.dayIndex = dayIndex;
            this.workoutId = id;
            this.allowDownload = allowDownload;
            this.language = language;
            this.actions = actions;
            this.refreshable = refreshable;
        }

        @Override
        public long getId() {
            return workoutId;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public String getLanguage() {
            return language;
        }

        public List<ActionListVo> getActions() {
            return actions;
        }

        public boolean hasRetried(){
            return retryCount > 0;
        }

        public boolean isRemote() {
            return remote;
        }

        public boolean isRefreshable() {
            return refreshable;
        }

        public boolean isAllowDownload() {
            return allowDownload;
        }
    }
}
