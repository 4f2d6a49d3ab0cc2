/*
 * Declares an empty DetailGoodsFragment class with no members.
 */
package com.dramedor.egoos;

public class DetailGoodsFragment {
}
