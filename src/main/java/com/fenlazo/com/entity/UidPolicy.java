package com.fenlazo.com.entity;

import android.graphics.drawable.Drawable;

import com.fenlazo.com.database.UidCommandInfo;

/**
 * A stored root policy, and the state of its row in the policy list; label rows fill only label.
 */
public class UidPolicy extends UidCommandInfo {
	public String policy;
	public int until;
	public boolean logging = true;
	public boolean allow;
	public int textId;
	public String nameText;
	public Drawable drawable;
	public int Icon;
	public String label;
}
