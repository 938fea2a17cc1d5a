package com.LanvoRa.cn;

import android.os.Bundle;

public class BroadCastListener {
	protected int id;
	protected int param;
	
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Ignores the Bundle; nothing in this class reads id or param.
	 */
	public void doThings(Bundle data) {
		
	}
	
}
