package app.drive;

import java.io.IOException;

/** The Drive server answered a request with an error. */
public class DriveApiException extends IOException {
    public DriveApiException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
