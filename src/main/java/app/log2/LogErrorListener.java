/*
 * Play services failure listener that logs the exception at warning level under the tag and
 * message given at construction.
 */
package app.log2;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class LogErrorListener implements OnFailureListener {
        private String tag,message;

        public LogErrorListener(String tag, String message){
            this.tag = tag;
            this.message = message;
        }

        @Override
        public void onFailure(Exception e) {
            Log.w(tag, message, e);
        }
}
