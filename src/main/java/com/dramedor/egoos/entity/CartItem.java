package com.dramedor.egoos.entity;

public abstract class CartItem {
	
	/**
	 * Row kind for cart lists; subclasses overwrite it in their constructors.
	 */
	public int type=1; //1:标题 2：商品 3：总价
	public boolean isTitle(){
		return type ==1;
	}
	
	
}
