/*
 * Pairs two int identifiers, ImageId and StrId, set at construction.
 */
package com.evdevan.xun.beans;

public class RelationSel {

	public int ImageId;
	
	public int StrId;
	
	public RelationSel(int imageId,int strId){
		ImageId=imageId;
		StrId=strId;
	}
}
