/*
 * Mutable holder for one app group: plain setters fill the id, image, name and selected flag, and
 * appList starts as an empty list, so callers can add items without calling setAppList.
 */
package com.quadalor.item;

import java.util.ArrayList;

/**
 * One group of the recommended apps; selected "y" for the group shown first.
 */
public class KcMoreAppItemList {
	public int id;
	public String image, name, selected;
	public ArrayList<KcMoreAppItem> appList = new ArrayList<KcMoreAppItem>();

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setAppList(ArrayList<KcMoreAppItem> appList) {
		this.appList = appList;
	}
}
