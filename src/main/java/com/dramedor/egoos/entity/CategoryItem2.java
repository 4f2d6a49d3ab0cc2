/*
 * Category with an index and a list of sub-item strings, with no defaults.
 */
package com.dramedor.egoos.entity;

import java.util.ArrayList;

public class CategoryItem2 {

	public int index;

	public String category;

	public ArrayList<String> subItem;

}
