package com.sytevik.yntd;

/**
 * One banner: the id it opens and its type, mtid 0 for a travel item and any other for news.
 */
public class BannerItem {
	private int id;
	private int mtid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMtid() {
		return mtid;
	}

	public void setMtid(int mtid) {
		this.mtid = mtid;
	}
}
