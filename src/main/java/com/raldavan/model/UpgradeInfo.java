/*
 * Plain holder for an int version, notes text, a URL and an int upgradeFlag, with no checks in any
 * setter. Unset ints read as 0 and unset strings as null.
 */
package com.raldavan.model;

public class UpgradeInfo {
	private int version;
	private String notes;
	private String url;
	private int upgradeFlag;

	public int getVersion() {
		return version;
	}

	public String getNotes() {
		return notes;
	}

	public String getUrl() {
		return url;
	}

	public int getUpgradeFlag() {
		return upgradeFlag;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUpgradeFlag(int upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}

}
