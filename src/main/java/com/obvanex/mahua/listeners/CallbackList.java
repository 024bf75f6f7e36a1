/*
 * Keeps no-argument callbacks in insertion order and calls each one on notify; a callback added
 * twice runs twice, and callbacks added during notify also run because the size is read again on
 * each pass.
 */
package com.obvanex.mahua.listeners;

import java.util.ArrayList;
import java.util.List;

public class CallbackList {
	
	public interface Callback {
		void call();
	}
	
	List<Callback> callbacks = new ArrayList<Callback>();
	
	public void addCallback(Callback callback){
		this.callbacks.add(callback);
	}
	
	public void clearCallbacks(){
		this.callbacks.clear();
	}
	
	public void notifyCallbacks(){
		for(int i = 0; i < callbacks.size(); i++){
			callbacks.get(i).call();
		}
	}
}
