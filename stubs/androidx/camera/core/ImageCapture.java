// Stand-in for CameraX's ImageCapture (androidx.camera:camera-core, not served by Maven Central):
// only the saved-picture callback types the app's code implements. No camera is driven here.
package androidx.camera.core;

import android.net.Uri;

public final class ImageCapture {

    private ImageCapture() {
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /** Where a picture was saved. */
    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
