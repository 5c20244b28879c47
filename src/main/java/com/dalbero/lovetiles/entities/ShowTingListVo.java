/*
 * Holds a list of ShowTingVo items under the name img on top of RootVo's fields.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 以图佩砖图片列表Vo
 */
public class ShowTingListVo extends RootVo implements Serializable{
	private List<ShowTingVo> img;

	public List<ShowTingVo> getImg() {
		return img;
	}

	public void setImg(List<ShowTingVo> img) {
		this.img = img;
	}
	
}
