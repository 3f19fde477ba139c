/*
 * Downloads one workout day's zip and unpacks it on a dedicated HandlerThread, getting the file
 * either over HTTP through OkDownload or from Firebase Storage according to the repository's
 * download mode. Modes 2 and 3 fall back once from one source to the other. start() launches the
 * thread and sends message 0, and each asynchronous step answers by sending the next numbered
 * message: 1 for remote config loaded, 2 and 4 for storage and server success, 3 and 5 for storage
 * and server failure. All decisions therefore run in order on that one thread. Progress, success
 * and error are posted to the main-thread listener, and success or error then calls cancel(),
 * which tears down the thread and notifies the Callback.
 */
package workout2;

import workout.NetworkUtils;
import workout.ProgressTracker;
import workout.TaskTimeoutHelper;
import workout.WorkoutEventTracker;
import workout.WorkoutFiles;
import workout.WorkoutLog;
import workout.ZipExtractor;

import data.WorkoutRepository;
import remote.RemoteUrlBuilder;
import adlog.AdLogger;
import workoutdata.ActionRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class WorkoutDownloadTask extends WorkoutTask{
    /**
     * Set by cancel() and reset by start(). It is checked before success or error is posted and
     * after each latch wait, so a cancelled task neither reports nor goes on to download or unzip.
     */
    private boolean cancelled = false;
    private Context context2;
    //下载
    private File localFile;
    /**
     * Created in startDownload and null until then, which is why every use is null-checked and
     * getProgress returns 0 before it exists.
     */
    private ProgressTracker progressListener;
    private Callback callback;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Kept so cancel() can stop a Firebase download that has not completed yet.
     */
    private FileDownloadTask storageTask;
    /**
     * cancel() counts this latch down, so a handler step waiting on it in cases 1, 2 or 4 is
     * released.
     */
    private CountDownLatch latch;
    private ActionRepository.WorkoutDownloadListener listener;
    /**
     * Copies of the current server download's workout and day, written by downloadFromServer
     * because the shared downloadCallback receives neither. dayIndex stays -1 until then.
     */
    private long workoutId = 0;
    private int dayIndex = -1;

    public WorkoutDownloadTask(Context context, DownloadParams params, Callback callback) {
        super(context, params);
        context2 = context;
        this.callback = callback;
        // The thread is named after the workout id and is started only in start(). cancel() quits
        // it and sets it to null.
        handlerThread = new HandlerThread("download_thread:" + params.getId());
    }

    /**
     * Drops the error if the task is already cancelled. Otherwise it posts to the main handler,
     * hands the error to the listener, then calls cancel() so the transfer stops, the thread quits
     * and the Callback fires.
     */
    private void reportError(String error){
        if(cancelled){
            return;
        }
        WorkoutRepository.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onError(error);
                }
                cancel();
            }
        });
    }

    /**
     * Unlike success and error, progress is posted without a cancelled check and does not end the
     * task.
     */
    private void reportProgress(int progress){
        WorkoutRepository.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Mirrors reportError: it is ignored after cancel, and otherwise onSuccess runs on the main
     * thread followed by cancel().
     */
    private void reportSuccess(){
        if(cancelled){
            return;
        }
        WorkoutRepository.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onSuccess();
                }
                cancel();
            }
        });
    }

    public void setListener(ActionRepository.WorkoutDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the task from any state. It marks the task cancelled, releases any latch waiter, stops
     * whichever transfer is running, quits the handler thread and tells the Callback the id is
     * finished. The listener is cleared last, so callbacks that were posted earlier and run later
     * find it null.
     */
    public void cancel(){
        cancelled = true;
        // Locks on the class object, which every instance shares.
        synchronized (WorkoutDownloadTask.class) {
            if(latch != null){
                latch.countDown();
            }
        }

        try {
            if(downloadTask != null){
                downloadTask.cancel();
            }

            // Firebase tasks are cancelled only while they are still running.
            if(storageTask != null && !storageTask.isComplete()){
                storageTask.cancel();
            }

            // Once the looper has quit, messages that late transfer callbacks send to handler are
            // not delivered.
            if(handlerThread != null){
                handlerThread.quit();
                handlerThread = null;
            }

            if(callback != null){
                callback.onFinished(getParams().getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if a step above threw, since the catch only prints the trace.
        clearListener();
    }

    //==================下面是下载到解压的过程===================

    private void unzipWorkout(Context context, long workoutId, int indexDay, File zipFile) {
        // When both isLocalReady and isGenderLayout are true, success is reported without
        // extracting, and the zip file stays on disk.
        if(ActionRepository.getInstance().isLocalReady() && ActionRepository.getInstance().isGenderLayout()){
            reportSuccess();
        }else{
            String path = zipFile.getAbsolutePath();
            // Extracts into the zip's own parent directory. The listener below carries out the
            // rest of the step.
            new ZipExtractor(path, zipFile.getParentFile().getAbsolutePath(), new ZipExtractor.ExtractListener() {
                @Override
                public void onProgress(int progress) {
                    if(progressListener != null){
                        // Extractor progress is divided by 100 for the tracker, so 45 becomes
                        // 0.45.
                        progressListener.setZipProgress(progress/100.0f);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    if(progressListener != null){
                        // The tracker is completed before the result is checked, so it also reads
                        // as finished on the failure paths below.
                        progressListener.complete();
                    }

                    if(context == null){
                        reportError("context is null");
                        return;
                    }
                    //刪除zip檔
                    zipFile.delete();

                    // A finished extraction is not enough: the unpacked files must form a complete
                    // layout for this workout and day, or the step fails even though the download
                    // worked.
                    if (!WorkoutFiles.isCompleteLayout(context, workoutId, indexDay)) {
                        WorkoutEventTracker.logZipError(workoutId, indexDay, "download success,but file is error");
                        reportError("download success,but file is error");
                        return;
                    }

                    // A one-entry map from workout id to day index. The same day index is also
                    // stored as the workout's version, e.g. {42: 3} and version 3.
                    Map<Long, Integer> newVersions = new ConcurrentHashMap<>();
                    newVersions.put(workoutId, indexDay);

                    WorkoutRepository.storeWorkoutIds(context, newVersions);
                    WorkoutRepository.storeWorkoutVersion(context, workoutId, indexDay);

                    WorkoutEventTracker.logZipSuccess(workoutId, indexDay);

                    reportSuccess();
                }

                @Override
                public void onError(Exception e) {
                    // Extraction failures are logged as zip errors and end the task through
                    // reportError.
                    String message = "ZipThread error:" + e.getMessage();
                    WorkoutEventTracker.logZipError(workoutId, indexDay, message);
                    reportError(message);
                }
            }).extract();
        }
    }

    //==================透過服務器下載========================
    private DownloadTask downloadTask;
    /**
     * Resolves the remote URL and the local zip path, then enqueues an asynchronous OkDownload
     * whose outcome reaches the handler as message 4 on success or 5 on failure. Setup failures
     * send 5 directly.
     */
    private void downloadFromServer(final Context context, final long workoutId, final int indexDay) {
        try {
            if(progressListener != null){
                // Phase two of the tracker starts here, after any config lookup has finished phase
                // one.
                progressListener.startPhaseTwo();
            }
            this.workoutId = workoutId;
            this.dayIndex = indexDay;

            String url = RemoteUrlBuilder.buildRemoteUrl(context, workoutId, indexDay);
            // Uses the same layout choice as downloadFromStorage, so both sources write to one
            // path and unzipWorkout extracts beside it.
            if (ActionRepository.getInstance().isGenderLayout()) {
                localFile = WorkoutFiles.getWorkoutZipFile(context, workoutId, indexDay);
            } else {
                localFile = WorkoutFiles.getPetZipFile(context, workoutId, indexDay);
            }

            String dirPath = localFile.getParent();
            // OkDownload takes the directory and the file name separately. Without a parent
            // directory the attempt counts as a server failure (message 5), which in mode 2 falls
            // back to storage.
            if(dirPath == null || dirPath.isEmpty()){
                WorkoutEventTracker.logAwsDownloadError(workoutId, indexDay, "Workout download failed: zip file parent path is error", getParams().isDownloadNeeded());

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = localFile;
                    msg.arg1 = indexDay;
                    handler.sendMessage(msg);
                }
                return;
            }

            WorkoutEventTracker.logAwsDownloadBegin(getParams().getId(), getParams().isDownloadNeeded());

            WorkoutLog.logError("remoteUrl = " +  url + ",localPath = " + localFile.getPath());

            // 100 ms caps how often progress() fires. setPassIfAlreadyCompleted(false) makes it
            // download again even when a completed file exists, and one connection means the file
            // is fetched as a single range.
            downloadTask = new DownloadTask.Builder(url,dirPath,localFile.getName())
                    .setMinIntervalMillisCallbackProcess(100)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .build();

            // enqueue returns at once. downloadCallback later forwards the result as a message, so
            // the next decision is made on the handler thread.
            downloadTask.enqueue(downloadCallback);

        } catch (Exception e) {
            e.printStackTrace();
            WorkoutEventTracker.logAwsDownloadError(workoutId, indexDay, "download:" + e.getMessage(), getParams().isDownloadNeeded());
            AdLogger.getInstance().logException(context, e);
            // No file is attached to this message; case 5 reads only arg1.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = indexDay;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A single listener shared by every server download of this task. It reads workoutId, dayIndex
     * and localFile from fields because its callbacks carry only the DownloadTask.
     */
    DownloadListener downloadCallback = new DownloadListener1(){

        @Override
        public void retry(DownloadTask task, ResumeFailedCause error) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            WorkoutLog.logError("currentOffset"+currentOffset+"totalLength"+totalLength);
            // The fraction of the file received, e.g. 512000 of 2048000 bytes gives 0.25. A
            // totalLength of 0 yields NaN or Infinity under float division.
            float progress = (float) currentOffset / totalLength;
            if (progressListener != null) {
                progressListener.setDownloadProgress(progress);
            }
        }

        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model resumeInfo) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause status,Exception e,Listener1Assist.Listener1Model resumeInfo) {
            // Only COMPLETED counts as success. Every other end cause, CANCELED included, becomes
            // message 5.
            if (EndCause.COMPLETED == status) {
                WorkoutLog.logError("Workout download update success");
                WorkoutEventTracker.logAwsDownloadSuccess(workoutId, dayIndex, getParams().isDownloadNeeded());
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = localFile;
                    msg.arg1 = dayIndex;
                    handler.sendMessage(msg);
                }
            } else {
                String errorName;
                // The exception message is appended with no separator, e.g. ERROR followed by
                // "timeout" gives ERRORtimeout.
                if (e == null) {
                    errorName = status.name();
                } else {
                    errorName = status.name() + e.getMessage();
                }
                WorkoutEventTracker.logAwsDownloadError(workoutId, dayIndex, errorName, getParams().isDownloadNeeded());

                WorkoutLog.logError("Workout download error = " + errorName);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = localFile;
                    msg.arg1 = dayIndex;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void connected(DownloadTask task, int attempt, long currentOffset, long totalLength) {

        }

    };

    //==================透過storage下載========================
    private void downloadFromStorage(final Context context, final long workoutId, final int indexDay) {
        // Downloads the zip from Firebase Storage, using the default bucket or the one the
        // repository names, to the same local file the server path uses. Success sends message 2,
        // while failure, timeout or a setup exception sends message 3. A null local file fails at
        // once through reportError.
        try {
            if(progressListener != null){
                progressListener.startPhaseTwo();
            }
            WorkoutEventTracker.logStorageBegin(getParams().getId(), getParams().isDownloadNeeded());
            FirebaseStorage storage;
            if(TextUtils.isEmpty(ActionRepository.getInstance().getStorageBucket())){
                storage = FirebaseStorage.getInstance();
            }else{
                storage = FirebaseStorage.getInstance(ActionRepository.getInstance().getStorageBucket());
            }
            StorageReference ref = storage.getReference().child(WorkoutFiles.getPublicZipPath(workoutId, indexDay));
            final File zipFile;
            if (ActionRepository.getInstance().isGenderLayout()) {
                zipFile = WorkoutFiles.getWorkoutZipFile(context, workoutId, indexDay);
            } else {
                zipFile = WorkoutFiles.getPetZipFile(context, workoutId, indexDay);
            }
            if (zipFile == null) {
                //证明路径对不上，没有相关的目录
                WorkoutEventTracker.logStorageError(workoutId, indexDay, "Workout download downloadFile null", getParams().isDownloadNeeded());
                reportError("Workout download downloadFile null");
                return;
            }

            // Registers a timeout on the reference. If it fires, the callback logs and sends
            // message 3, just as a failure would.
            TaskTimeoutHelper.withTimeout(ActionRepository.timeout, ref, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    WorkoutEventTracker.logStorageError(getParams().getId(), indexDay, "firebase timeout", getParams().isDownloadNeeded());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = zipFile;
                        msg.arg1 = indexDay;
                        handler.sendMessage(msg);
                    }
                    return null;
                }
            });

            WorkoutLog.logError("Workout download update start...");
            // getFile starts the transfer, and the listeners below turn its outcome into handler
            // messages.
            storageTask = ref.getFile(zipFile);
            storageTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    WorkoutLog.logError("Workout download update success");
                    WorkoutEventTracker.logStorageSuccess(getParams().getId(), indexDay, getParams().isDownloadNeeded());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = zipFile;
                        msg.arg1 = indexDay;
                        handler.sendMessage(msg);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failures with this StorageException error code return silently: this
                    // listener logs nothing and sends no message, so no fallback or error follows
                    // from it.
                    if (e instanceof StorageException && ((StorageException)e).getErrorCode() == -13040) {
                        return;
                    }
                    String error = e.getMessage();
                    WorkoutEventTracker.logStorageError(workoutId, indexDay, error, getParams().isDownloadNeeded());
                    AdLogger.getInstance().logException(context, e);
                    WorkoutLog.logError("Workout download update error");
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = zipFile;
                        msg.arg1 = indexDay;
                        handler.sendMessage(msg);
                    }
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    if (taskSnapshot == null) {
                        return;
                    }

                    // The same fraction as on the server path: bytes transferred over total byte
                    // count.
                    float progress = (float) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                    if (progressListener != null) {
                        progressListener.setDownloadProgress(progress);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            WorkoutEventTracker.logStorageError(workoutId, indexDay, "download:" + e.getMessage(), getParams().isDownloadNeeded());
            AdLogger.getInstance().logException(context, e);
            // Like the server catch, this sends message 3 without the file, which case 3 does not
            // need.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = indexDay;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Binds the handler to the task thread's looper. getLooper waits until the started thread has
     * one, which is why start() calls this right after handlerThread.start(). Every case below
     * runs in turn on that single thread.
     */
    private void createHandler(){
        if(handlerThread == null){
            return;
        }

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    // Sent by start(); it begins the whole download.
                    case 0:
                    {
                        startDownload();
                    }
                    break;
                    // Carries the remote config JSON from startDownload, used when no day index
                    // was known up front.
                    case 1:
                    {
                        if (progressListener != null) {
                            progressListener.finishPhaseOne();
                        }

                        String json = (String) msg.obj;
                        WorkoutLog.logError("onSuccess:" + json);

                        try {
                            if(latch != null){
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(cancelled){
                            return;
                        }

                        // A negative result is treated as the config lacking this workout and is
                        // reported as an error below.
                        int indexDay = WorkoutRepository.parseWorkoutIndex(context2, getParams().getId(), json);
                        if(indexDay >= 0){
                            if (getParams().isForceDownload()) {
                                // With forceDownload, an unlocked workout whose local version
                                // already covers indexDay finishes without downloading. A workout
                                // missing from the local versions map goes on to download.
                                if (ActionRepository.getInstance().isUnlocked(context2, getParams().getId()) && WorkoutRepository.getLocalVersions(context2).get(getParams().getId()) != null && indexDay <= WorkoutRepository.getLocalVersions(context2).get(getParams().getId())) {
                                    // E.g. with local version 3, indexDay 2 ends here, while
                                    // indexDay 4 continues to download.
                                    reportSuccess();
                                    return;

                                }
                            }

                            // Same source choice as startDownload: modes 1 and 3 start with
                            // storage, all others with the server.
                            if (ActionRepository.getInstance().getDownloadMode() == 1 || ActionRepository.getInstance().getDownloadMode() == 3) {
                                downloadFromStorage(context2, getParams().getId(), indexDay);
                            } else {
                                downloadFromServer(context2, getParams().getId(), indexDay);
                            }
                        }
                        else{
                            String error = "remoteconfig don't have workoutId:" + getParams().getId();
                            WorkoutEventTracker.logDownloadError(getParams().getId(), -1, error, getParams().isDownloadNeeded());
                            reportError(error);
                        }
                    }
                    break;
                    // Storage finished: the file it wrote is unzipped, with the day index carried
                    // in arg1.
                    case 2:
                    {
                        //下载storage动作成功
                        try {
                            if(latch != null){
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(cancelled){
                            return;
                        }

                        try {
                            File bytes = (File) msg.obj;
                            unzipWorkout(context2, getParams().getId(), msg.arg1, bytes);
                        } catch (Exception e) {
                            String message = "ZipThread error:" + e.getMessage();
                            WorkoutEventTracker.logZipError(getParams().getId(), msg.arg1, message);
                            reportError(message);
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Storage failed. Modes 1 and 2 end with an error, and mode 3 retries from the
                    // server. In mode 2 the server went first, so each fallback happens at most
                    // once and cannot loop.
                    case 3:
                    {
                        if (ActionRepository.getInstance().getDownloadMode() == 1 || ActionRepository.getInstance().getDownloadMode() == 2) {
                            if (progressListener != null) {
                                progressListener.complete();
                            }
                            reportError("storage download error");
                        } else if (ActionRepository.getInstance().getDownloadMode() == 3) {
                            //通過storage下載失敗改為通過服務器下載
                            downloadFromServer(context2, getParams().getId(), msg.arg1);
                        }

                    }
                    break;
                    // Server finished: the same unzip path as message 2.
                    case 4:
                    {
                        //服務器下載動作成功
                        try {
                            if(latch != null){
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(cancelled){
                            return;
                        }

                        try {
                            File bytes = (File) msg.obj;
                            unzipWorkout(context2, getParams().getId(), msg.arg1, bytes);
                        } catch (Exception e) {
                            String message = "ZipThread error:" + e.getMessage();
                            WorkoutEventTracker.logZipError(getParams().getId(), msg.arg1, message);
                            reportError(message);
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Server failed. Modes 0 and 3 end with an error, since mode 3 has already
                    // tried storage, while mode 2 falls back to storage.
                    case 5:
                    {
                        if (ActionRepository.getInstance().getDownloadMode() == 0 || ActionRepository.getInstance().getDownloadMode() == 3) {
                            if (progressListener != null) {
                                progressListener.complete();
                            }
                            reportError("server download error");
                        } else if (ActionRepository.getInstance().getDownloadMode() == 2) {
                            //通過服務器下載失敗改為通過storage下載
                            downloadFromStorage(context2, getParams().getId(), msg.arg1);
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * First step on the handler thread. It skips work when the request is not from remote and the
     * workout is already unlocked, and fails fast without network. It then either downloads a
     * known day directly or fetches the remote config to learn the day (message 1).
     */
    private void startDownload(){
        if(!getParams().isFromRemote() && ActionRepository.getInstance().isUnlocked(context2, getParams().getId())){
            reportSuccess();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context2)) {
            //无网络
            reportError("Network is error");
            return;
        }

        // Tracker updates are forwarded through reportProgress to the main-thread listener.
        progressListener = new ProgressTracker(WorkoutRepository.getMainHandler(), new ProgressTracker.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                reportProgress(progress);
            }
        });

        //第一个阶段
        progressListener.startPhaseOne();

        int indexDay = getParams().getDayIndex();
        // A negative day index falls back to the workout's default day, except with forceDownload.
        // There it stays negative, so the day is taken from the remote config; a negative default
        // also leads there.
        if(indexDay < 0 && !getParams().forceDownload){
            indexDay = WorkoutRepository.getDefaultDayIndex(getParams().getId());
        }

        if(indexDay >= 0){
            if (ActionRepository.getInstance().getDownloadMode() == 3 || ActionRepository.getInstance().getDownloadMode() == 1) {
                downloadFromStorage(context2, getParams().getId(), indexDay);
            } else {
                downloadFromServer(context2, getParams().getId(), indexDay);
            }
        }else{
            //取远端indexDay
            WorkoutRepository.requestRemoteConfig(context2, true, new WorkoutRepository.ConfigCallback() {
                @Override
                public void onSuccess(String json) {
                    // Only success is handled; the JSON is handed to the task thread as message 1.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    public void clearListener(){
        listener = null;
    }


    /**
     * If cancel() has already run, handlerThread is null, so no new handler is made and nothing
     * starts.
     */
    @Override
    public void start() {
        cancelled = false;
        if(handlerThread != null){
            handlerThread.start();
            createHandler();
        }

        if(handler != null){
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns 0 until startDownload creates the tracker, and 0 if reading it throws.
     */
    public int getProgress(){
        try {
            if(progressListener != null){
                return progressListener.getProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public DownloadParams getParams() {
        return (DownloadParams) super.getParams();
    }


    /**
     * Input for one download: workout id, requested day (negative means it is resolved later), and
     * the fromRemote and forceDownload flags.
     */
    public static class DownloadParams extends WorkoutTask.Params{
        private long workoutId;
        private int dayIndex;
        private boolean fromRemote;
        private boolean forceDownload;

        public DownloadParams(long workoutId, int dayIndex, boolean fromRemote, boolean forceDownload){
            this.workoutId = workoutId;
            this.dayIndex = dayIndex;
            this.fromRemote = fromRemote;
            this.forceDownload = forceDownload;
        }

        @Override
        public long getId() {
            return workoutId;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public boolean isForceDownload() {
            return forceDownload;
        }

        /**
         * Flag passed to every tracking event, true only when fromRemote is set and forceDownload
         * is not: (true, false) gives true, (true, true) gives false.
         */
        public boolean isDownloadNeeded(){
            return fromRemote && !forceDownload;
        }

        public boolean isFromRemote() {
            return fromRemote;
        }
    }
}
