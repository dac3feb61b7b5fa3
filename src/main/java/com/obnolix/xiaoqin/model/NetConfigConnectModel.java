/*
 * Empty model for the network-connect contract; it adds no members.
 */
package com.obnolix.xiaoqin.model;

import com.obnolix.xiaoqin.contract.NetConfigConnectContract;

public class NetConfigConnectModel implements NetConfigConnectContract.Model {
}
