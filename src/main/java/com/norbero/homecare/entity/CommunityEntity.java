/*
 * Adds no members of its own; every field and method comes from BaseBean.
 */
package com.norbero.homecare.entity;

public class CommunityEntity extends BaseBean {

}
