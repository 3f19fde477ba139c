package feedback3

import android.content.Context

abstract class FeedbackListener {

    abstract fun showFeedback(context : Context, sender : FeedbackSender)

    open fun wrapContext(newBase : Context): Context = newBase

    open fun onFeedbackResult(resultType : Int) { }
}
