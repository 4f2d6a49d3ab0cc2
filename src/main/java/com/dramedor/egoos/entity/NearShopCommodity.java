/*
 * Empty class that declares no fields or methods.
 */
package com.dramedor.egoos.entity;

public class NearShopCommodity {

}
