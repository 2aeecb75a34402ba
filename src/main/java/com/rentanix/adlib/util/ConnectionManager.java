/*
 * Limits how many network tasks run at once to MAX_CONNECTIONS. push appends a Runnable to the
 * queue and, while fewer than five are active, starts the queue head on a new thread. Each task
 * must call didComplete when it finishes, which drops it from the active list and starts the next
 * queued task. One shared instance is created lazily by getInstance.
 */
package com.rentanix.adlib.util;

import java.util.ArrayList;

public class ConnectionManager {

	public static final int MAX_CONNECTIONS = 5;
	
	private ArrayList<Runnable> active = new ArrayList<Runnable>();
    private ArrayList<Runnable> queue = new ArrayList<Runnable>();
    
    private static ConnectionManager instance;
    
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }
    
    public synchronized void push(Runnable runnable) {
        queue.add(runnable);
        if (active.size() < MAX_CONNECTIONS) {
            startNext();
        }
    }
    
    private void startNext() {
    	
    	synchronized (queue) {
    		
    		Runnable r = null;
    		
    		try {
    			if(queue.isEmpty()){
    				return;
    			}
    			// Tasks start in first-in, first-out order.
    			r = queue.get(0);
    		} catch (Exception e) {
    			return;
    		} catch (OutOfMemoryError e) {
    			active.remove(r);
    			return;
    		}
        	try {
        		queue.remove(0);
        		if(r!=null){
        			active.add(r);
        			new Thread(r).start();
        		}            
        	} catch (Exception e) {
        	} catch (OutOfMemoryError e) {
    			active.remove(r);
        	}
		}
    }
    
    public synchronized void didComplete(Runnable runnable) {
        active.remove(runnable);
        startNext();
    }
    
}
