// Stand-in for the DuerOS speaker SDK (DuerlinkError), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.bean;

public class DuerlinkError {
}
