/*
 * Wraps an UpgradeInfo with an int isTest value; getUpgradeInfo returns null until setUpgradeInfo
 * is called.
 */
package com.raldavan.model;

public class UpgradeInfoWrapper {
	private UpgradeInfo upgradeInfo;
	private int isTest;

	public int getIsTest() {
		return isTest;
	}

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setIsTest(int isTest) {
		this.isTest = isTest;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

}
