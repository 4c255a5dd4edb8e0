package com.example.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide holder; getInstance is unsynchronized, so two threads could each create an
 * instance.
 */
public class Session {

	private static Session session;

	private Class screen;
	
	public List<MessageDetail> saveList = null;
	public List<MessageHold> saveMessage = null;

	private Session() {

	}

	public static Session getInstance() {
		if (session == null) {
			session = new Session();
		}
		return session;
	}

	public void setScreen(Class screen) {
		this.screen = screen;
	}

	public Class getScreen() {
		return this.screen;
	}

	
	//method to create savelist object who are need to save message.
	public void loadSaveList() {
		if(saveList == null) {
			 saveList = new LinkedList<MessageDetail>();
	     }  
	}
	//method to add message in list.
	public void addMessageSaveList(MessageDetail item){
		
		// Copies only six fields; date, month, year, scheduld and read_status are not copied.
		loadSaveList();
       MessageDetail orderItem = new MessageDetail();
       orderItem.time = item.time;
       orderItem.name = item.name;
       orderItem.message = item.message;
       orderItem.number = item.number;
       orderItem.type = item.type;
       orderItem.bitmapid = item.bitmapid;
       saveList.add(orderItem);            
    } 
	//method to remove message from list.
	 public void removeMessageSaveList(MessageDetail item) {
	        loadSaveList();
	        // MessageDetail has no equals override, so only the exact object stored is removed,
	        // never the caller's original.
	        saveList.remove(item);
	  } 
	//method to get list.
	 public List<MessageDetail> getSaveList(){
	    	 loadSaveList();
	    	 return saveList;
	     } 
	 
	 
	 //method to create savelist object who are need to send message.
	public void loadMessageList() {
		if(saveMessage == null) {
			saveMessage = new LinkedList<MessageHold>();
		}
	}
	
	//method to add message in list for making preparing queue for sending messages.
	public void addMessageHoldList(MessageHold item) {
		loadMessageList();
	   MessageHold orderItem = new MessageHold();
	   orderItem.number = item.number;
	   orderItem.message = item.message;
	   saveMessage.add(orderItem);            
	} 
	
	public int lengthMessageHold() {
		loadMessageList();
		return saveMessage.size();
	}
	
	//method to remove message from a queue.
	public void removeMessageHoldList(MessageHold item) {
		loadMessageList();
		// Removes by identity; a caller's item never matches the stored copy from
		// addMessageHoldList.
		saveMessage.remove(item);
	}
	
	//method to edit message from a queue.
	public void editMessageHoldList(MessageHold item) {
		loadMessageList();
		int i, before = saveMessage.size();
		for( i=0 ; i < saveMessage.size() ; i++ ) {
			// Throws NullPointerException if a stored entry has a null number or message.
			if(saveMessage.get(i).number.equals(item.number) && 
					saveMessage.get(i).message.equals(item.message) ) {
				saveMessage.remove(i);
				break;
			}
		}
		MessageHold h = new MessageHold();
		h.number = "11";
		h.message = "deleted";
		// The placeholder takes the removed entry's place; if nothing matched, none is added.
		if (saveMessage.size() < before)
			saveMessage.add(i, h);
	}
			
	//method to get list.
	public List<MessageHold> getMessageHoldList(){
		loadMessageList();
		return saveMessage;
	}
}
