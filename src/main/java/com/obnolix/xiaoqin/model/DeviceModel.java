/*
 * Empty model for the device screen's contract; it adds no members.
 */
package com.obnolix.xiaoqin.model;

import com.obnolix.xiaoqin.contract.DeviceContract;

public class DeviceModel implements DeviceContract.Model {
}
