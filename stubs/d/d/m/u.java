package d.d.m;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host, under the name that its callers use: k() tells whether
 * developer support is on, e() names the JS entry module, g() lists the packages, and h() gives
 * the one instance manager, made on first use.
 */
public abstract class u {
    private final Application application;
    private r instanceManager;

    protected u(Application application) {
        this.application = application;
    }

    public abstract boolean k();

    protected abstract String e();

    protected abstract List<v> g();

    Application getApplication() {
        return application;
    }

    public r h() {
        if (instanceManager == null) {
            instanceManager = new r(this);
        }
        return instanceManager;
    }
}
