/*
 * Holds one list entry's id, name, drawable image name and alternate-language name, with a getter
 * and setter for each. The shorter constructors set the image name to an empty string, and
 * name_lang stays null unless it is passed in or set.
 */
package com.galdaren.arkguidecraft.adapter;

public class List_c {
	protected long id;   
	protected String name; 
	protected String img_dra; 
	protected String name_lang; 
	
	public List_c(){
		name = "";
		img_dra = "";
	}
	public List_c(long id, String name){
		this.id = id;
		this.name = name;
		img_dra = "";
		
	}
	/**
	 * The arguments come in this order: name, then name_lang, then the image name.
	 */
	public List_c(long id, String name, String name_lang, String img){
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNameLang() {
		return name_lang;
	}
	public void setNamelang(String name_lang) {
		this.name_lang = name_lang;
	}
}
