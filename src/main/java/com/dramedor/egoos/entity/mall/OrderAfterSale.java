/*
 * Holds one after-sale record as a serializable bean of 37 String fields. They cover the request
 * type, contact and exchange details, product and SKU, order and transaction numbers, return
 * counts and prices, quality flags, status and creation date. Every getter returns its field and
 * every setter overwrites it, with no parsing, checks or cross-field updates, so numbers, prices,
 * flags and dates all travel as text. Fields prefixed c_ and s_ form matching pairs (returnstype,
 * isquality) that are stored independently and may disagree. There is no toString, so logs show
 * only the default object identity.
 */
package com.dramedor.egoos.entity.mall;

import java.io.Serializable;

public class OrderAfterSale implements Serializable {

	/**
	 * The fixed serial ID keeps earlier serialized copies loadable; changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2552490849094098041L;
	private String id;
    private String astype;
    private String asid;
    private String userid;
    private String contactname;
    private String contactphone;
    private String problemdesc;
    private String problemimages;
    private String exchangename;
    private String exchangeaddress;
    private String exchangephone;
    private String proskuid;
    private String proskuname;
    private String proid;
    private String proname;
    private String proimage;
    private String proagent;
    private String proagentname;
    private String ordernumber;
    private String transactionnumber;
    private String returnscount;
    private String c_returnstype;
    private String s_returnstype;
    private String s_returnstranprice;
    private String s_indentureprice;
    private String s_paytranprice;
    private String c_isquality;
    private String s_isquality;
    private String proprice_paid;
    private String proprice_initial;
    private String isallreturns;
    private String status;
    private String refunded_allprice;
    private String remarks;
    private String createdate;
    private String c_paycach_tranprice;
    private String statustext;
    /**
     * Getters return null for any field never set, since no field has an initial value.
     */
    public String getId() {
        return id;
    }

    /**
     * id and asid are separate fields, and setting one never fills the other.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAstype() {
        return astype;
    }

    public void setAstype(String astype) {
        this.astype = astype;
    }

    public String getAsid() {
        return asid;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    /**
     * contactphone and exchangephone are plain text with no format check; either may be null or
     * empty.
     */
    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getProblemdesc() {
        return problemdesc;
    }

    public void setProblemdesc(String problemdesc) {
        this.problemdesc = problemdesc;
    }

    /**
     * problemimages is a single String, and this class does not split it into several images.
     */
    public String getProblemimages() {
        return problemimages;
    }

    public void setProblemimages(String problemimages) {
        this.problemimages = problemimages;
    }

    public String getExchangename() {
        return exchangename;
    }

    public void setExchangename(String exchangename) {
        this.exchangename = exchangename;
    }

    public String getExchangeaddress() {
        return exchangeaddress;
    }

    public void setExchangeaddress(String exchangeaddress) {
        this.exchangeaddress = exchangeaddress;
    }

    public String getExchangephone() {
        return exchangephone;
    }

    public void setExchangephone(String exchangephone) {
        this.exchangephone = exchangephone;
    }

    /**
     * proskuid and proid are set independently, so nothing here ties the SKU to the product.
     */
    public String getProskuid() {
        return proskuid;
    }

    public void setProskuid(String proskuid) {
        this.proskuid = proskuid;
    }

    public String getProskuname() {
        return proskuname;
    }

    public void setProskuname(String proskuname) {
        this.proskuname = proskuname;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getProimage() {
        return proimage;
    }

    public void setProimage(String proimage) {
        this.proimage = proimage;
    }

    public String getProagent() {
        return proagent;
    }

    public void setProagent(String proagent) {
        this.proagent = proagent;
    }

    public String getProagentname() {
        return proagentname;
    }

    public void setProagentname(String proagentname) {
        this.proagentname = proagentname;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getTransactionnumber() {
        return transactionnumber;
    }

    public void setTransactionnumber(String transactionnumber) {
        this.transactionnumber = transactionnumber;
    }

    /**
     * returnscount is text, so compare counts only after parsing; as strings, "10" sorts before
     * "9".
     */
    public String getReturnscount() {
        return returnscount;
    }

    public void setReturnscount(String returnscount) {
        this.returnscount = returnscount;
    }

    public String getC_returnstype() {
        return c_returnstype;
    }

    public void setC_returnstype(String c_returnstype) {
        this.c_returnstype = c_returnstype;
    }

    public String getS_returnstype() {
        return s_returnstype;
    }

    public void setS_returnstype(String s_returnstype) {
        this.s_returnstype = s_returnstype;
    }

    /**
     * s_returnstranprice, s_indentureprice and s_paytranprice are kept as given, and no total is
     * computed from them here.
     */
    public String getS_returnstranprice() {
        return s_returnstranprice;
    }

    public void setS_returnstranprice(String s_returnstranprice) {
        this.s_returnstranprice = s_returnstranprice;
    }

    public String getS_indentureprice() {
        return s_indentureprice;
    }

    public void setS_indentureprice(String s_indentureprice) {
        this.s_indentureprice = s_indentureprice;
    }

    public String getS_paytranprice() {
        return s_paytranprice;
    }

    public void setS_paytranprice(String s_paytranprice) {
        this.s_paytranprice = s_paytranprice;
    }

    public String getC_isquality() {
        return c_isquality;
    }

    public void setC_isquality(String c_isquality) {
        this.c_isquality = c_isquality;
    }

    public String getS_isquality() {
        return s_isquality;
    }

    public void setS_isquality(String s_isquality) {
        this.s_isquality = s_isquality;
    }

    /**
     * proprice_paid and proprice_initial are independent Strings. The class neither derives one
     * from the other nor checks which is lower.
     */
    public String getProprice_paid() {
        return proprice_paid;
    }

    public void setProprice_paid(String proprice_paid) {
        this.proprice_paid = proprice_paid;
    }

    public String getProprice_initial() {
        return proprice_initial;
    }

    public void setProprice_initial(String proprice_initial) {
        this.proprice_initial = proprice_initial;
    }

    /**
     * isallreturns is a String, not a boolean, and this class gives no meaning to its values.
     */
    public String getIsallreturns() {
        return isallreturns;
    }

    public void setIsallreturns(String isallreturns) {
        this.isallreturns = isallreturns;
    }

    /**
     * status and statustext are set separately, so changing status leaves statustext unchanged
     * until a caller sets it too.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * refunded_allprice is not summed from the price fields above; callers keep it consistent.
     */
    public String getRefunded_allprice() {
        return refunded_allprice;
    }

    public void setRefunded_allprice(String refunded_allprice) {
        this.refunded_allprice = refunded_allprice;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * createdate is text in whatever form the caller supplied; this class neither parses nor fills
     * it.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getC_paycach_tranprice() {
        return c_paycach_tranprice;
    }

    /**
     * This accessor pair uses the field name unchanged, so bean property names derived from it
     * keep the underscore.
     */
    public void setC_paycach_tranprice(String c_paycach_tranprice) {
        this.c_paycach_tranprice = c_paycach_tranprice;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
    }
}
