package billing.error;

/** A purchase that could not start: 1 network, 2 no product details, 3 billing init, 4 exception. */
public class IapError {
    public final int code;
    public final String message;

    public IapError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "IapError(" + code + ", " + message + ")";
    }
}
