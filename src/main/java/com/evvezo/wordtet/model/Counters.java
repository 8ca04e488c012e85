package com.evvezo.wordtet.model;

/**
 * Four plain int slots with no validation. Constructor arguments f, s, t and l map to First,
 * Second, Third and Fourth in that order.
 */
public class Counters{
	private int First;
	private int Second;
	private int Third;
	private int Fourth;
	
	public Counters(int f, int s, int t, int l){
		setFirst(f);
		setSecond(s);
		setThird(t);
		setFourth(l);
	}

	public int getFourth() {
		return Fourth;
	}

	public void setFourth(int fourth) {
		Fourth = fourth;
	}

	public int getFirst() {
		return First;
	}

	public void setFirst(int first) {
		First = first;
	}

	public int getSecond() {
		return Second;
	}

	public void setSecond(int second) {
		Second = second;
	}

	public int getThird() {
		return Third;
	}

	public void setThird(int third) {
		Third = third;
	}
}
