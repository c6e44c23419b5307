/*
 * Holds a league's id, name and creation text, plus two averages. CurrentLeagueFragment works out
 * those averages from the league's games and stores them through the setters.
 */
package com.elrivio.scores.db.model;

public class League  {

	private int id;
	private String name;
	private String createdAt;
	private int totalAvg;
	private int recentDayAvg;
	
	public League(String name,String createdAt) {
		setName(name);
		setCreatedAt(createdAt);
	}
	
	public League() { }

    public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	public String getCreatedAt() {
		return createdAt;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	public int getTotalAvg() {
		return totalAvg;
	}

	public void setTotalAvg(int avg) {
		this.totalAvg = avg;
		
	}
	
	public void setRecentDayAvg(int avg) {
		this.recentDayAvg = avg;
		
	}

	/**
	 * The stored int is widened to float on return.
	 */
	public float getRecentDayAvg() {		
		return recentDayAvg;
	}

}
