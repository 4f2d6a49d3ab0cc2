/*
 * Empty base type for item-detail data, extended by NewDetailDataObject.
 */
package com.dramedor.egoos.entity;

public class DetailDataObject {
}
