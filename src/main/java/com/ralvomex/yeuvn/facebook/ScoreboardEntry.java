/*
 * Built by FBHelper.getFriendsScore from one scoreboard entry; its fields are set only in the
 * constructor.
 */
package com.ralvomex.yeuvn.facebook;

/**
 * One friend's score from the app's Facebook scoreboard.
 */
public class ScoreboardEntry {
	private String id;
	private String name;
	private int score;

	public ScoreboardEntry(String id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
