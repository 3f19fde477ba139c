// Stand-in for CameraX's ImageCaptureException (androidx.camera:camera-core, not served by Maven
// Central): a failed capture and its reason.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
