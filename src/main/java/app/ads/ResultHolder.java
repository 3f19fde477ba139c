package app.ads;

/**
 * ResultHolder — структура, хранящая только первую записанную ошибку. Если она записана, то её нельзя перезаписать.
 */
public final class ResultHolder {
    /**
     * Stays null until the first setError call.
     */
    public ErrorType error;

    public static ResultHolder create() {
        return new ResultHolder();
    }

    public ErrorType getError() {
        return error;
    }

    public void setError(ErrorType error) {
        // проверяем, что уже записали, и не даём перезаписать
        if (this.error != null) {
            return;
        }
        this.error = error;
    }
}
