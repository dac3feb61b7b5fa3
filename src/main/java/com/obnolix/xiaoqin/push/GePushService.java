package com.obnolix.xiaoqin.push;

import com.igexin.sdk.PushService;

/**
 * 个推的用户推送服务（在 AndroidManifest 中声明）
 */
public class GePushService extends PushService {
}
