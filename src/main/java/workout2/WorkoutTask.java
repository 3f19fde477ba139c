/*
 * Base of the download and load tasks: holds the context and Params, whose getId gives the id each
 * task passes to Callback.onFinished when it ends.
 */
package workout2;

import android.content.Context;

public abstract class WorkoutTask {
    protected Context context;
    private Params params;

    public WorkoutTask(Context context, Params params){
        this.context = context;
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    public abstract static class Params{
        public abstract long getId();
    }

    public abstract void start();

    public interface Callback{
        void onFinished(long id);
    }
}
