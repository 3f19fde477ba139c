package reminder;

public final class EmptyHolder {
}
