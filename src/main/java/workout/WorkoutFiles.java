/*
 * Builds and manages the on-disk layout of downloaded workout data under the app's internal files
 * directory. The root folder name depends on which ResourceType flag is set, and every path helper
 * builds on it: root/appId_version.zip for archives, and root/appId/version/ for unpacked data
 * with gender subfolders inside. Helpers returning File objects create missing folders and empty
 * files first, while the String helpers only compute paths. The completeness checks inspect a
 * version folder after unpacking to decide whether the expected top-level entries are present.
 */
package workout;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import remote.RemoteUrlBuilder;
import workoutconfig.ResourceType;

public class WorkoutFiles {
    public static String workoutDataNames[] = {"workouts_data", "workouts_data_liveaction", "workouts_data_3d", "workouts_data_lottie"};

    /**
     * Returns false for a path that does not exist; otherwise it dispatches to the single-file
     * delete or the recursive directory delete.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) return false;
        if (file.isFile()) return deleteFile(path);
        return deleteDirectory(path);
    }

    public static boolean deleteDirectory(String sPath) {
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Deletes children depth first and stops at the first failure. It then returns false and
        // leaves the remaining entries and the folder itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // True only when the path is an existing regular file and the delete succeeds; a directory
        // gives false.
        if (file.exists() && file.isFile())
            if (file.delete())
                flag = true;
        return flag;
    }

    public static String getWorkoutRootDir(Context context) {
        // For example, this gives <filesDir>/workouts_data_lottie when the lottie type is active.
        return context.getFilesDir() + File.separator + getWorkoutDirName();
    }

    /**
     * Creates the root folder if it is absent and returns it; the File is returned even if mkdirs
     * fails.
     */
    public static File ensureRootDir(Context context) {
        File workoutDir = new File(getWorkoutRootDir(context));
        if (!workoutDir.exists()) {
            workoutDir.mkdirs();
            if (!workoutDir.isDirectory()) {
                workoutDir.mkdirs();
            }
        }
        return workoutDir;
    }

