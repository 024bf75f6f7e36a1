/*
 * Holds one category row as filled by CategoryParser: id, display name, icon URL, vip string and
 * item count.
 */
package com.obvanex.mahua.model;

public class Category {
    private String icon;
    /**
     * These defaults of 0 and an empty name stand when the no-argument constructor is used and no
     * setter is called.
     */
    private int categoryId = 0;
    private String name = "";
    private int itemCount;
	private String vip;
    public Category()
    {
    	
    }
    public Category(int category_id, String name){
    	this.categoryId = category_id;
    	this.name = name;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public int getItemCount() {
		return itemCount;
	}

}
