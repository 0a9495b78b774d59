/*
 * Ring buffer holding up to capacity elements. offer returns false when full, and poll returns
 * null when empty.
 */
package com.valleno.android.bow;

public class FixedSizeQueue<E> {

	private E[] elements;
	private int capacity;
	private int head,tail;
	
	public FixedSizeQueue(int capacity) {
		// one slot stays free to tell a full queue from an empty one
		this.elements=(E[])new Object[capacity+1];
		this.capacity=capacity+1;
		head=0;tail=0;
	}

	public boolean offer(E e){
		if(full())return false;
		elements[tail++]=e;
		if(tail==capacity)tail=0;
		return true;
	}
	
	public E poll(){
		if(empty())return null;
		E e=elements[head++];
		if(head==capacity)head=0;
		return e;
	}
	
	public void clear(){
		head=0;
		tail=0;
	}
	
	public boolean empty(){
		return head==tail;
	}
	
	public boolean full(){
		return tail+1==head || head==0 && tail+1==capacity;
	}
	
	public int size(){
		// Wrapped case, e.g. 81 slots with head 79 and tail 2 gives 2+81-79=4.
		return tail<head?tail+capacity-head:tail-head;
	}
}
