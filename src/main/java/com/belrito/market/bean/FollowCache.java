/*
 * Holds one followed id in a public field, with constructors and bean-style accessors for it.
 */
package com.belrito.market.bean;

public class FollowCache {
	public FollowCache(long id) {
		this.id = id;
	}

	public FollowCache() {
	}

	public long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
