package app.ads;

/**
 * StatListeners contains default and empty implementations of {@link EventListener} interface.
 */
public abstract class StatListeners {

    /**
     * Default stats processor.
     */
    public static final EventListener defaultListener = new DefaultStatListener();

    /**
     * Empty stats processor that ignores all events.
     */
    public static final EventListener emptyListener = new EmptyStatListener();

}
