/**
 * Contract for a sound engine addressed by sound index: loadSounds sets up the list, loadNext
 * loads it step by step, and the remaining calls start, stop, pause, suspend and query playback.
 */
public interface SoundControl {

    public abstract void loadSounds(String[] names, int[] volumes, int[] priorities, int[] loopCounts)
        throws IllegalArgumentException;

    public abstract int loadNext()
        throws Exception;

    public abstract void play(int sound, boolean restart);

    public abstract void stop(int sound);

    public abstract void resumeAll();

    public abstract void pause();

    public abstract void suspend();

    /**
     * Undo a previous suspend() call and restart sounds marked as looping.
     */
    public abstract void unsuspend();

    public abstract void reset();

    public abstract boolean isPlaying(int sound);

    public abstract void stopAll();

}
