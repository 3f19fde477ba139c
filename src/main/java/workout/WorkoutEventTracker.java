/*
 * Sends analytics events for workout download, storage, unzip and load steps, and for remote
 * config updates, through the event logger held by ActionRepository. Every method does nothing
 * when that logger is null. Most download-stage methods send two events: a general one, plus a
 * second whose name ends in _silent or _manual depending on slient. Payloads are built as appId +
 * "_" + version, with "__" + error appended for failures.
 */
package workout;

import workoutdata.ActionRepository;

public class WorkoutEventTracker {
    /**
     * Begin events carry no version, so appId 42 gives the payload "42_".
     */
    public static void logAwsDownloadBegin(long appId, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_begin", appId + "_");
            // slient selects exactly one of the two split events, so each call emits two events in
            // total.
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_begin_silent", appId + "_");
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_begin_manual", appId + "_");
            }
        }
    }

    /**
     * For appId 42 and version 3 the payload is "42_3", and the same string goes to both events.
     */
    public static void logAwsDownloadSuccess(long appId,int version, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_success", appId + "_"+version);
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_success_silent", appId + "_"+version);
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_success_manual", appId + "_"+version);
            }
        }
    }

    /**
     * With appId 42, version 3 and error "timeout" the payload is "42_3__timeout". A null error is
     * appended as the text "null" by string concatenation.
     */
    public static void logAwsDownloadError(long appId,int version,String error, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_error", appId + "_"+version+"__"+error);
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_error_silent", appId + "_"+version+"__"+error);
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_aws_error_manual", appId + "_"+version+"__"+error);
            }
        }
    }

    /**
     * Uses the same payload shape as the aws error events, but under the general
     * WorkoutDownload_error names.
     */
    public static void logDownloadError(long appId,int version,String error, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_error", appId + "_"+version+"__"+error);
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_error_silent", appId + "_"+version+"__"+error);
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_error_manual", appId + "_"+version+"__"+error);
            }
        }
    }

    /**
     * Unzip events send a single event with no silent/manual split.
     */
    public static void logZipError(long appId, int version, String error) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_zip_error", appId + "_"+version+"__"+error);
        }
    }

    public static void logZipSuccess(long appId,int version) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_zip_success", appId + "_" + version);
        }
    }

    /**
     * Load events also send one event each; the begin payload is the appId followed by a trailing
     * underscore.
     */
    public static void logLoadBegin(long appId) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutLoad_begin", appId + "_" );
        }
    }

    public static void logLoadError(long appId,int version,String error) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutLoad_error", appId + "_"+version +"__"+error);
        }
    }

    public static void logLoadSuccess(long appId,int version) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutLoad_success", appId + "_" + version);
        }
    }

    /**
     * The split event names here are entirely lowercase, while the general name starts with
     * WorkoutDownload. Analytics queries must use each name exactly as written.
     */
    public static void logStorageBegin(long appId,boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_begin", appId + "_" );
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("workoutdownload_storage_begin_silent", appId + "_" );
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("workoutdownload_storage_begin_manual", appId + "_" );
            }
        }
    }

    /**
     * Storage failures follow the download error format, giving for example "42_3__disk full"
     * under both the general and the split name.
     */
    public static void logStorageError(long appId,int version,String error, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_error", appId + "_"+version +"__"+error);
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_error_silent", appId + "_"+version +"__"+error);
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_error_manual", appId + "_"+version +"__"+error);
            }
        }
    }

    /**
     * Storage success mirrors the aws success pair, with the split chosen by slient.
     */
    public static void logStorageSuccess(long appId,int version, boolean slient) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_success", appId + "_" +version);
            if (slient) {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_success_silent", appId + "_" + version);
            } else {
                ActionRepository.getInstance().getEventLogger().logEvent("WorkoutDownload_storage_success_manual", appId + "_" + version);
            }
        }
    }

    /**
     * Config events carry a fixed description instead of an app id; failure events send the error
     * text as the payload.
     */
    public static void logAwsConfigBegin() {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("workout_update_aws_config_begin", "config from aws");
        }
    }

    public static void logAwsConfigFailed(String error) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("workout_update_aws_config_failed", error);
        }
    }

    public static void logAwsConfigSuccess() {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("workout_update_aws_config_success", "config from aws");
        }
    }

    /**
     * Unlike logAwsConfigFailed, this sends the event name without the aws part.
     */
    public static void logConfigFailed(String error) {
        if (ActionRepository.getInstance().getEventLogger() != null) {
            ActionRepository.getInstance().getEventLogger().logEvent("workout_update_config_failed", error);
        }
    }
}