    /**
     * Creates root/appId/version/ and an empty pet.zip inside it if they are missing. An
     * IOException from createNewFile propagates to the caller.
     */
    public static File getPetZipFile(Context context, long appId, int version) throws IOException {
        File workoutDir = ensureRootDir(context);
        File appDir = new File(workoutDir + File.separator + appId);
        if (!appDir.exists()) {
            appDir.mkdirs();
            if (!appDir.isDirectory()) {
                appDir.mkdirs();
            }
        }
        File versionDir = new File(appDir+File.separator+version);
        if (!versionDir.exists()) {
            versionDir.mkdirs();
            if (!versionDir.isDirectory()) {
                versionDir.mkdirs();
            }
        }
        File zipFile = new File(versionDir + File.separator + "pet" + ".zip");
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }
        return zipFile;
    }

    public static File getWorkoutZipFile(Context context, long appId, int version) throws IOException {
        File workoutDir = ensureRootDir(context);
        // The archive sits directly in the root, for example root/42_3.zip for appId 42 and
        // version 3. It is separate from the unpacked root/42/3/ folder.
        File zipFile = new File(workoutDir + File.separator + appId + "_" + version + ".zip");
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }
        return zipFile;
    }

    /**
     * The image type uses <versionDir>mimages/; live action and 3d both use man/mp4/, and lottie
     * uses man/lottie/. The first matching flag wins, and the result ends in a separator.
     */
    public static String getManDir(Context context, long workoutId, int version) {
        String manName = "mimages";
        if (ResourceType.isLiveAction()) {
            manName = "man" + File.separator + "mp4";
        } else if (ResourceType.is3d()) {
            manName = "man" + File.separator + "mp4";
        } else if (ResourceType.isLottie()) {
            manName = "man" + File.separator + "lottie";
        }
        return getVersionDir(context, workoutId, version) +manName + File.separator;
    }

    public static String getWomanDir(Context context, long workoutId, int version) {
        String womanName = "wimages";
        if (ResourceType.isLiveAction()) {
            womanName = "woman" + File.separator + "mp4";
        } else if (ResourceType.is3d()) {
            womanName = "woman" + File.separator + "mp4";
        } else if (ResourceType.isLottie()) {
            womanName = "woman" + File.separator + "lottie";
        }
        return getVersionDir(context, workoutId, version) + womanName + File.separator;
    }

    public static String getPublicZipPath(long appId, int version) {
        // Built with "/" regardless of the platform separator, for example public_data/<data
        // folder>/42_3.zip.
        return "public_data" + "/" + RemoteUrlBuilder.getDataFolder() + "/" + appId + "_" + version + ".zip";
    }

    public static String getWorkoutIdDir(Context context, long workoutId) {
        // Both results end in a separator, so callers append names directly, as getManDir does
        // with the version folder.
        return getWorkoutRootDir(context) + File.separator + workoutId + File.separator;
    }

    public static String getVersionDir(Context context, long workoutId, int version) {
        return getWorkoutIdDir(context, workoutId) + version + File.separator;
    }

    /**
     * Points to the same file as getConfigPath, but creates the root folder and an empty file if
     * they are absent.
     */
    public static File getConfigFile(Context context) throws IOException {
        String path = getWorkoutRootDir(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File config = new File(path, RemoteUrlBuilder.configFileName);
        if (!config.exists()) {
            config.createNewFile();
        }
        return config;
    }

    public static String getConfigPath(Context context) {
        return getWorkoutRootDir(context) + File.separator + RemoteUrlBuilder.configFileName;
    }


    /**
     * Checks live action, then 3d, then lottie; with none of them set, the plain image folder name
     * is used.
     */
    public static String getWorkoutDirName() {
        String name = "workouts_data";
        if (ResourceType.isLiveAction()) {
            name = "workouts_data" + "_liveaction";
        } else if (ResourceType.is3d()) {
            name = "workouts_data" + "_3d";
        } else if (ResourceType.isLottie()) {
            name = "workouts_data" + "_lottie";
        }
        return name;
    }

    public static boolean isCompleteLegacyLayout(Context context, long appId, int version) {
        File versionDir = new File(getVersionDir(context, appId, version));
        Map<String, String> requiredFiles = new HashMap<>();
        requiredFiles.put("workout", "");
        requiredFiles.put("language", "");
        requiredFiles.put("wimages", "");
        requiredFiles.put("mimages", "");
        boolean complete = false;
        try {
            // list() returns null when the version folder is missing, which makes the loop throw;
            // the catch then leaves complete false.
            String[] files = versionDir.list();
            for (String file : files) {
                requiredFiles.remove(file);
            }
            // Requires workout and language plus at least one of the two image folders. A listing
            // of workout, language and wimages leaves only mimages, size 1, so it counts as
            // complete. Extra entries are ignored.
            if (requiredFiles.size() == 0 || (requiredFiles.size() == 1 && (requiredFiles.containsKey("wimages") || requiredFiles.containsKey("mimages")))) {
                complete = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complete;
    }


    public static boolean isCompleteGenderLayout(Context context, long appId, int version) {
        File versionDir = new File(getVersionDir(context, appId, version));
        Map<String, String> requiredFiles = new HashMap<>();
        requiredFiles.put("workout", "");
        requiredFiles.put("language", "");
        requiredFiles.put("man", "");
        requiredFiles.put("woman", "");
        boolean complete = false;
        try {
            String[] files = versionDir.list();
            for (String file : files) {
                requiredFiles.remove(file);
            }
            // Same rule with man and woman: workout and language are required, plus at least one
            // gender folder.
            if (requiredFiles.size() == 0 || (requiredFiles.size() == 1 && (requiredFiles.containsKey("man") || requiredFiles.containsKey("woman")))) {
                complete = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complete;
    }

    public static boolean isCompleteLayout(Context context, long appId, int version) {
        // The image type checks the mimages/wimages layout; every other type checks the man/woman
        // layout.
        if (ResourceType.isImage()) {
            return isCompleteLegacyLayout(context, appId, version);
        } else {
            return isCompleteGenderLayout(context, appId, version);
        }
    }


}
