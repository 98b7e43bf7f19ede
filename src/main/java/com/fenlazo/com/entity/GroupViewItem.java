/*
 * Holds four boolean flags for a group of the uninstall list, each with its own getter and setter.
 * The flags expand, oldIsExpand, topExpand and roating start false and change only through their
 * setters.
 */
package com.fenlazo.com.entity;

/**
 * Expand state of a group in the uninstall list.
 */
public class GroupViewItem {
	private boolean expand;
	private boolean oldIsExpand;
	private boolean topExpand;
	private boolean roating;

	public boolean isExpand() { return expand; }
	public void setExpand(boolean expand) { this.expand = expand; }
	public boolean isOldIsExpand() { return oldIsExpand; }
	public void setOldIsExpand(boolean oldIsExpand) { this.oldIsExpand = oldIsExpand; }
	public boolean isTopExpand() { return topExpand; }
	public void setTopExpand(boolean topExpand) { this.topExpand = topExpand; }
	public boolean isRoating() { return roating; }
	public void setRoating(boolean roating) { this.roating = roating; }
}
