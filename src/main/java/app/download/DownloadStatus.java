/*
 * Lists the outcomes a download can end with, from completion to failures.
 */
package app.download;

/**
 * 下载状态枚举
 */
public enum DownloadStatus {
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED
}
