package workout;

import workoutdata.ActionRepository;

/**
 * Where the workout data sits (asset folders) and how the workout module logs, built once at
 * start and handed to ActionRepository.init.
 */
public class WorkoutConfig {
    private final String workoutFolder;
    private final String languageFolder;
    private final String actionFolder;
    private final boolean debugMode;
    private final boolean showLog;
    private final ActionRepository.Callback callback;

    private WorkoutConfig(Builder builder) {
        this.workoutFolder = builder.workoutFolder;
        this.languageFolder = builder.languageFolder;
        this.actionFolder = builder.actionFolder;
        this.debugMode = builder.debugMode;
        this.showLog = builder.showLog;
        this.callback = builder.callback;
    }

    public String getWorkoutFolder() {
        return workoutFolder;
    }

    public String getLanguageFolder() {
        return languageFolder;
    }

    public String getActionFolder() {
        return actionFolder;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public ActionRepository.Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private String workoutFolder = "workout";
        private String languageFolder = "language";
        private String actionFolder = "";
        private boolean debugMode;
        private boolean showLog;
        private ActionRepository.Callback callback;

        public Builder setWorkoutFolder(String workoutFolder) {
            this.workoutFolder = workoutFolder;
            return this;
        }

        public Builder setLanguageFolder(String languageFolder) {
            this.languageFolder = languageFolder;
            return this;
        }

        public Builder setActionFolder(String actionFolder) {
            this.actionFolder = actionFolder;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setCallback(ActionRepository.Callback callback) {
            this.callback = callback;
            return this;
        }

        public WorkoutConfig build() {
            return new WorkoutConfig(this);
        }
    }
}
