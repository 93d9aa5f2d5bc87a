/*
 * Serializable app tag with a count, user flags and position fields.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class AppTag implements Serializable {

	private static final long serialVersionUID = 1L;

	public long tagId;

	public String tagName;

	public String count;

	public boolean isMy;

	public boolean isVote;

	public int positionIndex;
	public int position;

	/**
	 * Two tags are equal when their tagId matches, whatever their names or flags; list contains
	 * and remove calls depend on this.
	 */
	@Override
	public boolean equals(Object o) {
		return  (o instanceof AppTag) && ((AppTag) o).tagId == tagId;
	}
}
