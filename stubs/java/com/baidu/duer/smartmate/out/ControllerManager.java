// Stand-in for the DuerOS speaker SDK (a speaker's controller manager), not the vendor's code.
package com.baidu.duer.smartmate.out;

import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControllerManager {
    private boolean verifySucc;
    private final List<AuthenticationObserver> observers = new CopyOnWriteArrayList<>();

    public void setVerifySucc(boolean verifySucc) {
        this.verifySucc = verifySucc;
    }

    public boolean isVerifySucc() {
        return verifySucc;
    }

    public void registerAuthenticationObserver(AuthenticationObserver o) {
        if (o != null && !observers.contains(o)) observers.add(o);
    }

    public void unregisterAuthenticationObserver(AuthenticationObserver o) {
        observers.remove(o);
    }

    void dispatch(String actionType, AuthenticationMessage m) {
        for (AuthenticationObserver o : observers) o.onDataChanaged(actionType, m);
    }
}
