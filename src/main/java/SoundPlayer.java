/*
 * Plays bundled sound resources through MMAPI players, addressed by index into parallel arrays set
 * up by loadSounds. loadNext must then create the players before play can start them. Only one
 * player is current at a time, and a new request replaces it unless the current one is started and
 * outranks it. The playing flags let resumeAll and unsuspend restart an endless sound after pause
 * or suspend.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer implements SoundControl, PlayerListener {

    /**
     * Per-sound priority, 0 for all by default. A started sound is interrupted only by one of
     * equal or higher priority.
     */
    protected int[] priorities;

    /**
     * Per-sound loop count, 1 by default. 0 means endless and is handled by restarting at end of
     * media; other values go to setLoopCount.
     */
    protected int[] loopCounts;

    /**
     * Optional per-sound volume; when it is present, entries below 1 keep that sound from playing.
     */
    protected int[] volumes;

    /**
     * Set only for the endless sound last played, which resumeAll and unsuspend restart.
     */
    private boolean[] playing;

    private String[] soundNames;

    protected Player[] players;

    /**
     * Per-sound cap on player volume, all 100 after loadSounds; play only ever lowers a level.
     */
    int[] volumeLevels;

    protected Player currentPlayer;

    protected int currentIndex;

    private boolean busy;

    protected boolean autoStart;

    protected boolean suspended;

    int loadIndex;

    public SoundPlayer() {
        autoStart = true;
        suspended = false;
    }

    public SoundPlayer(boolean autoStart, boolean repeat) {
        suspended = false;
        this.autoStart = autoStart;
    }

    /**
     * Each non-null array must match names in length. A null volumes array disables the volume
     * check, and players are created later by loadNext.
     */
    public void loadSounds(String names[], int volumes[], int priorities[], int loopCounts[])
            throws IllegalArgumentException {
        loadIndex = 0;
        if ((volumes != null && names.length != volumes.length)
                || (priorities != null && names.length != priorities.length)
                || (loopCounts != null && names.length != loopCounts.length)) {
            throw new IllegalArgumentException("loadSounds: lengths of arrays do not match");
        } else {
            soundNames = names;
            this.volumes = volumes;
            this.priorities = priorities;
            this.loopCounts = loopCounts;
            players = new Player[soundNames.length];
            playing = new boolean[soundNames.length];
            volumeLevels = new int[soundNames.length];
            for (int i = volumeLevels.length - 1; i >= 0; i--) {
                volumeLevels[i] = 100;
            }
            if (this.priorities == null) {
                this.priorities = new int[soundNames.length];
            }
            if (this.loopCounts == null) {
                this.loopCounts = new int[soundNames.length];
                for (int i = this.loopCounts.length - 1; i >= 0; i--) {
                    this.loopCounts[i] = 1;
                }
            }
        }
    }

    /**
     * Creates one player per call and returns 1, or returns 0 once every sound has been handled.
     */
    public int loadNext() {
        int result = 0;
        if (loadIndex < soundNames.length) {
            players[loadIndex] = createPlayer(loadIndex);
            loadIndex++;
            result = 1;
        }
        return result;
    }

    protected Player createPlayer(int i) {
        Player result = null;
        String name = soundNames[i];
        if (name != null) {
            // determine the content type
            String encoding;
            // A name without a '.' makes substring throw; an unknown type throws
            // IllegalArgumentException out through loadNext.
            String type = name.substring(name.lastIndexOf('.')).toLowerCase();
            if (type.equals(".mid")) {
                encoding = "audio/midi";
            } else if (type.equals(".mp3")) {
                encoding = "audio/mpeg";
            } else if (type.equals(".amr")) {
                encoding = "audio/amr";
            } else if (type.equals(".wav")) {
                encoding = "audio/x-wav";
            } else {
                throw new IllegalArgumentException("Unsupported sound type: " + type);
            }

            // create the new player
            try {
                // A failed creation leaves a null player for this sound.
                result = Manager.createPlayer(getClass().getResourceAsStream(name), encoding);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public void play(int sound, boolean restart) {
        // only play this sound if not suspended, the sound exists, its volume
        // setting allows it, and it does not have a lower priority than the
        // sound currently playing
        int state = currentPlayer == null ? 0 : currentPlayer.getState();
        // With no current player the state is 0, which is never STARTED, so priority is then
        // ignored.
        if (suspended || soundNames[sound] == null
                || (volumes != null && (volumes[sound] == -2 || volumes[sound] < 1))
                || (state == Player.STARTED && priorities[sound] < priorities[currentIndex])) {
            return;
        }

        // Start or restart sound
        try {
            // Switching sounds releases the previous player; restart also deallocates the chosen
            // one before it is prefetched again.
            if (currentPlayer != null && sound != currentIndex) {
                currentPlayer.deallocate();
            }
            currentPlayer = players[sound];
            currentIndex = sound;
            if (restart) {
                try {
                    currentPlayer.deallocate();
                } catch (Exception e) {
                }
            }
            // While paused, the player is only selected and flagged, and resumeAll starts it
            // later.
            if (autoStart) {
                // setLoopCount rejects 0, so endless sounds use the listener instead; removing it
                // first keeps it registered only once.
                if (loopCounts[sound] == 0) {
                    currentPlayer.removePlayerListener(this);
                    currentPlayer.addPlayerListener(this);
                } else {
                    currentPlayer.setLoopCount(loopCounts[sound]);
                }
                currentPlayer.prefetch();
                try {
                    VolumeControl vol = (VolumeControl) currentPlayer.getControl("VolumeControl");
                    if (vol.getLevel() > volumeLevels[sound]) {
                        vol.setLevel(volumeLevels[sound]);
                    }
                } catch (Exception ex) {
                }
                currentPlayer.start();
            }

            for (int i = playing.length - 1; i >= 0; i--) {
                playing[i] = i == sound ? loopCounts[sound] == 0 : false;
            }
        } catch (Exception ex) {
        }
        busy = false;
    }

    public void stop(int sound) {
        if (sound == currentIndex && currentPlayer != null) {
            try {
                currentPlayer.stop();
            } catch (Exception e) {
            }
        }
        if (playing != null) {
            playing[sound] = false;
        }
    }

    public void resumeAll() {
        autoStart = true;
        if (playing != null) {
            for (int i = playing.length - 1; i >= 0; i--) {
                if (playing[i]) {
                    play(i, false);
                }
            }
        }
    }

    /**
     * The playing flags are kept, so resumeAll restarts the endless sound.
     */
    public void pause() {
        stopCurrent();
        autoStart = false;
    }

    /**
     * Unlike pause, this also makes play ignore every call until unsuspend.
     */
    public void suspend() {
        stopCurrent();
        suspended = true;
    }

    public void unsuspend() {
        suspended = false;
        if (playing != null) {
            for (int i = playing.length - 1; i >= 0; i--) {
                if (playing[i] && !busy) {
                    play(i, false);
                }
            }
        }
    }

    private void stopCurrent() {
        if (currentPlayer != null) {
            try {
                currentPlayer.stop();
            } catch (Exception e) {
            }
        }
    }

    public void stopAll() {
        stopCurrent();
        if (playing != null) {
            for (int i = playing.length - 1; i >= 0; i--) {
                playing[i] = false;
            }
        }
    }

    public void reset() {
        stopAll();
        suspended = false;
    }

    /**
     * Only the current sound can report true.
     */
    public boolean isPlaying(int sound) {
        return sound == currentIndex && currentPlayer != null && currentPlayer.getState() == Player.STARTED;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        try {
            // Restarts only the current endless sound; events from other players are ignored.
            if (event == PlayerListener.END_OF_MEDIA && player == currentPlayer && loopCounts[currentIndex] == 0) {
                // Endless loop: restart at end of media
                currentPlayer.start();
            }
        } catch (Exception e) {
        }
    }
}
