/*
 * Holds one immutable app entry: all ten fields are final strings set once by the constructor, so
 * an item can't be changed after the list is built.
 */
package com.quadalor.item;

/**
 * One recommended app of the server's list; userAppFlag "y" not installed, "n" installed.
 */
public class KcMoreAppItem {
	public final String name, icon, type, target, downUrl, pkgVersion, des, tips, userAppFlag, appTypeFlag;

	public KcMoreAppItem(String name, String icon, String type, String target, String downUrl, String pkgVersion,
			String des, String tips, String userAppFlag, String appTypeFlag) {
		this.name = name;
		this.icon = icon;
		this.type = type;
		this.target = target;
		this.downUrl = downUrl;
		this.pkgVersion = pkgVersion;
		this.des = des;
		this.tips = tips;
		this.userAppFlag = userAppFlag;
		this.appTypeFlag = appTypeFlag;
	}
}
