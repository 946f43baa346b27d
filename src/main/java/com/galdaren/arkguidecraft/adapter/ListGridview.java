/*
 * Holds an entry's id, display name, drawable image name and alternate-language name. The
 * no-argument and two-argument constructors set the image name to an empty string. name_lang stays
 * null unless the four-argument constructor or setTextLvl sets it.
 */
package com.galdaren.arkguidecraft.adapter;

public class ListGridview {
	protected long id;   
	protected String name; 
	protected String img_dra; 
	protected String name_lang;

	public ListGridview(){
		name = "";
		img_dra = "";
	}
	public ListGridview(long id, String name){
		this.id = id;
		this.name = name;
		img_dra = "";
	}
	public ListGridview(long id, String name, String name_lang, String img){
		this.id = id;
		this.name = name;
		this.name_lang = name_lang;
		this.img_dra = img;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getImg_dra() {
		return img_dra;
	}
	public void setImg_dra(String img) {
		img_dra = img;
	} 
	public String getTextInfo() {
		return name;
	}
	public void setTextInfo(String name) {
		this.name = name;
	}
	/**
	 * Returns name_lang, which is null after either of the first two constructors.
	 */
	public String getTextLvl() {
		return name_lang;
	}
	public void setTextLvl(String name_lang) {
		this.name_lang = name_lang;
	}
}
