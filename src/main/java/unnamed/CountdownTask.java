package unnamed;

import com.velroren.pyb.tools.PybTime;

/**
 * Kind 0: the home user row's membership countdown, run every second on the shared timer. It shows
 * the time left until end (milliseconds) as days and h:m:s; once it is over it clears the text,
 * stops and posts the home code that refreshes the row and asks for login.
 */
public final class CountdownTask implements Runnable {

    public final UserItemView view;
    public final long end;
    public final int kind;

    public CountdownTask(UserItemView view, long end, int kind) {
        this.view = view;
        this.end = end;
        this.kind = kind;
    }

    @Override
    public void run() {
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            view.timeView.post(() -> view.timeView.setText(""));
            PybTime.getInstance().cancel();
            LayFactory.dispatch(34334434, ItemAdapter.model.getBao());
            return;
        }
        long seconds = left / 1000;
        String text = String.format(java.util.Locale.ROOT, "%d天 %02d:%02d:%02d",
                seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        view.timeView.post(() -> view.timeView.setText(text));
    }
}
