/*
 * Empty model for the Wi-Fi choice contract; it adds no members.
 */
package com.obnolix.xiaoqin.model;

import com.obnolix.xiaoqin.contract.NetConfigWifiChooseContract;

public class NetConfigWifiChooseModel implements NetConfigWifiChooseContract.Model {
}
