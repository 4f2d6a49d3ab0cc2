/*
 * Carries one withdrawal request: the amount, fee and amount received, the payee's bank details,
 * and review and payment states with their dates. Every value, money and dates included, is a
 * String stored and returned as given. The class neither validates nor computes anything, so
 * keeping Received_amounted in line with amout and fee is left to callers. It does not implement
 * Serializable and has no toString, so logging an instance prints only the class name and hash.
 */
package com.dramedor.egoos.entity.hotel;

/**
 * 提现申请实体
 */
public class Withdrawal {

	//提现ID
	private String withID;
	//提现金额
	private String amout;
	//收款账户
	private String AccountID;
	//开户银行名称
	private String Bank_Name;
	//开户银行分行
	private String Bank_Branch;
	//银行账号
	private String Bank_Account;
	//开户行地址
	private String Bank_Address;
	//预留手机
	private String Tel;
	//收款人姓名
	private String Account_Holder;
	//手续费
	private String fee;
	//最终到账金额
	private String Received_amounted;
	//提交日期
	private String CreateDate;
	//审核状态
	private String OrderState;
	//付款状态
	private String Financial;
	 /**
     * 备注
     */
    private String remarks;
    /**
     * 处理时间
     */
    private String ModifyDate;
	public String getWithID() {
		return withID;
	}
	public void setWithID(String withID) {
		this.withID = withID;
	}
	/**
	 * The accessors follow the field's spelling, so JavaBeans-style property lookup sees the name
	 * amout.
	 */
	public String getAmout() {
		return amout;
	}
	public void setAmout(String amout) {
		this.amout = amout;
	}
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
	public String getBank_Name() {
		return Bank_Name;
	}
	public void setBank_Name(String bank_Name) {
		Bank_Name = bank_Name;
	}
	public String getBank_Branch() {
		return Bank_Branch;
	}
	public void setBank_Branch(String bank_Branch) {
		Bank_Branch = bank_Branch;
	}
	public String getBank_Account() {
		return Bank_Account;
	}
	public void setBank_Account(String bank_Account) {
		Bank_Account = bank_Account;
	}
	public String getBank_Address() {
		return Bank_Address;
	}
	public void setBank_Address(String bank_Address) {
		Bank_Address = bank_Address;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAccount_Holder() {
		return Account_Holder;
	}
	public void setAccount_Holder(String account_Holder) {
		Account_Holder = account_Holder;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getReceived_amounted() {
		return Received_amounted;
	}
	public void setReceived_amounted(String received_amounted) {
		Received_amounted = received_amounted;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	/**
	 * OrderState and Financial are independent Strings. Setting one never changes the other, so a
	 * request can hold any pairing of review state and payment state.
	 */
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getFinancial() {
		return Financial;
	}
	public void setFinancial(String financial) {
		Financial = financial;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getModifyDate() {
		return ModifyDate;
	}
	/**
	 * ModifyDate is not updated when other setters run; callers must set it themselves.
	 */
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
	
}
