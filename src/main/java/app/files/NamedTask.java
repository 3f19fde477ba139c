package app.files;

public abstract class NamedTask implements Runnable {
   protected final String threadName;

   public NamedTask(String nameIn) {
      this.threadName = nameIn;
   }

   // Runs the work under this task's thread name and restores the previous name afterwards.
   @Override
   public final void run() {
      String previous = Thread.currentThread().getName();
      Thread.currentThread().setName(this.threadName);

      try {
         this.doWork();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         this.onInterrupted(e);
      } finally {
         Thread.currentThread().setName(previous);
         this.onFinished();
      }
   }

   protected abstract void doWork() throws InterruptedException;

   protected abstract void onFinished();

   protected abstract void onInterrupted(InterruptedException e);
}
