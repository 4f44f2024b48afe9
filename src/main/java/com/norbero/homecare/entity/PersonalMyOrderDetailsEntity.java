/*
 * Holds the details of one order as plain string fields. These cover the order number and time,
 * payment method, delivery fee, discount, total, amount paid, note, delivery address, failure
 * cause and handling, and operation time, plus a list of product entries. Amounts and times stay
 * unparsed strings, so any formatting or arithmetic happens in the callers.
 */
package com.norbero.homecare.entity;

import java.util.List;

public class PersonalMyOrderDetailsEntity {
    /**
     * Has no note; like every field here, it defaults to null until its setter runs.
     */
    private String sjm;
    private String ddh; // 订单号

    private String ddsj; // 订单时间
    private String sdsj;
    private String zffs; // 支付方式
    private String psf; // 配送费
    private String yh; // 优惠
    private String zj; // 总计
    private String sf; // 实付
    private String bz; // 备注
    private String psdz; // 配送地址
    
    private String dealCause; // 订单失败原因
    private String dealFormat; // 订单失败处理办法
    
    
    private String opreateDate; // 操作时间
    /**
     * A separate field from bz, even though bz is also annotated as a remark; each has its own
     * getter and setter.
     */
    private String remark;
    
    /**
     * Has no initializer, so getList returns null until setList is called, and the setter stores
     * the given reference.
     */
    private List<PersonalMyOrderDetialsProductionEntity> list;

    public String getSjm() {
        return sjm;
    }

    public void setSjm(String sjm) {
        this.sjm = sjm;
    }

    public String getPsf() {
        return psf;
    }

    public void setPsf(String psf) {
        this.psf = psf;
    }

    public String getYh() {
        return yh;
    }

    public void setYh(String yh) {
        this.yh = yh;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getSf() {
        return sf;
    }

    public void setSf(String sf) {
        this.sf = sf;
    }

    public String getSdsj() {
        return sdsj;
    }

    public void setSdsj(String sdsj) {
        this.sdsj = sdsj;
    }

    public String getOpreateDate() {
        return opreateDate;
    }

    public void setOpreateDate(String opreateDate) {
        this.opreateDate = opreateDate;
    }

    public String getPsdz() {
        return psdz;
    }

    public void setPsdz(String psdz) {
        this.psdz = psdz;
    }

    public String getDdh() {
        return ddh;
    }

    public void setDdh(String ddh) {
        this.ddh = ddh;
    }

    public String getDdsj() {
        return ddsj;
    }

    public void setDdsj(String ddsj) {
        this.ddsj = ddsj;
    }

    public String getZffs() {
        return zffs;
    }

    public void setZffs(String zffs) {
        this.zffs = zffs;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

	public String getDealCause() {
		return dealCause;
	}

	public void setDealCause(String dealCause) {
		this.dealCause = dealCause;
	}

	public String getDealFormat() {
		return dealFormat;
	}

	public void setDealFormat(String dealFormat) {
		this.dealFormat = dealFormat;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<PersonalMyOrderDetialsProductionEntity> getList() {
		return list;
	}

	public void setList(List<PersonalMyOrderDetialsProductionEntity> list) {
		this.list = list;
	}

}
