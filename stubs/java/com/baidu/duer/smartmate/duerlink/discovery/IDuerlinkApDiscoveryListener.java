// Stand-in for the DuerOS speaker SDK (IDuerlinkApDiscoveryListener), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

public interface IDuerlinkApDiscoveryListener {
    void onDiscovery(DuerApDevice duerApDevice);

    void onDiscoveryComplete(List<DuerApDevice> list);

    void onDiscoveryFail(DuerlinkApDiscoveryError error);
}
