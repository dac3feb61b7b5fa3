// Stand-in for the DuerOS speaker SDK (DuerlinkApDiscoveryError), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.discovery;

public class DuerlinkApDiscoveryError {
}
