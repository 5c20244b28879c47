/*
 * Groups seven lists on top of RootVo: BlockVo items in nav, BannerVo items in lunbo, and five
 * ProVo lists in pro, sale, made, meet and plate. Each setter stores the list reference it is
 * given and each getter returns it. Nothing is copied or checked, so any list that was never set
 * reads as null.
 */
package com.dalbero.lovetiles.entities;

import java.util.List;

/**
 * @Description: 首页数据Vo
 */
public class FirstPageVo extends RootVo {
	private List<BlockVo> nav;
	private List<ProVo> pro;
	private List<ProVo> sale;
	private List<ProVo>  made;
	private List<ProVo>  meet;
	private List<ProVo>  plate;
	/**
	 * This is the only list typed with BannerVo; the other six use BlockVo or ProVo.
	 */
	private List<BannerVo> lunbo;

	public List<ProVo> getMade() {
		return made;
	}

	public List<ProVo> getPlate() {
		return plate;
	}

	public void setPlate(List<ProVo> plate) {
		this.plate = plate;
	}

	public List<ProVo> getMeet() {
		return meet;
	}

	public void setMeet(List<ProVo> meet) {
		this.meet = meet;
	}

	public void setMade(List<ProVo>  made) {
		this.made = made;
	}

	public List<ProVo> getSale() {
		return sale;
	}

	public void setSale(List<ProVo> sale) {
		this.sale = sale;
	}

	public List<BannerVo> getLunbo() {
		return lunbo;
	}

	public void setLunbo(List<BannerVo> lunbo) {
		this.lunbo = lunbo;
	}

	public List<BlockVo> getNav() {
		return nav;
	}
	public void setNav(List<BlockVo> nav) {
		this.nav = nav;
	}
	public List<ProVo> getPro() {
		return pro;
	}
	public void setPro(List<ProVo> pro) {
		this.pro = pro;
	}
}
