// Stand-in for the DuerOS speaker SDK (a speaker's controller manager), not the vendor's code.
package com.baidu.duer.smartmate.out;

import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControllerManager {
    private final List<AuthenticationObserver> observers = new CopyOnWriteArrayList<>();

    /** Nothing here reads the flag back. */
    public void setVerifySucc(boolean verifySucc) {
    }

    public void registerAuthenticationObserver(AuthenticationObserver o) {
        if (o != null && !observers.contains(o)) observers.add(o);
    }

    void dispatch(String actionType, AuthenticationMessage m) {
        for (AuthenticationObserver o : observers) o.onDataChanaged(actionType, m);
    }
}
