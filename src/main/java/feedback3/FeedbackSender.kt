package feedback3

interface FeedbackSender {

    fun send(feedbackEmail : String,
             appName : String,
             logContent : String,
             logFilePlusPath : String)
}
