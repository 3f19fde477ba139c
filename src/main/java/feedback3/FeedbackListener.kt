package feedback3

import android.content.Context

abstract class FeedbackListener {

    abstract fun sendEmail(context : Context, sender : FeedbackSender)

    open fun wrapContext(newBase : Context): Context = newBase

    open fun onResult(resultType : Int) { }
}
