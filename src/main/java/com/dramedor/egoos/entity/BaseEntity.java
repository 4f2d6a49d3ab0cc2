/*
 * Empty common type that lets several income lists hold different item kinds.
 */
package com.dramedor.egoos.entity;

public class BaseEntity {
}
