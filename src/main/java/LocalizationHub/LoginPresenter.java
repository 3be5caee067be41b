package LocalizationHub;

import java.lang.ref.WeakReference;

import login2.LoginView;

/**
 * Presenter of a login screen (phone or e-mail): holds the screen while it is attached, weakly, so
 * a closed screen can be collected.
 */
public class LoginPresenter {
    private WeakReference<LoginView> viewRef;

    public void attachView(LoginView view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public LoginView getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
