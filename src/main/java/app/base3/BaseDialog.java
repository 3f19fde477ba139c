package app.base3;

public class BaseDialog implements DialogContract {
}
