/*
 * Stand-in for a Google Play services internal descriptor (no registry serves the library): a
 * description, two lists of ag entries and a flag, with the version code as t(). The names are the
 * ones unnamed.DescriptorCreator imports.
 */
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

public class eb {

	private final int versionCode;
	private final String description;
	private final ArrayList<ag> first;
	private final ArrayList<ag> second;
	private final boolean flag;

	public eb(int versionCode, String description, ArrayList<ag> first, ArrayList<ag> second, boolean flag) {
		this.versionCode = versionCode;
		this.description = description;
		this.first = first;
		this.second = second;
		this.flag = flag;
	}

	public String getDescription() {
		return description;
	}

	public int t() {
		return versionCode;
	}

	public List<ag> j() {
		return first;
	}

	public List<ag> k() {
		return second;
	}

	public boolean ah() {
		return flag;
	}
}
