// Stand-in for Getui's GTCmdMessage (com.igexin.sdk.message), not the vendor's code. Type only.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
