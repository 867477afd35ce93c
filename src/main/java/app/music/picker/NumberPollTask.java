package app.music.picker;

public class NumberPollTask implements Runnable {
    public final SyncState holder;

    public NumberPollTask(SyncState holder) { this.holder = holder; }

    @Override
    public void run() {
        // Rereads the saved value every second, falling back to 0 when the key is absent.
        holder.number = holder.prefs.getInt("number", 0);
        holder.handler.postDelayed(this, 1000);
    }
}
