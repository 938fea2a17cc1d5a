/*
 * Holds a listener id and param; doThings ignores its Bundle unless overridden.
 */
package com.LanvoRa.cn;

import android.os.Bundle;

public class BroadCastListener {
	protected int id;
	protected int param;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void doThings(Bundle data) {
		
	}
	
}
