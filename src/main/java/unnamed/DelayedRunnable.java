/*
 * Performs one of three LoginPage UI updates chosen by kind: 0 makes imageView unclickable, 1 sets
 * the check tips text on checkView, and any other value passes the check string and checkView to
 * htmlSpan.appStringBuilder.
 */
package unnamed;

import com.velroren.pyb.R;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final LoginPage owner;

    public DelayedRunnable(LoginPage owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.imageView.setClickable(false);
                break;
            case 1:
                owner.checkView.setText(R.string.com_velroren_pyb_login_check_tips);
                break;
            default:
                owner.htmlSpan.appStringBuilder(owner.getResources().getString(R.string.com_velroren_pyb_login_check_str), owner.checkView);
        }
    }
}
