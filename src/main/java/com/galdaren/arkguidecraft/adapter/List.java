/*
 * Holds one list row for ListAdapter: a stored id, the main name whose dashes set indent and
 * colour, a second-line name, and an image path in drawable/name form.
 */
package com.galdaren.arkguidecraft.adapter;

public class List {
	protected long id;
	protected String name;
	protected String name_lang;
	protected String img_dra;
	
	/**
	 * The no-argument and two-argument constructors set name and image to empty text but leave
	 * name_lang null until setNamelang is called.
	 */
	public List(){
		this.name = "";
		this.img_dra = "";
	}
	public List(long id_val, String name){
		this.id = id_val;
		this.name = name;
		this.img_dra = "";
	}
	public List(long id_val, String name, String namelang, String img_dra){
		this.id = id_val;
		this.name = name;
		this.name_lang = namelang;
		this.img_dra = img_dra;
	}

	public long getId() {
		return id;
	}

	public void setId(long id_val) {
		this.id = id_val;
	}

	public String getImg_dra() {
		return img_dra;
	}

	public void setImg_dra(String img_dra) {
		this.img_dra = img_dra;
	}

	public String getName() {
		return name;
	}

	public void setName(String name_val) {
		this.name = name_val;
	}

	public String getNameLang() {
		return name_lang;
	}

	public void setNamelang(String namelang) {
		this.name_lang = namelang;
	}
}
